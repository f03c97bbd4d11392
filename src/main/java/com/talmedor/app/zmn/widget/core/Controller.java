/*
 * Lays a dimmed FrameLayout that absorbs clicks over the activity's decor view and shows the guide
 * pages in it one at a time. show checks the shown-once flag kept in the NewbieGuide preferences
 * under label, then adds the layer and shows page 0. A view whose id a page lists as next advances
 * to the following page; on the last page it removes the layer. layout is non-null only while the
 * layer is attached, and current holds the page shown.
 */
package com.talmedor.app.zmn.widget.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talmedor.app.zmn.widget.listener.OnGuideChangedListener;
import com.talmedor.app.zmn.widget.listener.OnPageChangedListener;
import com.talmedor.app.zmn.widget.model.GuidePage;

import java.util.List;

/**
 * Descr: 引导层控制：盖在 DecorView 上的全屏层，逐页显示
 */
public class Controller {

    private static final String SP_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener onGuideChangedListener;
    private final OnPageChangedListener onPageChangedListener;
    private final List<GuidePage> pages;
    private FrameLayout layout;
    private int current;

    public Controller(Activity activity, String label, boolean alwaysShow, OnGuideChangedListener onGuideChangedListener,
                      OnPageChangedListener onPageChangedListener, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.alwaysShow = alwaysShow;
        this.onGuideChangedListener = onGuideChangedListener;
        this.onPageChangedListener = onPageChangedListener;
        this.pages = pages;
    }

    public void show() {
        SharedPreferences sp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (layout != null || pages.isEmpty() || (!alwaysShow && sp.getBoolean(label, false))) {
            return;
        }
        // The flag is written before anything is drawn, so leaving the guide midway still counts
        // as shown.
        sp.edit().putBoolean(label, true).apply();
        layout = new FrameLayout(activity);
        // Clickable, so taps on the dim area are consumed instead of reaching the views beneath.
        layout.setClickable(true);
        // ARGB with alpha 0xb2, which is 178 of 255, or about 70% black.
        layout.setBackgroundColor(0xb2000000);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onShowed(this);
        }
    }

    public void showPage(int page) {
        if (layout == null || page < 0 || page >= pages.size()) {
            return;
        }
        current = page;
        GuidePage guidePage = pages.get(page);
        layout.removeAllViews();
        // Inflated with the layer as parent but not attached, so the page root keeps its XML
        // layout params. Listed ids that are missing from the page are skipped.
        View view = LayoutInflater.from(activity).inflate(guidePage.getLayoutRes(), layout, false);
        layout.addView(view);
        for (int id : guidePage.getNextIds()) {
            View next = view.findViewById(id);
            if (next != null) {
                next.setOnClickListener(v -> showNextPage());
            }
        }
        // Runs after the next-ids are wired, so it may replace those click listeners or call
        // showPage itself.
        if (guidePage.getOnLayoutInflatedListener() != null) {
            guidePage.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(page);
        }
    }

    /** 最后一页时移除引导层 */
    public void showNextPage() {
        if (current < pages.size() - 1) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    public void remove() {
        if (layout == null) {
            return;
        }
        ((ViewGroup) layout.getParent()).removeView(layout);
        // Cleared so that a second remove, or any later showPage, does nothing.
        layout = null;
        if (onGuideChangedListener != null) {
            onGuideChangedListener.onRemoved(this);
        }
    }
}
