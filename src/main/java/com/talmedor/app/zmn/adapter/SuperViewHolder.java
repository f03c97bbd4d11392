/*
 * A RecyclerView holder that caches child views by id, so each id is searched in the item view
 * once and later lookups read the SparseArray.
 */
package com.talmedor.app.zmn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 缓存条目中已查找过的子View
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    public SuperViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A missing view is cached as null and therefore searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
