/*
 * Builds a popup in code: a year and a month NumberPicker above an OK button. When OK is pressed,
 * it reports the picked year and month to the listener, with day fixed at 1. Call setYearMonth
 * before show, since only it gives the year picker its range and sets both pickers to the current
 * year and month.
 */
package com.talmedor.app.zmn.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/**
 * Descr: 年月选择弹窗（月份从 1 开始）
 */
public class CompositePopupWindow extends PopupWindow {

    public interface OnSelectCompositeListener {
        void onSelect(int year, int month, int day);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private OnSelectCompositeListener listener;

    public CompositePopupWindow(Activity activity) {
        super(activity);
        yearPicker = new NumberPicker(activity);
        monthPicker = new NumberPicker(activity);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        LinearLayout pickers = new LinearLayout(activity);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(yearPicker);
        pickers.addView(monthPicker);
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(this::onOk);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(pickers);
        root.addView(ok);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a non-null background together let a tap outside the popup
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** 初始化为当前年月 */
    public void setYearMonth() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // The range runs from ten years back to one ahead, twelve choices. Calendar.MONTH is
        // zero-based, hence the + 1 below.
        yearPicker.setMinValue(year - 10);
        yearPicker.setMaxValue(year + 1);
        yearPicker.setValue(year);
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
    }

    public void setSelectComposite(OnSelectCompositeListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        // showAsDropDown places the popup under the anchor view.
        showAsDropDown(anchor);
    }

    public boolean isShow() {
        return isShowing();
    }

    private void onOk(View v) {
        // With no listener set, OK only dismisses.
        if (listener != null) {
            listener.onSelect(yearPicker.getValue(), monthPicker.getValue(), 1);
        }
        dismiss();
    }
}
