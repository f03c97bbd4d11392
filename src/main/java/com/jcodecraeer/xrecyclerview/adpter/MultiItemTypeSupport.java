package com.jcodecraeer.xrecyclerview.adpter;

/**
 * Descr: 多种 item 类型的布局与类型
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int itemType);

    int getItemViewType(int position, T t);
}
