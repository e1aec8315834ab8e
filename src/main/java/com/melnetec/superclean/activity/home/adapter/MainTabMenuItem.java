/*
 * List adapter for BN_MainTabMenu items that uses item_main_tab_menu rows with VH_Tab_Menu_Grid
 * holders. It also exposes the last holder it created.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_MainTabMenu;

public class MainTabMenuItem extends com.common.android.library_common.fragment.adapter.BaseListAdapter<BN_MainTabMenu> {

    VH_Tab_Menu_Grid viewHolder;

    public MainTabMenuItem(Context context) {
        super(context);
    }

    @Override
    protected com.common.android.library_common.fragment.adapter.BaseViewHolder createViewHolder(Context context) {
        viewHolder = new VH_Tab_Menu_Grid(context);

        return viewHolder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_main_tab_menu;
    }

    /**
     * Returns whichever holder createViewHolder made last, or null if none has been made yet.
     */
    public VH_Tab_Menu_Grid getViewHolder() {
        return viewHolder;
    }
}
