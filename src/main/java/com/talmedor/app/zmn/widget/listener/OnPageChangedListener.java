/*
 * Receives the zero-based index of the page just shown.
 */
package com.talmedor.app.zmn.widget.listener;

/**
 * Descr: 引导页切换回调
 */
public interface OnPageChangedListener {

    void onPageChanged(int page);
}
