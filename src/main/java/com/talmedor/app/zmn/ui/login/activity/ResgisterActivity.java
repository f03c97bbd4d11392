/*
 * Runs a phone registration form: it collects a phone number, password and SMS code, requests the
 * code and submits the registration. One text watcher copies the three fields into loginName,
 * password, code and their lengths. Those values decide when the get-code and next buttons are
 * enabled, together with the checkbox listener from checkAgree. getCode validates the number, then
 * getCodeWait starts a thread that posts a 60-second countdown to handlerButton and sends the code
 * request through registerCode. isCounting and countdowns let a duplicate-number reply, a newer
 * countdown or onDestroy stop the ticks.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.utils.StringUtil;

import java.util.HashMap;

public class ResgisterActivity extends BaseActivity {
    @Bind(R.id.register_edt_username)
    EditText register_edt_username;
    @Bind(R.id.register_edt_password)
    EditText register_edt_password;
    @Bind(R.id.register_edt_code)
    EditText register_edt_code;
    @Bind(R.id.register_next)
    Button register_next;
    @Bind(R.id.btn_get_code)
    Button btn_get_code;
    @Bind(R.id.register_tv_xieYi)
    TextView register_tv_xieYi;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.tv_registerError)
    TextView tv_registerError;
    @Bind(R.id.register_check_agree)
    CheckBox register_check_agree;
    @Bind(R.id.register_img_password_close)
    ImageView register_img_password_close;
    @Bind(R.id.register_img_username_close)
    ImageView register_img_username_close;
    @Bind(R.id.register_img_password_eyes)
    ImageView register_img_password_eyes;

    /**
     * Set only in afterTextChanged, so they stay null until the user first edits any field.
     */
    private String loginName, password, code;
    private int usernameLength, passwordLength, codeLength;
    /**
     * Written on the main thread and read by the countdown thread, hence volatile; getCode sets it
     * true, while a duplicate-number reply and onDestroy clear it.
     */
    private volatile boolean isCounting = true;
    /** Counts the countdowns started; only the newest one ticks. */
    private volatile int countdowns;


    @Override
    public int getLayoutId() {
        return R.layout.resgister;
    }

    @SuppressLint("HandlerLeak")
    Handler handlerButton = new Handler() {
        public void handleMessage(Message msg) {
            if (isCounting) {
                // The final tick restores the button text and re-enables the button.
                if (msg.what == 0) {
                    btn_get_code.setText("重新获取");
                    btn_get_code.setEnabled(true);
                } else {
                    btn_get_code.setText(msg.what + "");
                    btn_get_code.setEnabled(false);
                }
            }
        }

    };

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        SetTranslanteBar();
        checkAgree();
        tv_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        register_tv_xieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // All three fields share one watcher, so editing any of them recomputes the whole button
        // state.
        register_edt_username.addTextChangedListener(mTextWatcher);
        register_edt_password.addTextChangedListener(mTextWatcher);
        register_edt_code.addTextChangedListener(mTextWatcher);
    }

    @OnClick(R.id.register_tv_xieYi)
    public void startAgreement() {
        startActivity(new Intent(mContext, PrivateAgreementActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void startLogin() {
        finish();
    }

    @OnClick(R.id.register_img_password_eyes)
    public void showOrHide() {
        // Only the exact masked combination counts as hidden; any other input type is switched to
        // masked by the else branch.
        if (register_edt_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            register_img_password_eyes.setBackgroundResource(R.mipmap.icon_eyes);
            register_edt_password.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            register_img_password_eyes.setBackgroundResource(R.mipmap.icon_eyes_hide);
            register_edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    @OnClick(R.id.register_next)
    public void register() {
        // A true result from StringUtil.isPhoneNumber is what shows the format error and stops
        // here; isPassWord is used the same way below.
        if (StringUtil.isPhoneNumber(loginName)) {
            tv_registerError.setText("手机号码格式不正确");
        } else if (StringUtil.isPassWord(password)) {
            tv_registerError.setText("密码为6-12位数字或字母组合");
        } else {
            startProgressDialog("注册中...");
            // LoginUtils.register gets this activity and the error view, so the outcome is
            // reported from there.
            LoginUtils.register(loginName, password, code, this, tv_registerError);
        }
    }

    @OnClick(R.id.btn_get_code)
    public void getCode() {
        // Reset before validation so a countdown stopped by a duplicate-number reply can run again
        // on the next tap.
        isCounting = true;
        if (TextUtils.isEmpty(loginName)) {
            tv_registerError.setText("请输入手机号");
        } else if (StringUtil.isPhoneNumber(loginName)) {
            tv_registerError.setText("手机号码格式不正确");
        } else {
            getCodeWait();
        }
    }


    private void getCodeWait() {
        // Each call takes a new number, and an older thread stops posting once countdowns moves
        // past its own. A first tap gets 1; a second tap makes countdowns 2, so thread 1 falls
        // silent and only thread 2 ticks from 60.
        final int countdown = ++countdowns;
        new Thread(() -> {
            // Posts 60 down to 0, 61 messages one second apart, so the button re-enables after
            // about a minute.
            int i = 60;
            for (; i >= 0; i--) {
                try {
                    // When this fails, the remaining passes neither post nor sleep, so the thread
                    // ends at once.
                    if (isCounting && countdown == countdowns) {
                        Message message = new Message();
                        message.what = i;
                        handlerButton.sendMessage(message);
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // The code request goes out right away, alongside the countdown rather than after it.
        registerCode();
    }


    @OnClick(R.id.register_img_username_close)
    public void clearUserName() {
        // Clearing the text also runs the watcher, which hides the icon on zero length as well.
        register_edt_username.getText().clear();
        register_img_username_close.setVisibility(View.GONE);
    }

    @OnClick(R.id.register_img_password_close)
    public void clearPassWord() {
        register_edt_password.getText().clear();
        register_img_password_close.setVisibility(View.GONE);
    }


    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads all three fields rather than s, because the same watcher serves each of them.
            usernameLength = register_edt_username.getText().length();
            passwordLength = register_edt_password.getText().length();
            codeLength = register_edt_code.getText().length();
            loginName = register_edt_username.getText().toString();
            password = register_edt_password.getText().toString();
            code = register_edt_code.getText().toString();
            // Only length counts here; the format check happens in getCode.
            if (loginName.length() >= 11) {
                btn_get_code.setEnabled(true);
            } else {
                btn_get_code.setEnabled(false);
            }
            //控制手机号一键删除按钮的现实和隐藏
            if (usernameLength > 0) {
                register_img_username_close.setVisibility(View.VISIBLE);
            } else {
                register_img_username_close.setVisibility(View.GONE);
            }

            //控制密码一键删除按钮的现实和隐藏
            if (passwordLength > 0) {
                register_img_password_close.setVisibility(View.VISIBLE);
            } else {
                register_img_password_close.setVisibility(View.GONE);
            }

            // Next needs at least 11 phone characters, 6 password characters, any code and the
            // checkbox. An 11-digit number with a 5-character password leaves it disabled.
            if (usernameLength >= 11 && passwordLength >= 6 && codeLength > 0 && register_check_agree.isChecked()) {
                register_next.setEnabled(true);
            } else {
                register_next.setEnabled(false);
            }
        }

    };


    //是否同意协议
    public void checkAgree() {
        // Ticking the box fires no text change, so the watcher's length rules are applied again
        // here; unticking always disables next.
        register_check_agree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // setChecked with the state the box already has does not fire this listener again,
                // so this causes no loop.
                register_check_agree.setChecked(true);
                if (usernameLength >= 11 && passwordLength >= 6 && codeLength > 0) {
                    register_next.setEnabled(true);
                } else {
                    register_next.setEnabled(false);
                }
            } else {
                register_check_agree.setChecked(false);
                register_next.setEnabled(false);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public void registerCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        // Only the mobile number is sent to USER_REGISTER to request the code.
        HttpRequest.requestPXJYServer(HttpConfig.USER_REGISTER, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_REGISTER.getWhat()) {
                    if (!result.isSucceed()) {
                        tv_registerError.setText(result.getMessage());
                        // Only this exact server message stops the countdown and resets the
                        // button; other failures show their message while the countdown continues.
                        if (result.getMessage().equals("该手机号已注册！")) {
                            isCounting = false;
                            btn_get_code.setText("发送验证码");
                            btn_get_code.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so queued ticks and running countdown threads stop touching
        // the button.
        isCounting = false;
        super.onDestroy();
    }
}
