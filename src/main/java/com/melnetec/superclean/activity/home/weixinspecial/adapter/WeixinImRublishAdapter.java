/*
 * Supplies the rows of the fragment's list: every row uses the item_im_rublish layout, and each
 * createViewHolder call builds a new VH_IM_Rublish with the given context. The viewHolder field
 * keeps only the most recently created holder.
 */
package com.melnetec.superclean.activity.home.weixinspecial.adapter;

import android.content.Context;

import com.common.android.library_common.fragment.adapter.BaseListAdapter;
import com.common.android.library_common.fragment.adapter.BaseViewHolder;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_WeixinImRublish;

//微信app ADAPTER
public class WeixinImRublishAdapter extends BaseListAdapter<BN_WeixinImRublish> {

    VH_IM_Rublish viewHolder;

    public WeixinImRublishAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseViewHolder createViewHolder(Context context) {
        viewHolder = new VH_IM_Rublish(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_im_rublish;
    }
}
