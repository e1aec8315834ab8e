/*
 * List adapter for BN_MainMenu items. It inflates item_main_menu and gives each row a VH_Menu_Grid
 * holder.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_MainMenu;

public class MainMenuItem extends com.common.android.library_common.fragment.adapter.BaseListAdapter<BN_MainMenu> {

    /**
     * Replaced on each createViewHolder call; only the newest holder is kept.
     */
    VH_Menu_Grid viewHolder;

    public MainMenuItem(Context context) {
        super(context);
    }

    @Override
    protected com.common.android.library_common.fragment.adapter.BaseViewHolder createViewHolder(Context context) {
        viewHolder = new VH_Menu_Grid(context);

        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_main_menu;
    }

}
