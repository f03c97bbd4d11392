/*
 * Drives the account screens through Robolectric against the test server. Each test opens a screen
 * with its full lifecycle, types into fields and clicks. It then checks screen text, button
 * states, the next started activity, saved preferences, and the server's captchas and stored
 * passwords. Results that appear after a click returns, such as server messages or started
 * screens, are awaited with waitUntil. Every activity opened through open is recorded so that the
 * @After method destroys it. started consumes one start intent per call, so checks of several
 * starts must follow the app's order.
 */
package com.talmedor.app.zmn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.ui.login.activity.BindingActivity;
import com.talmedor.app.zmn.ui.login.activity.LoginActivity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword1Activity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword2Activity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword3Activity;
import com.talmedor.app.zmn.ui.login.activity.PrivateAgreementActivity;
import com.talmedor.app.zmn.ui.login.activity.ResgisterActivity;
import com.talmedor.app.zmn.ui.main.activity.MainActivity;
import com.talmedor.app.zmn.utils.DataHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the screen a user starts from, against the school server. */
public class AccountJobsTest extends AppTestBase {
    private static final String NEW_MOBILE = "13900000009";
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Ends the countdown threads (onDestroy clears their flag). */
    @After
    public void destroyActivities() {
        for (ActivityController<?> c : controllers) c.destroy();
    }

    /**
     * setup takes the activity through create, start and resume. Tests pass a null intent when the
     * screen needs no extras, and pass the intent returned by started to open the screen just
     * launched.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Waits for the next started activity and checks its class. */
    private Intent started(Class<?> cls) {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent it returns, so if an unrelated screen starts first, the class
        // assertion fails.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static TextView tv(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String s) {
        tv(a, id).setText(s);
    }

    /** Lets the user's pause pass (AntiShake drops the same view within 1 s). */
    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void waitText(Activity a, int id, String s) {
        waitUntil(() -> s.equals(text(a, id)));
    }

    /** Clicks get-code and waits for the countdown number on the disabled button. */
    private void countdown(Activity a) {
        click(a.findViewById(R.id.btn_get_code));
        // The button shows only digits while counting down, so a label such as 发送验证码 fails the
        // match.
        waitUntil(() -> text(a, R.id.btn_get_code).matches("\\d+"));
        assertFalse(a.findViewById(R.id.btn_get_code).isEnabled());
    }

    private String pref(String key) {
        return DataHelper.getStringSF(app, key);
    }

