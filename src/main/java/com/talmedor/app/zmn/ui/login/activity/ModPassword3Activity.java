/*
 * Shows a screen that counts down from 3, then opens LoginActivity and finishes the activity
 * stack, with a button to skip the wait. initView reads the intent extras and starts countDown.
 * Its background thread posts one message per second to handlerButton on the main thread, and the
 * handler shows each number and calls startLogin on 0. isCounting is shared by the thread and the
 * handler, and clearing it in onDestroy stops further ticks.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.utils.AntiShake;

public class ModPassword3Activity extends BaseActivity {
    @Bind(R.id.tv_back)
    TextView tv_back;
    @Bind(R.id.tv_Countdown)
    TextView tv_Countdown;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.mod_jump)
    Button mod_jump;

    private String loginName, password;
    private boolean isCounting = true;
    /**
     * Falls back to 2 when the MODETYPE extra is missing; only the value 1 keeps the layout's own
     * title.
     */
    private int index = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mod_password_3;
    }

    @Override
    public void initPresenter() {
    }

    @SuppressLint("HandlerLeak")
    Handler handlerButton = new Handler() {
        public void handleMessage(Message msg) {
            if (isCounting) {
                // 0 is the last message, sent after three one-second sleeps, so login opens about
                // three seconds after the screen starts.
                if (msg.what == 0) {
                    startLogin();
                } else {
                    tv_Countdown.setText(msg.what + "");
                }
            }
        }

    };

    @Override
    public void initView() {
        index = getIntent().getIntExtra("MODETYPE", 2);
        if (index != 1) {
            tv_title.setText("修改密码");
        }
        loginName = getIntent().getStringExtra("phoneNumber");
        password = getIntent().getStringExtra("password");
        setPagersMargin(toolbar);
        SetTranslanteBar();
        countDown();
    }

    private void countDown() {
        new Thread(() -> {
            // Posts 3, 2, 1, 0 in that order, sleeping a second after each post.
            int i = 3;
            for (; i >= 0; i--) {
                try {
                    // Once isCounting is false, the remaining passes neither post nor sleep, so the
                    // thread ends at once.
                    if (isCounting) {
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
    }

    @OnClick({R.id.tv_back, R.id.mod_jump})
    public void onClick(View view) {
        /**
         * 防止重复点击
         */
        if (AntiShake.check(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.mod_jump:
                startLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps queued ticks from calling startLogin once this activity is gone.
        isCounting = false;
    }

    private void startLogin() {
        startActivity(new Intent(mContext, LoginActivity.class));
        AppManager.getAppManager().finishAllActivity();
    }

}
