/*
 * Row holder contract: subclasses get each row's position and item through bindData.
 */
package com.common.android.library_common.fragment.adapter;

/**
 * 列表行：视图由 ButterKnife 绑定（X_ViewBinding），bindData 填数据
 */
public abstract class BaseViewHolder<T> {

    public abstract void bindData(int position, T data);
}
