/*
 * Lists messages, then marks them read in a second request. setResult(1) runs only when that
 * request is accepted, so a refused mark leaves the result unset.
 */
package com.talmedor.app.zmn.ui.main.activity;

import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.ui.SimpleActivity;

/** 我的消息：列出后标为已读，结果 1 让首页隐藏未读点 */
public class MyMessageActivity extends SimpleActivity {
    @Override
    protected String title() {
        return "我的消息";
    }

    @Override
    protected void load() {
        request(HttpConfig.GETMESSLIST, mobile(), data -> {
            showList(data, o -> new String[]{o.getString("title"), o.getString("content") + "\n" + o.getString("createTime")});
            request(HttpConfig.GETMSGSTATUSREAD, mobile(), read -> setResult(1));
        });
    }
}
