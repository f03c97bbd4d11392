package com.talmedor.app.zmn;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.utils.AntiShake;
import com.talmedor.app.zmn.utils.DataHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** A fresh school-server replacement per test, the app pointed at it, and waits for answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800000001";
    protected static final String UNBOUND = "13800000002";
    protected static final String PASSWORD = "123456";
    protected SchoolServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = SchoolServer.start();
        System.setProperty("api.host", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        AntiShake.check(0);
        // ButterKnife's debounce flag is static and comes back only when the looper runs
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive from worker threads). */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Builds the activity that {@code from} started last, after checking its class. */
    protected static <T extends Activity> T startedFrom(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The preferences that a login of the seeded bound account leaves. */
    protected void loggedIn() {
        DataHelper.setStringSF(app, "phoneNumber", MOBILE);
        DataHelper.setStringSF(app, "password", PASSWORD);
        DataHelper.setStringSF(app, "token", MOBILE + ",3,seedtoken" + MOBILE);
        DataHelper.setStringSF(app, "userName", "张小明");
        DataHelper.setStringSF(app, "userIsBinding", "1");
    }
}
