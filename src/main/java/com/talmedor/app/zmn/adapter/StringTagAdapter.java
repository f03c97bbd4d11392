/*
 * Supplies flexbox tag views for a list of strings, optionally with some preselected. Tags are
 * matched to data by text equality, empty strings count as null items, and each view is built in
 * addTag as a padded, centred 14dp label carrying the adapter's default and selected drawables and
 * text colours.
 */
package com.talmedor.app.zmn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.talmedor.app.zmn.widget.StringTagView;

import java.util.List;

import zhouyou.flexbox.adapter.TagAdapter;

public class StringTagAdapter extends TagAdapter< StringTagView,String> {


    public StringTagAdapter(Context context, List<String> datas) {
        // Without a selection list, null is passed as the selected data.
        this(context,datas,null);
    }

    public StringTagAdapter(Context context, List<String> datas, List<String> selectedDatas) {
        super(context, datas, selectedDatas);
    }

    @Override
    protected boolean checkIsItemSame(StringTagView tag, String data) {
        // TextUtils.equals treats two nulls as equal, so a tag with no item matches null data.
        return TextUtils.equals(tag.getItem(),data);
    }

    @Override
    protected boolean checkIsItemNull(String data) {
        return TextUtils.isEmpty(data);
    }

    @Override
    protected StringTagView addTag(String data) {
        StringTagView tagView = new StringTagView(getContext());
        // Padding is 20 raw pixels on each side, while the text size below is in dp.
        tagView.setPadding(20,20,20,20);
        TextView textView = tagView.getTextView();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.CENTER);
        tagView.setItemDefaultDrawable(itemDefaultDrawable);
        tagView.setItemSelectDrawable(itemSelectDrawable);
        tagView.setItemDefaultTextColor(itemDefaultTextColor);
        tagView.setItemSelectTextColor(itemSelectTextColor);
        tagView.setItem(data);
        return tagView;
    }
}
