/*
 * Called for each page after its next-ids are wired, with the page's root view.
 */
package com.talmedor.app.zmn.widget.listener;

import android.view.View;

import com.talmedor.app.zmn.widget.core.Controller;

/**
 * Descr: 引导页布局加载完成回调
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
