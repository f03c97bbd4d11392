/*
 * Second screen of the password flow. When finish is tapped, it checks the new password with
 * StringUtil.isPassWord and checks that both entries match, showing any problem in tv_modError.
 * Otherwise it opens a progress dialog and passes the phone, both passwords, the mode and the
 * captcha to LoginUtils.modCode.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.utils.StringUtil;

/**
 * Second step of the password flow: the new password twice. Extras phoneNumber, MODETYPE and
 * captcha come from ModPassword1Activity (through LoginUtils.modCode).
 */
public class ModPassword2Activity extends SimpleActivity {
    private EditText edt_password, edt_rePassword;
    private TextView tv_modError;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mod_password_2;
    }

    @Override
    protected String title() {
        return getIntent().getIntExtra("MODETYPE", 1) == 1 ? "找回密码" : "修改密码";
    }

    @Override
    protected void load() {
        // MODETYPE defaults to 1 when the extra is absent, as on the first screen.
        int index = getIntent().getIntExtra("MODETYPE", 1);
        edt_password = findViewById(R.id.edt_password);
        edt_rePassword = findViewById(R.id.edt_rePassword);
        tv_modError = findViewById(R.id.tv_modError);
        findViewById(R.id.btn_finish).setOnClickListener(v -> {
            // Both entries are trimmed before the check, so surrounding spaces do not count:
            // ab12cd and the same text padded with spaces compare equal.
            String pwd = edt_password.getText().toString().trim();
            String rePwd = edt_rePassword.getText().toString().trim();
            if (StringUtil.isPassWord(pwd)) {
                tv_modError.setText("密码为6-12位数字或字母组合");
            } else if (!pwd.equals(rePwd)) {
                tv_modError.setText("两次输入的密码不一致");
            } else {
                startProgressDialog();
                // Phone and captcha are read from the intent when finish is tapped. A missing
                // extra passes null to modCode.
                LoginUtils.modCode(getIntent().getStringExtra("phoneNumber"), pwd, rePwd, this, tv_modError, index,
                        getIntent().getStringExtra("captcha"));
            }
        });
    }
}
