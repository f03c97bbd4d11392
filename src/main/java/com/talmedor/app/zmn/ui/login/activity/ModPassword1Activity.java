/*
 * First screen of password reset or change. MODETYPE, defaulting to 1, picks the title, and a
 * value of 2 prefills the stored phone. Next stays disabled until the phone has 11 characters and
 * a code is typed; it then hands phone, code and mode to LoginUtils.modCode. Get code starts a
 * background countdown that posts each remaining second to handlerButton, then asks LoginUtils for
 * an SMS code. The thread and the handler share isCounting, so onDestroy turning it off ends both
 * the loop and the button updates.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.StringUtil;

/**
 * First step of the password flow: phone and SMS code. MODETYPE 1 comes from the login screen
 * (找回密码), 2 from account security (修改密码).
 */
public class ModPassword1Activity extends SimpleActivity {
    private EditText edt_phone, edt_code;
    private Button btn_get_code, btn_next;
    private TextView tv_modError;
    /**
     * MODETYPE is read once in load and passed to modCode when next is tapped.
     */
    private int index;
    /** Gates the countdown like ResgisterActivity; onDestroy clears it. */
    private boolean isCounting = true;

    @SuppressLint("HandlerLeak")
    Handler handlerButton = new Handler() {
        public void handleMessage(Message msg) {
            if (isCounting) {
                // At 0 the button shows the retry text and is enabled again. At 37 it shows 37 and
                // stays disabled.
                btn_get_code.setText(msg.what == 0 ? "重新获取" : msg.what + "");
                btn_get_code.setEnabled(msg.what == 0);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_mod_password_1;
    }

    @Override
    protected String title() {
        return getIntent().getIntExtra("MODETYPE", 1) == 1 ? "找回密码" : "修改密码";
    }

    @Override
    protected void load() {
        index = getIntent().getIntExtra("MODETYPE", 1);
        edt_phone = findViewById(R.id.edt_phone);
        edt_code = findViewById(R.id.edt_code);
        btn_get_code = findViewById(R.id.btn_get_code);
        btn_next = findViewById(R.id.btn_next);
        tv_modError = findViewById(R.id.tv_modError);
        TextWatcher watcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Both fields share one watcher, so a change in either re-checks both. An
                // 11-character phone with code 1234 enables next, and deleting one phone character
                // disables it again.
                btn_next.setEnabled(edt_phone.length() == 11 && edt_code.length() > 0);
            }
        };
        edt_phone.addTextChangedListener(watcher);
        edt_code.addTextChangedListener(watcher);
        // Next is disabled before the phone is prefilled, and setText then fires the watcher. So
        // with MODETYPE 2 and a stored 11-character phone, next stays off until a code is typed.
        btn_next.setEnabled(false);
        if (index == 2) {
            edt_phone.setText(DataHelper.getStringSF(mContext, "phoneNumber"));
        }
        btn_get_code.setOnClickListener(v -> getCode());
        btn_next.setOnClickListener(v -> {
            // The progress dialog opens before modCode, which receives this activity and
            // tv_modError to report back.
            startProgressDialog();
            LoginUtils.modCode(phone(), edt_code.getText().toString().trim(), this, tv_modError, index);
        });
    }

    private String phone() {
        return edt_phone.getText().toString().trim();
    }

    private void getCode() {
        if (StringUtil.isPhoneNumber(phone())) {
            tv_modError.setText("手机号码格式不正确");
            return;
        }
        isCounting = true;
        // 60 down to 0 one second apart; the button stays disabled until 0.
        new Thread(() -> {
            // The loop checks isCounting before each step, so it stops within a second of
            // onDestroy. An interrupt ends the thread at once.
            for (int i = 60; i >= 0 && isCounting; i--) {
                handlerButton.sendEmptyMessage(i);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
        // The code request goes out after the countdown starts, so the button locks even if the
        // request fails.
        LoginUtils.modCode(phone(), tv_modError);
    }

    @Override
    protected void onDestroy() {
        isCounting = false;
        super.onDestroy();
    }
}
