/*
 * Fills one menu cell from a BN_MainMenu: title text, an icon taken from the item's resource id,
 * and a rectangle background built from color_05 and color_11. Views come from
 * VH_Menu_Grid_ViewBinding, which must run before bindData.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_MainMenu;

public class VH_Menu_Grid extends com.common.android.library_common.fragment.adapter.BaseViewHolder<BN_MainMenu> {

    private Context mContext;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.ll_main_menu)
    LinearLayout ll_main_menu;

    public VH_Menu_Grid(Context mContext) {
       this.mContext = mContext;
    }

    @Override
    public void bindData(int position, BN_MainMenu data) {
        tv_title.setText(data.getTitle());
        // getTitleRes is used directly as a drawable resource id.
        iv_title.setImageResource(data.getTitleRes());
        // A new drawable is made for each bind, so cells never share one background instance.
        GradientDrawable gradientDrawable = Utils_Shape.createShape(mContext, Utils_Shape.ShapeType.RECTANGLE, mContext.getResources().getColor(R.color.color_05), mContext.getResources().getColor(R.color.color_11), 1, 8);
        ll_main_menu.setBackgroundDrawable(gradientDrawable);
    }
}
