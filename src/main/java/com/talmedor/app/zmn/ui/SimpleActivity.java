/*
 * Base for toolbar screens. initView sets the toolbar margin and translucent bar, wires the back
 * button, sets the title from title() and then calls load, where subclasses start their work.
 * request sends a call with the stored token and hands the data text to an OnData only when the
 * server accepted it and the activity is not finishing. showList turns that text's itemList into
 * two-line rows, each handed to onRowClick when tapped. Subclasses choose the layout by overriding
 * getLayoutId, and showList needs rv_list in it.
 */
package com.talmedor.app.zmn.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaydenxiao.common.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.adpter.CommonRecycleViewAdapter;
import com.jcodecraeer.xrecyclerview.adpter.ViewHolderHelper;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 工具栏页面：标题、返回、一次请求。列表页用 activity_simple_list（rv_list，行 item_simple_list），详情页换布局。
 */
public abstract class SimpleActivity extends BaseActivity {
    /**
     * Receives the data text of an accepted reply. It is not called for refused replies or once
     * the activity is finishing.
     */
    protected interface OnData { void data(String data); }
    /** 一行的两段文字：标题、副标题 */
    protected interface Row { String[] texts(JSONObject item); }

    protected abstract String title();
    protected abstract void load();

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        setPagersMargin(findViewById(R.id.toolbar));
        SetTranslanteBar();
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        text(R.id.tv_title, title());
        // load runs last, after the title is set, so subclasses find their views ready and can
        // overwrite any text.
        load();
    }

    protected void text(int id, String s) {
        ((TextView) findViewById(id)).setText(s);
    }

    /**
     * Returns a fresh map on each call, so callers can add keys without affecting other requests.
     * The phone number comes from stored preferences.
     */
    protected Map<String, String> mobile() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", DataHelper.getStringSF(mContext, "phoneNumber"));
        return params;
    }

    /** 成功时把 data 交给 onData；被拒时提示服务器的 message；网络失败由请求层提示 */
    protected void request(HttpConfig config, Map<String, String> params, OnData onData) {
        HttpRequest.requestCDPXJYServer(config, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // A refused reply shows the server message even while finishing. onFailed and
                // onFinish stay empty here.
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getMessage());
                } else if (!isFinishing()) {
                    onData.data(result.getResult());
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        }, DataHelper.getStringSF(mContext, "token"));
    }

    /** data 的 itemList 逐条成行，点行交给 onRowClick */
    protected void showList(String data, Row row) {
        RecyclerView rv = findViewById(R.id.rv_list);
        rv.setLayoutManager(new LinearLayoutManager(this));
        CommonRecycleViewAdapter<JSONObject> adapter = new CommonRecycleViewAdapter<JSONObject>(this, R.layout.item_simple_list) {
            @Override
            public void convert(ViewHolderHelper holder, JSONObject item) {
                // texts must hold at least two entries: index 0 is the title and index 1 the
                // subtitle. A null entry leaves that line empty.
                String[] texts = row.texts(item);
                ((TextView) holder.getView(R.id.tv_item_title)).setText(texts[0]);
                ((TextView) holder.getView(R.id.tv_item_sub)).setText(texts[1]);
                // The listener is set again on every bind because a recycled holder still carries
                // the previous item's listener.
                holder.setOnClickListener(R.id.ll_item, v -> onRowClick(item));
            }
        };
        rv.setAdapter(adapter);
        // A reply without itemList yields an empty list, so the page shows no rows.
        JSONArray items = JSON.parseObject(data).getJSONArray("itemList");
        adapter.replaceAll(items == null ? new ArrayList<>() : items.toJavaList(JSONObject.class));
    }

    /**
     * Does nothing by default. List screens override it to act on the tapped row's item.
     */
    protected void onRowClick(JSONObject item) {
    }
}
