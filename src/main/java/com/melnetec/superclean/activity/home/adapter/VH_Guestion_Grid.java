/*
 * Fills one grid cell from a BN_Guestion: the title shows the item's value, and the background is
 * a rectangle drawn in color_07 when the item is selected and in color_11 otherwise. Both shapes
 * use the same other arguments, so only the colour changes with the selection.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.my.BN_Guestion;

public class VH_Guestion_Grid extends com.common.android.library_common.fragment.adapter.BaseViewHolder<BN_Guestion> {

    private Context mContext;
    /**
     * Stays null until VH_Guestion_Grid_ViewBinding assigns it, so bindData depends on that
     * binding having run.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;

    public VH_Guestion_Grid(Context mContext) {
       this.mContext = mContext;
    }

    @Override
    public void bindData(int position, BN_Guestion data) {
        tv_title.setText(data.getValue());
        // Both branches set a background, so a reused holder never keeps the highlight of an
        // earlier selected item.
        if (data.isSelect()){
            GradientDrawable gradientDrawable = Utils_Shape.createShape(mContext, Utils_Shape.ShapeType.RECTANGLE, mContext.getResources().getColor(R.color.color_07), mContext.getResources().getColor(R.color.color_07), 1, 5);
            tv_title.setBackgroundDrawable(gradientDrawable);
        }else {
            //还原背景
            GradientDrawable gradientDrawable = Utils_Shape.createShape(mContext, Utils_Shape.ShapeType.RECTANGLE, mContext.getResources().getColor(R.color.color_11), mContext.getResources().getColor(R.color.color_11), 1, 5);
            tv_title.setBackgroundDrawable(gradientDrawable);
        }
    }
}
