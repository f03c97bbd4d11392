/*
 * Shows the learning report page in a WebView. The URL is built on the API host, with the stored
 * phone as the mobile query parameter. Setting a plain WebViewClient keeps links and redirects
 * inside this view instead of handing them to a browser.
 */
package com.talmedor.app.zmn.ui.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.utils.DataHelper;

/** 学习报告：服务器的报告页 */
public class LearningReportWebviewActivity extends SimpleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_learning_report;
    }

    @Override
    protected String title() {
        return "学习报告";
    }

    @Override
    protected void load() {
        WebView web = findViewById(R.id.web_report);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(HttpRequest.getUrl("/report/learningReport?mobile=" + DataHelper.getStringSF(mContext, "phoneNumber")));
    }
}
