package com.melnetec.superclean.base;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.android.library_common.util_ui.AC_Base;

import java.util.List;

public abstract class BaseTAdapter<T extends BaseItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public abstract int getLayoutId();

    protected AC_Base baseActivity;

    public BaseTAdapter(AC_Base baseActivity, @Nullable List<T> data) {
        super(data);
        // getLayoutId is called during construction, before subclass fields are set, so it must
        // return a value that does not depend on them.
        this.y = getLayoutId();
        this.baseActivity = baseActivity;
    }


}
