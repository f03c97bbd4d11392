/*
 * Fluent builder for a guide overlay: each setter stores one option and returns this. show passes
 * all the options, with the same pages list object, to a new Controller and shows it at once.
 * label is the key of the shown-once flag, so guides left at the default empty label share one
 * flag.
 */
package com.talmedor.app.zmn.widget;

import android.app.Activity;

import com.talmedor.app.zmn.widget.core.Controller;
import com.talmedor.app.zmn.widget.listener.OnGuideChangedListener;
import com.talmedor.app.zmn.widget.listener.OnPageChangedListener;
import com.talmedor.app.zmn.widget.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Descr: 新手引导构建器
 */
public class NewbieGuide {

    private final Activity activity;
    private String label = "";
    private boolean alwaysShow;
    private OnGuideChangedListener onGuideChangedListener;
    private OnPageChangedListener onPageChangedListener;
    private final List<GuidePage> pages = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    /** false 时同一 label 只显示一次 */
    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public NewbieGuide setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.onGuideChangedListener = listener;
        return this;
    }

    public NewbieGuide setOnPageChangedListener(OnPageChangedListener listener) {
        this.onPageChangedListener = listener;
        return this;
    }

    public NewbieGuide addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * Each call builds a new Controller. The list is not copied, so pages added after show also
     * reach the controllers already made.
     */
    public Controller show() {
        Controller controller = new Controller(activity, label, alwaysShow, onGuideChangedListener, onPageChangedListener, pages);
        controller.show();
        return controller;
    }
}
