/*
 * Shows the privacy agreement from a bundled HTML asset in a WebView. initView sets the toolbar
 * margin and the translucent bar, wires the back text to close the screen, then loads the page.
 * loadAgreement first loads empty HTML to clear the WebView, then loads the asset, and only prints
 * any exception.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;

import com.jaydenxiao.common.base.BaseActivity;
import com.talmedor.app.zmn.R;

public class PrivateAgreementActivity extends BaseActivity {
    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.tv_back) TextView tv_back;
    @Bind(R.id.agreement_web) WebView agreement_web;

    @Override
    public int getLayoutId() {
        return R.layout.private_agreement;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    public void initView() {
        setPagersMargin(toolbar);
        SetTranslanteBar();
        tv_back.setOnClickListener(view -> {
            // finishAfterTransition exists from API 21, so older devices use a plain finish.
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        });
        loadAgreement();
    }

    private void loadAgreement() {
        try {
            agreement_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null); //清空
            agreement_web.loadUrl("file:///android_asset/privacyprotocol.htm");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
