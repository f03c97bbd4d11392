/*
 * Login screen that takes a phone number and a password, with a register link, a forgot-password
 * link and a clear icon for each field. initView attaches one TextWatcher to both inputs and
 * pre-fills the username from the phone number saved in shared preferences. The watcher keeps
 * loginName and password as the trimmed text and shows each clear icon only while its field has
 * text. It enables the login button only for an 11-character username and a password of 6 or more
 * characters. intoMain then starts a progress dialog and passes the credentials and tv_loginError
 * to LoginUtils.login.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.StringUtil;

public class LoginActivity extends BaseActivity {


    @Bind(R.id.login_edt_username)
    EditText login_edt_username;
    @Bind(R.id.login_edt_password)
    EditText login_edt_password;
    @Bind(R.id.login_btn)
    Button login_btn;
    @Bind(R.id.login_tv_register)
    TextView login_tv_register;
    @Bind(R.id.login_tv_forgetPassword)
    TextView login_tv_forgetPassword;
    @Bind(R.id.tv_loginError)
    TextView tv_loginError;
    @Bind(R.id.login_img_password_close)
    ImageView login_img_password_close;
    @Bind(R.id.login_img_username_close)
    ImageView login_img_username_close;
    /**
     * Both lengths are measured on the untrimmed text, while loginName and password hold the
     * trimmed text.
     */
    private int usernameLength;
    private int passwordLength;
    private String loginName;
    private String password;

    @Override
    public int getLayoutId() {
        return R.layout.login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        SetTranslanteBar();
        // Underlines the register link by setting flags on its text paint.
        login_tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        login_edt_username.addTextChangedListener(mTextWatcher);
        login_edt_password.addTextChangedListener(mTextWatcher);
        // The watchers are attached first, so this setText runs the watcher and the stored number
        // already sets loginName, the clear icon and the button state before any typing.
        if(DataHelper.getStringSF(mContext,"phoneNumber")!=null){
            login_edt_username.setText(DataHelper.getStringSF(mContext,"phoneNumber"));
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @OnClick(R.id.login_tv_register)
    public void startRegister() {
            startActivity(new Intent(mContext, ResgisterActivity.class));
    }
    @OnClick(R.id.login_img_username_close)
    public void clearUserName() {
        // Clearing the Editable also runs the watcher, which hides the icon too; setting GONE here
        // does the same thing directly.
        login_edt_username.getText().clear();
        login_img_username_close.setVisibility(View.GONE);
    }
    @OnClick(R.id.login_img_password_close)
    public void clearPassWord() {
        // Same pattern as clearUserName: the cleared text sets passwordLength to 0 through the
        // watcher, which also disables the login button.
        login_edt_password.getText().clear();
        login_img_password_close.setVisibility(View.GONE);
    }

    @OnClick(R.id.login_tv_forgetPassword)
    public void forgetPassword() {
        Intent intent = new Intent(mContext, ModPassword1Activity.class);
        intent.putExtra("MODETYPE", 1);
        startActivity(intent);
    }
    @OnClick({R.id.login_btn})
    public void intoMain() {
        if(StringUtil.isPhoneNumber(loginName)){
            tv_loginError.setText("手机号格式不正确");
            return;
        }
        startProgressDialog("登录中...");
        // Sends the trimmed values from the watcher's last run, with this activity and
        // tv_loginError, to LoginUtils.login.
        LoginUtils.login(loginName,password,2,this,tv_loginError);
    }

    /**
     * One watcher serves both fields, so every run recomputes all state from both EditTexts rather
     * than from s.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            usernameLength = login_edt_username.getText().length();
            passwordLength = login_edt_password.getText().length();
            loginName = login_edt_username.getText().toString().trim();
            password = login_edt_password.getText().toString().trim();
            if (usernameLength > 0) {
                login_img_username_close.setVisibility(View.VISIBLE);
            } else{
                login_img_username_close.setVisibility(View.GONE);
            }
            if (passwordLength > 0) {
                login_img_password_close.setVisibility(View.VISIBLE);
            } else{
                login_img_password_close.setVisibility(View.GONE);
            }
            // Example: "13800000000" has 11 characters, but with the 5-character password "abc12"
            // the button stays disabled; a sixth password character enables it.
            if (usernameLength == 11 && passwordLength >= 6) {
                login_btn.setEnabled(true);
            } else {
                login_btn.setEnabled(false);
            }

        }
    };
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Only the first back event of a press, with repeat count 0, calls finish; held-key
            // repeats skip it. super still runs for every key and supplies the return value.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
                finish();
            }
            return super.onKeyDown(keyCode, event);
     }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




}
