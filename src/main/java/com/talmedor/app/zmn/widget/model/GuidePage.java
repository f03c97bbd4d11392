/*
 * One page of the guide: a layout resource, the ids of its views that advance to the next page,
 * and an optional listener called after inflation. setLayoutRes must be called before the guide
 * shows, since Controller inflates layoutRes. nextIds starts empty, so a page without ids still
 * works.
 */
package com.talmedor.app.zmn.widget.model;

import com.talmedor.app.zmn.widget.listener.OnLayoutInflatedListener;

/**
 * Descr: 一页引导
 */
public class GuidePage {

    private int layoutRes;
    private int[] nextIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** @param idsThatGoToNextPage 点击后进入下一页的控件 id */
    public GuidePage setLayoutRes(int layoutRes, int... idsThatGoToNextPage) {
        this.layoutRes = layoutRes;
        this.nextIds = idsThatGoToNextPage;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getNextIds() {
        return nextIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }
}
