/*
 * Quick adapter whose single row layout comes from getLayoutId(), inflated each time a default
 * holder is created, with the owning activity kept for subclasses.
 */
package com.melnetec.superclean.base;

import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.android.library_common.util_ui.AC_Base;

import java.util.List;

public abstract class BaseTAdapter<T extends BaseItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public abstract int getLayoutId();

    protected AC_Base baseActivity;

    public BaseTAdapter(AC_Base baseActivity, @Nullable List<T> data) {
        // The layout id 0 given to the super class is not inflated, because onCreateDefViewHolder
        // supplies getLayoutId().
        super(0, data);
        this.baseActivity = baseActivity;
    }

    /** 列表项布局取 getLayoutId() */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId());
    }


}
