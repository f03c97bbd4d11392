/*
 * Starts the SchoolServer, points api.host at it, and then launches the activity that the package
 * manager resolves for the launcher intent. It runs that activity through its full setup and
 * drains the main looper so posted work completes. It then draws the decor view into
 * target/start.png and prints every visible text or hint, depth first. The qualifiers fix the
 * screen at 360×640 dp at xhdpi density.
 */
package com.talmedor.app.zmn;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part and no more. Starts the school-server replacement, points the app at it, launches the
 * launcher activity as Android does, saves the screen to target/start.png and prints its texts.
 * Run with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        SchoolServer server = SchoolServer.start();
        // The property is set before the activity starts, so the app's first requests go to this
        // server.
        System.setProperty("api.host", server.baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This lookup matches Android's launcher: it takes the first activity of this package that
        // handles MAIN with the LAUNCHER category, and get(0) throws if there is none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the class name makes the intent explicit, so the activity receives the same
        // intent a real launch would give it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher)
                .setup().get();
        // Runs the work the activity posted while it was being set up, so the capture shows that
        // work's effects.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has zero width or height, so the activity
        // must have been laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream cannot be opened.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + info.activityInfo.name + " saved to " + png.getAbsolutePath());
        printTexts(root);
        server.stop();
    }

    /**
     * Skips a view that is not VISIBLE along with all its children. A TextView prints its text, or
     * its hint in parentheses when the text is empty, and prints nothing when both are empty.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) System.out.println("  " + text);
            else if (hint != null) System.out.println("  (" + hint + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
