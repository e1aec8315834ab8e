/*
 * List adapter for BN_Guestion items. It inflates item_guestion_menu for each row and pairs it
 * with a VH_Guestion_Grid holder.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.my.BN_Guestion;

public class GuestionGridItem extends com.common.android.library_common.fragment.adapter.BaseListAdapter<BN_Guestion> {

    /**
     * Overwritten on every createViewHolder call, so it holds only the most recently created
     * holder.
     */
    VH_Guestion_Grid viewHolder;

    public GuestionGridItem(Context context) {
        super(context);
    }

    @Override
    protected com.common.android.library_common.fragment.adapter.BaseViewHolder createViewHolder(Context context) {
        viewHolder = new VH_Guestion_Grid(context);
        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_guestion_menu;
    }

}
