/*
 * Base adapter for lists whose rows all use one layout. Every holder is inflated from mLayoutId,
 * and a subclass only maps one item onto its holder in convert. The adapter reads its list by
 * position. replaceAll and clear change that list in place and then call notifyDataSetChanged, so
 * the RecyclerView redraws every row.
 */
package com.jcodecraeer.xrecyclerview.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Descr: 通用单布局 RecyclerView 适配器
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonRecycleViewAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<T>());
    }

    public CommonRecycleViewAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty ArrayList, so getItemCount and onBindViewHolder never meet
        // null. A passed list is kept by reference, so later changes by the caller show up after
        // the next notify.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public abstract void convert(ViewHolderHelper holder, T t);

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null convertView makes get inflate a fresh row from mLayoutId, using parent for layout
        // params without attaching it.
        ViewHolderHelper holder = ViewHolderHelper.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, holder, viewType);
        return holder;
    }

    /** 子类可在此为 item 设置点击 */
    protected void setListener(ViewGroup parent, ViewHolderHelper holder, int viewType) {
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void replaceAll(List<T> elements) {
        // The copy comes first because elements may be mDatas itself: clearing before copying
        // would empty both lists, and the adapter would end with no rows.
        List<T> copy = new ArrayList<>(elements);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