    /**
     * The stored phone fills the username, so its clear icon shows while the empty password's does
     * not. The login button needs both fields valid: a 5-character password keeps it off, 6
     * characters turn it on, and a 10-digit username turns it off again.
     */
    @Test
    public void startPrefillsStoredPhoneAndButtonFollowsFields() {
        DataHelper.setStringSF(app, "phoneNumber", MOBILE);
        LoginActivity a = open(LoginActivity.class, null);
        assertEquals(MOBILE, text(a, R.id.login_edt_username));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_img_username_close).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.login_img_password_close).getVisibility());
        View login = a.findViewById(R.id.login_btn);
        assertFalse(login.isEnabled());
        type(a, R.id.login_edt_password, "12345");
        assertFalse(login.isEnabled());
        type(a, R.id.login_edt_password, "123456");
        assertTrue(login.isEnabled());
        type(a, R.id.login_edt_username, "1380000000");
        assertFalse(login.isEnabled());
        click(a.findViewById(R.id.login_img_password_close));
        assertEquals("", text(a, R.id.login_edt_password));
        assertEquals(View.GONE, a.findViewById(R.id.login_img_password_close).getVisibility());
    }

    /**
     * 12800000001 has 11 digits but a second digit of 2, so it is rejected on the screen at once
     * with no wait. The wrong password needs the server's answer, hence waitText, and no screen
     * starts.
     */
    @Test
    public void loginShowsFormatAndServerErrors() {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.login_edt_username, "12800000001");
        type(a, R.id.login_edt_password, PASSWORD);
        click(a.findViewById(R.id.login_btn));
        assertEquals("手机号格式不正确", text(a, R.id.tv_loginError));
        type(a, R.id.login_edt_username, MOBILE);
        type(a, R.id.login_edt_password, "654321");
        click(a.findViewById(R.id.login_btn));
        waitText(a, R.id.tv_loginError, "手机号或密码错误");
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }

    /**
     * The token is checked in the shape mobile, ",3,seedtoken", mobile that the test server hands
     * out. The stored password ends up empty.
     */
    @Test
    public void loginOfBoundAccountSavesPrefsAndOpensMain() {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.login_edt_username, MOBILE);
        type(a, R.id.login_edt_password, PASSWORD);
        click(a.findViewById(R.id.login_btn));
        started(MainActivity.class);
        assertEquals("张小明", pref("userName"));
        assertEquals("ZMN1001", pref("userStudentCode"));
        assertEquals(MOBILE + ",3,seedtoken" + MOBILE, pref("token"));
        assertEquals("", pref("password"));
        assertTrue(a.isFinishing());
    }

    /**
     * An unbound account keeps the phone for the binding screen but gets no token.
     */
    @Test
    public void loginOfUnboundAccountOpensBinding() {
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.login_edt_username, UNBOUND);
        type(a, R.id.login_edt_password, PASSWORD);
        click(a.findViewById(R.id.login_btn));
        started(BindingActivity.class);
        assertEquals(UNBOUND, pref("phoneNumber"));
        assertEquals(null, pref("token"));
    }

    /**
     * A registered number gets the server's error and leaves the button enabled with its label,
     * with no countdown. A new number starts the countdown, and the server records a captcha for
     * it before tv_login closes the screen.
     */
    @Test
    public void registerCodeCountsDownAndRegisteredNumberStopsIt() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.login_tv_register));
        Activity a = open(ResgisterActivity.class, started(ResgisterActivity.class));
        type(a, R.id.register_edt_username, MOBILE);
        click(a.findViewById(R.id.btn_get_code));
        waitText(a, R.id.tv_registerError, "该手机号已注册！");
        assertEquals("发送验证码", text(a, R.id.btn_get_code));
        assertTrue(a.findViewById(R.id.btn_get_code).isEnabled());
        type(a, R.id.register_edt_username, NEW_MOBILE);
        countdown(a);
        waitUntil(() -> server.captchaOf(NEW_MOBILE) != null);
        click(a.findViewById(R.id.tv_login));
        assertTrue(a.isFinishing());
    }

    /**
     * The next button follows the agreement box: off, on, off, then on again for the final click.
     * The eye icon switches the password field between hidden and plain text. On success, the
     * phone and password are saved for the binding screen.
     */
    @Test
    public void registerWithServerCaptchaOpensBinding() {
        Activity a = open(ResgisterActivity.class, null);
        View next = a.findViewById(R.id.register_next);
        CheckBox agree = a.findViewById(R.id.register_check_agree);
        type(a, R.id.register_edt_username, NEW_MOBILE);
        type(a, R.id.register_edt_password, "abc123");
        countdown(a);
        waitUntil(() -> server.captchaOf(NEW_MOBILE) != null);
        type(a, R.id.register_edt_code, server.captchaOf(NEW_MOBILE));
        assertFalse(next.isEnabled());
        click(agree);
        assertTrue(next.isEnabled());
        click(agree);
        assertFalse(next.isEnabled());
        click(agree);
        TextView pwd = tv(a, R.id.register_edt_password);
        int hidden = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(hidden, pwd.getInputType());
        click(a.findViewById(R.id.register_img_password_eyes));
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        click(a.findViewById(R.id.register_img_password_eyes));
        assertEquals(hidden, pwd.getInputType());
        click(next);
        started(BindingActivity.class);
        assertEquals(NEW_MOBILE, pref("phoneNumber"));
        assertEquals("abc123", pref("password"));
        assertTrue(a.isFinishing());
    }

    /**
     * Button states check lengths only: 12900000009 enables get-code though malformed, and abc12!
     * (six characters) enables next though it has a symbol. Format is checked on click. The phone
     * message comes first and no captcha is requested; once the phone is valid, the password
     * message shows.
     */
    @Test
    public void registerFieldRulesGateButtonsAndMessages() {
        Activity a = open(ResgisterActivity.class, null);
        View next = a.findViewById(R.id.register_next);
        CheckBox agree = a.findViewById(R.id.register_check_agree);
        type(a, R.id.register_edt_username, "1390000000");
        assertFalse(a.findViewById(R.id.btn_get_code).isEnabled());
        type(a, R.id.register_edt_username, "12900000009");
        assertTrue(a.findViewById(R.id.btn_get_code).isEnabled());
        type(a, R.id.register_edt_password, "abc12");
        type(a, R.id.register_edt_code, "1234");
        click(agree);
        assertFalse(next.isEnabled());
        type(a, R.id.register_edt_password, "abc12!");
        assertTrue(next.isEnabled());
        click(next);
        assertEquals("手机号码格式不正确", text(a, R.id.tv_registerError));
        click(a.findViewById(R.id.btn_get_code));
        assertEquals("手机号码格式不正确", text(a, R.id.tv_registerError));
        assertEquals(null, server.captchaOf("12900000009"));
        type(a, R.id.register_edt_username, NEW_MOBILE);
        click(next);
        assertEquals("密码为6-12位数字或字母组合", text(a, R.id.tv_registerError));
        type(a, R.id.register_edt_code, "");
        assertFalse(next.isEnabled());
    }

    /**
     * A read() result of 0 or more proves the asset exists and holds at least one byte.
     */
    @Test
    public void agreementLinkShowsPrivacyPageAndBackCloses() throws Exception {
        Activity reg = open(ResgisterActivity.class, null);
        click(reg.findViewById(R.id.register_tv_xieYi));
        Activity a = open(PrivateAgreementActivity.class, started(PrivateAgreementActivity.class));
        WebView web = a.findViewById(R.id.agreement_web);
        assertEquals("file:///android_asset/privacyprotocol.htm", shadowOf(web).getLastLoadedUrl());
        assertTrue(app.getAssets().open("privacyprotocol.htm").read() >= 0);
        click(a.findViewById(R.id.tv_back));
        assertTrue(a.isFinishing());
    }

    /**
     * The first name and code pair is rejected by the server. pause lets AntiShake's window pass
     * before the same button is clicked again; without it, the second click would be dropped. A
     * successful bind saves the student, a token starting with the phone and ",3,", and an empty
     * password.
     */
    @Test
    public void bindShowsServerErrorThenBindsAndOpensMain() {
        DataHelper.setStringSF(app, "phoneNumber", UNBOUND);
        DataHelper.setStringSF(app, "password", PASSWORD);
        Activity a = open(BindingActivity.class, null);
        type(a, R.id.binding_stu_name, "李小红");
        type(a, R.id.binding_stu_number, "ZMN1001");
        click(a.findViewById(R.id.binding_btn));
        waitText(a, R.id.tv_bindError, "学员姓名或编号错误");
        type(a, R.id.binding_stu_number, "ZMN1002");
        pause();
        click(a.findViewById(R.id.binding_btn));
        started(MainActivity.class);
        assertEquals("ZMN1002", pref("userStudentCode"));
        assertEquals("李小红", pref("userName"));
        assertTrue(pref("token").startsWith(UNBOUND + ",3,"));
        assertEquals("", pref("password"));
    }

    /**
     * With index 4 in the intent, back opens the login screen and finishes binding.
     */
    @Test
    public void bindBackWithIndex4OpensLogin() {
        Activity a = open(BindingActivity.class, new Intent(app, BindingActivity.class).putExtra("index", 4));
        click(a.findViewById(R.id.tv_back));
        started(LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    /**
     * Three screens in turn. Step 1 gets MODETYPE 1 and the title 找回密码, then passes the phone and
     * the server's captcha to step 2 as extras. Step 3 starts the login screen on its own and
     * finishes. The final check reads the first account in the server's store, so MOBILE must be
     * that account.
     */
    @Test
    public void resetPasswordFromLoginThroughThreeSteps() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login.findViewById(R.id.login_tv_forgetPassword));
        Intent i = started(ModPassword1Activity.class);
        assertEquals(1, i.getIntExtra("MODETYPE", 0));
        Activity a = open(ModPassword1Activity.class, i);
        assertEquals("找回密码", text(a, R.id.tv_title));
        type(a, R.id.edt_phone, MOBILE);
        countdown(a);
        waitUntil(() -> server.captchaOf(MOBILE) != null);
        String captcha = server.captchaOf(MOBILE);
        type(a, R.id.edt_code, captcha);
        click(a.findViewById(R.id.btn_next));
        i = started(ModPassword2Activity.class);
        assertEquals(MOBILE, i.getStringExtra("phoneNumber"));
        assertEquals(captcha, i.getStringExtra("captcha"));
        a = open(ModPassword2Activity.class, i);
        type(a, R.id.edt_password, "abc1234");
        type(a, R.id.edt_rePassword, "abc1234");
        click(a.findViewById(R.id.btn_finish));
        i = started(ModPassword3Activity.class);
        a = open(ModPassword3Activity.class, i);
        assertEquals("找回密码", text(a, R.id.tv_title));
        started(LoginActivity.class);
        assertTrue(a.isFinishing());
        assertEquals("abc1234", server.store().getJSONArray("accounts").getJSONObject(0).getString("password"));
    }

    /**
     * Among all dialogs shown, the confirm dialog is the one still showing with a tv_ok view.
     * After OK, other screens may start before login, so the loop skips start intents until one
     * for LoginActivity.
     */
    @Test
    public void logoutConfirmClearsPasswordAndOpensLogin() {
        loggedIn();
        Activity a = open(MainActivity.class, null);
        click(a.findViewById(R.id.btn_WithdrawAccount));
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow().findViewById(R.id.tv_ok) != null) dialog = d;
        assertNotNull(dialog);
        click(dialog.getWindow().findViewById(R.id.tv_ok));
        assertFalse(dialog.isShowing());
        Intent i;
        do {
            i = shadowOf(app).getNextStartedActivity();
        } while (i != null && !LoginActivity.class.getName().equals(i.getComponent().getClassName()));
        assertNotNull(i);
        assertEquals("", pref("password"));
        assertTrue(a.isFinishing());
    }

    /**
     * logoutTip is static and takes no activity, so the test checks that the intent carries
     * FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a non-activity
     * context. The phone stays stored; only the password is cleared.
     */
    @Test
    public void logoutTipClearsPasswordAndOpensLogin() {
        loggedIn();
        LoginUtils.logoutTip();
        Intent i = started(LoginActivity.class);
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("", pref("password"));
        assertEquals(MOBILE, pref("phoneNumber"));
    }
}
