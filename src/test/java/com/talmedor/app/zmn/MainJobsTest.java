/*
 * Opens MainActivity as the seeded bound account and follows the jobs a user starts from it. These
 * include the update dialog, the first-run guide, the permission result and the double back press
 * to leave. They also cover online evaluation, personal information with an avatar upload, account
 * security, the learning report page and messages. Most screens are reached by clicking a view of
 * the main screen and building the started activity from its intent through startedFrom, and
 * results are checked on screen as well as in server.store(). Answers from the server are awaited
 * either with waitUntil on a visible effect or by draining CallServer's request queue.
 */
package com.talmedor.app.zmn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.zmn.api.CallServer;
import com.talmedor.app.zmn.ui.course.activity.OnlineEvaluationListActivity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword1Activity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword3Activity;
import com.talmedor.app.zmn.ui.main.activity.LearningReportWebviewActivity;
import com.talmedor.app.zmn.ui.main.activity.MainActivity;
import com.talmedor.app.zmn.ui.main.activity.MyAccountSecurityActivity;
import com.talmedor.app.zmn.ui.main.activity.MyMessageActivity;
import com.talmedor.app.zmn.ui.main.activity.PersonalInformationActivity;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and the jobs it opens, from MainActivity as the user starts them. */
public class MainJobsTest extends AppTestBase {

