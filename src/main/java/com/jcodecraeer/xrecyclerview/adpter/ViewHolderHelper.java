/*
 * A ViewHolder that inflates a row layout and stores itself as the row view's tag, so get can hand
 * back the same holder when given an already-built view. setOnClickListener returns the holder so
 * calls can be chained.
 */
package com.jcodecraeer.xrecyclerview.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmedor.app.zmn.adapter.SuperViewHolder;

/**
 * Descr: 通用 ViewHolder，子控件缓存在 SuperViewHolder
 */
public class ViewHolderHelper extends SuperViewHolder {

    public ViewHolderHelper(View itemView) {
        super(itemView);
        // The tag is what get casts back on reuse. A view with no tag gives null from getTag, so
        // get would return null for it.
        itemView.setTag(this);
    }

    public static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolderHelper(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ViewHolderHelper) convertView.getTag();
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
