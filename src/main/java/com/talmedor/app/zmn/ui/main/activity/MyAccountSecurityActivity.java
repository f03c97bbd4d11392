/*
 * Shows the stored phone number. Tapping the change-password entry opens ModPassword1Activity with
 * MODETYPE 2, so that screen titles itself for a change and prefills the phone.
 */
package com.talmedor.app.zmn.ui.main.activity;

import android.content.Intent;

import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword1Activity;
import com.talmedor.app.zmn.utils.DataHelper;

/**
 * 账号安全: the bound phone and the way to 修改密码 (ModPassword1Activity, MODETYPE 2).
 */
public class MyAccountSecurityActivity extends SimpleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_my_account_security;
    }

    @Override
    protected String title() {
        return "账号安全";
    }

    @Override
    protected void load() {
        text(R.id.tv_phone, DataHelper.getStringSF(mContext, "phoneNumber"));
        // This activity stays on the stack, so back returns here.
        findViewById(R.id.tv_modPassword).setOnClickListener(v ->
                startActivity(new Intent(mContext, ModPassword1Activity.class).putExtra("MODETYPE", 2)));
    }
}
