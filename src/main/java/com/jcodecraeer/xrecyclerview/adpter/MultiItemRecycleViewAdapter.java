/*
 * Lets one adapter show items with different layouts. A MultiItemTypeSupport maps each position
 * and its item to a view type, and maps that view type to a layout id, which onCreateViewHolder
 * inflates. The superclass gets -1 as its layout id because the layouts come from the support
 * object instead.
 */
package com.jcodecraeer.xrecyclerview.adpter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>如果item中有多种类型，请使用此类来实现adapter</p>
 *
 */
public abstract class MultiItemRecycleViewAdapter<T> extends CommonRecycleViewAdapter<T> {
    protected MultiItemTypeSupport<T> mMultiItemTypeSupport;// item中类型支持类

    /**
     * 初始化配置
     * @param context
     * @param datas
     * @param multiItemTypeSupport
     */
    public MultiItemRecycleViewAdapter(Context context, List<T> datas, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1, datas);
        mMultiItemTypeSupport = multiItemTypeSupport;

        // Throwing after assignment means instances built by these constructors always have a
        // support object, so the null fallbacks below never run for them.
        if (mMultiItemTypeSupport == null) {
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
        }
    }

    public MultiItemRecycleViewAdapter(Context context, MultiItemTypeSupport<T> multiItemTypeSupport) {
        super(context, -1);
        mMultiItemTypeSupport = multiItemTypeSupport;

        if (mMultiItemTypeSupport == null) {
            throw new IllegalArgumentException("the mMultiItemTypeSupport can not be null.");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (mMultiItemTypeSupport != null)
            return mMultiItemTypeSupport.getItemViewType(position, mDatas.get(position));
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mMultiItemTypeSupport == null)
            return super.onCreateViewHolder(parent, viewType);

        int layoutType = mMultiItemTypeSupport.getLayoutId(viewType);
        ViewHolderHelper holder = ViewHolderHelper.get(mContext, null, parent, layoutType, -1);
        // The view type is passed along so listeners can tell which layout the holder was built
        // from.
        setListener(parent, holder, viewType);
        return holder;
    }
}
