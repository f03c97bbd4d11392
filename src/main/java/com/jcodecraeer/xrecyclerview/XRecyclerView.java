/*
 * A RecyclerView that stores two switches, pull-to-refresh and load-more, each starting true and
 * flipped by its setter. Scrolling, layout and drawing are left to RecyclerView.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Descr: 列表控件（下拉刷新、加载更多只作开关保存）
 */
public class XRecyclerView extends RecyclerView {

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;

    /**
     * Only the XML-inflation constructor exists, so the view is built from a layout.
     */
    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }
}