    /**
     * isFirst is not set here, so a fresh run shows the first-run guide unless a test sets it
     * beforehand.
     */
    private MainActivity main() {
        loggedIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a view of the main screen and builds the activity it started. */
    private <T extends Activity> T open(MainActivity main, int id, Class<T> cls) {
        click(main.findViewById(id));
        return startedFrom(main, cls);
    }

    /** Every text under the view, depth first. */
    private static List<String> texts(View v) {
        // Collects the view's own text first and then recurses into each child in order, giving a
        // depth-first list.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The update dialog, once shown. */
    private static Dialog updateDialog() {
        // Picks only a showing dialog that contains tv_version, skipping other dialogs such as
        // progress dialogs.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow().findViewById(R.id.tv_version) != null) return d;
        return null;
    }

    /** Waits until the request queue has no request in flight, then runs what they posted. */
    private void waitForAnswers() {
        // Reads CallServer's requestQueue and its requests collection by reflection; an empty
        // collection means no request is in flight.
        Object queue = ReflectionHelpers.getField(CallServer.getInstance(), "requestQueue");
        waitUntil(() -> ((Collection<?>) ReflectionHelpers.getField(queue, "requests")).isEmpty());
        // A condition that is already true still idles the main looper once, running the callbacks
        // the finished requests posted.
        waitUntil(() -> true);
    }

    private static void back(Activity a) {
        // A key-down and a key-up are both dispatched, as a real press of the back key would send.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void firstRunShowsNameDotUpdateTabsGuide_denialToast_backTwiceLeaves() {
        // CAMERA is denied up front; the explicit result below then reports every requested
        // permission as denied.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = main();
        assertEquals("张小明", text(main, R.id.tv_nick));
        assertEquals("张小明", text(main, R.id.tv_nav_nick));
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals("课程日历", text(tabs.getTabAt(0).getCustomView(), R.id.tabTitle));
        assertEquals("历史课程", text(tabs.getTabAt(1).getCustomView(), R.id.tabTitle));

        // The message dot and the update dialog both depend on server answers, so the test waits
        // for both.
        waitUntil(() -> main.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE && updateDialog() != null);
        Dialog dialog = updateDialog();
        assertEquals("新版本v2.0.0", text(dialog.getWindow().getDecorView(), R.id.tv_version));
        assertEquals(View.VISIBLE, dialog.getWindow().findViewById(R.id.tv_cancel).getVisibility());
        click(dialog.getWindow().findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());

        // the guide: page 1 and 2 go on by their "iv", the last page goes away on a tap
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // The guide is added as the decor view's last child; the child count is kept to check that
        // it is removed.
        int children = decor.getChildCount();
        ViewGroup guide = (ViewGroup) decor.getChildAt(children - 1);
        assertTrue(texts(guide).contains("点击左上角头像，打开学习中心和个人中心"));
        click(guide.findViewById(R.id.iv));
        assertTrue(texts(guide).contains("点击右上角图标，查看消息通知"));
        click(guide.findViewById(R.id.iv));
        // On the last page the iv view is gone, so a tap on the guide's first child closes it.
        assertNull(guide.findViewById(R.id.iv));
        click(guide.getChildAt(0));
        assertEquals(children - 1, decor.getChildCount());
        // Once the guide has been closed, isFirst reads true.
        assertTrue(DataHelper.getBooleanSF(app, "isFirst"));

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // One denial is given for each of the three permissions the activity asked for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("部分权限获取失败，正常功能受到影响", ShadowToast.getTextOfLatestToast());

        back(main);
        // The first back press only shows the toast; the second, coming soon after it, finishes
        // the activity.
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void forcedUpdateHidesCancel_noGuideAfterFirstRun() {
        // Setting updated to 1 makes the update forced, so the dialog hides its cancel view.
        server.store().getJSONObject("version").put("updated", 1);
        // With isFirst already true, no guide text appears on the screen.
        DataHelper.setBooleanSF(app, "isFirst", true);
        MainActivity main = main();
        waitUntil(() -> updateDialog() != null);
        assertEquals(View.GONE, updateDialog().getWindow().findViewById(R.id.tv_cancel).getVisibility());
        assertFalse(texts(main.getWindow().getDecorView()).contains("点击左上角头像，打开学习中心和个人中心"));
    }

    @Test
    public void sameVersionAsTheAppShowsNoDialog() {
        // The server reports the app's own version name, so no update dialog should appear; the
        // non-empty check keeps this from passing on a missing name.
        String version = UiUtils.getVersionName(app);
        assertFalse(version.isEmpty());
        server.store().getJSONObject("version").put("name", version);
        main();
        // An absence cannot be awaited, so the test drains every answer first and only then checks
        // that no dialog appeared.
        waitForAnswers();
        assertNull(updateDialog());
    }

    @Test
    public void onlineEvaluationListsThePapers() {
        OnlineEvaluationListActivity list = open(main(), R.id.tv_OnlineEvaluation, OnlineEvaluationListActivity.class);
        waitUntil(() -> texts(list.findViewById(R.id.rv_list)).contains("五年级英语阶段测评"));
        assertTrue(texts(list.findViewById(R.id.rv_list)).contains("五年级数学单元测试（一）"));
    }

    @Test
    public void personalInformationSavesTheEditsAndAvatar() throws Exception {
        // Seeded preferences are what the information screen shows before any edit.
        DataHelper.setStringSF(app, "userSex", "男");
        DataHelper.setStringSF(app, "userGrade", "五年级");
        PersonalInformationActivity info = open(main(), R.id.linear_PersonaInformation, PersonalInformationActivity.class);
        assertEquals("13800000001", text(info, R.id.tv_phone));
        assertEquals("男", text(info, R.id.edt_sex));
        assertEquals("五年级", text(info, R.id.edt_grade));

        ((EditText) info.findViewById(R.id.edt_sex)).setText("女");
        ((EditText) info.findViewById(R.id.edt_birthday)).setText("2014-06-01");
        ((EditText) info.findViewById(R.id.edt_grade)).setText("六年级");
        ((EditText) info.findViewById(R.id.edt_address)).setText("上海市浦东新区世纪大道100号");
        click(info.findViewById(R.id.img_avatar));
        // The avatar click asks for ACTION_PICK for a result; the result returns the URI of a file
        // written just before.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(app.getCacheDir(), "avatar.png");
        // An 8 by 8 PNG in the cache directory is enough for the upload path.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // Saving sends the edits and the avatar. The checks then read the store's first student,
        // the uploaded logo and the updated preferences.
        click(info.findViewById(R.id.btn_save));
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject student = server.store().getJSONArray("students").getJSONObject(0);
        assertEquals("女", student.getString("sex"));
        assertEquals("2014-06-01", student.getString("birthday"));
        assertEquals("六年级", student.getString("grade"));
        assertEquals("上海市浦东新区世纪大道100号", student.getString("address"));
        assertTrue(server.logoOf(MOBILE).length > 0);
        // The saved avatar URL is built from the server base, "logo/", the phone number and
        // ".png".
        assertEquals(server.baseUrl() + "logo/" + MOBILE + ".png", DataHelper.getStringSF(app, "avatarUrl"));
        assertEquals("六年级", DataHelper.getStringSF(app, "userGrade"));
        assertEquals("女", text(info, R.id.edt_sex));
        assertEquals("上海市浦东新区世纪大道100号", text(info, R.id.edt_address));
    }

    @Test
    public void accountSecurityShowsPhoneAndOpensChangePassword() {
        MyAccountSecurityActivity security = open(main(), R.id.linear_AccountSecurity, MyAccountSecurityActivity.class);
        assertEquals(MOBILE, text(security, R.id.tv_phone));
        click(security.findViewById(R.id.tv_modPassword));
        Intent intent = shadowOf(security).getNextStartedActivity();
        // getIntExtra falls back to 1, so reading 2 proves the extra was set by the click.
        assertEquals(2, intent.getIntExtra("MODETYPE", 1));
        ModPassword1Activity mod = Robolectric.buildActivity(ModPassword1Activity.class, intent).setup().get();
        assertEquals("修改密码", text(mod, R.id.tv_title));
        assertEquals(MOBILE, text(mod, R.id.edt_phone));
        // ModPassword3Activity is built directly with the same mode, to check that it shows the
        // same title.
        Intent done = new Intent(app, ModPassword3Activity.class).putExtra("MODETYPE", 2);
        assertEquals("修改密码", text(Robolectric.buildActivity(ModPassword3Activity.class, done).setup().get(), R.id.tv_title));
    }

    @Test
    public void learningReportLoadsTheStudentsPage() throws Exception {
        LearningReportWebviewActivity report = open(main(), R.id.linear_LearningReport, LearningReportWebviewActivity.class);
        // The WebView's last loaded URL must point at the server and carry the student's phone
        // number.
        String url = shadowOf((WebView) report.findViewById(R.id.web_report)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl()) && url.contains("mobile=" + MOBILE));
        // The page is fetched over HTTP from the server replacement, so its body can be checked
        // for the report title.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("张小明的学习报告"));
        }
    }

    @Test
    public void messagesAreListedMarkedReadAndHideTheDot() {
        MainActivity main = main();
        waitUntil(() -> main.findViewById(R.id.tv_tip).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.img_message));
        // Messages open for a result with request code 1, which main handles when the result comes
        // back.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(MyMessageActivity.class.getName(), started.intent.getComponent().getClassName());
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, started.intent).setup().get();
        // Result code 1 is set once the messages have loaded and been marked read on the server.
        waitUntil(() -> shadowOf(messages).getResultCode() == 1);
        assertTrue(texts(messages.findViewById(R.id.rv_list)).containsAll(Arrays.asList("课程提醒", "资料更新")));
        // Every stored message must now have status 1.
        for (Object m : server.store().getJSONArray("messages")) assertEquals(1, ((JSONObject) m).getIntValue("status"));
        // Delivering result code 1 back to main hides the unread dot.
        shadowOf(main).receiveResult(started.intent, 1, null);
        assertEquals(View.GONE, main.findViewById(R.id.tv_tip).getVisibility());
    }
}
