/*
 * Fills one tab menu cell from a BN_MainTabMenu: title, icon, background, and an optional content
 * line whose tail is coloured color_22. Where the colour starts depends only on the cell's
 * position. Views are assigned by VH_Tab_Menu_Grid_ViewBinding before bindData runs.
 */
package com.melnetec.superclean.activity.home.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.shape.Utils_Shape;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_MainTabMenu;

public class VH_Tab_Menu_Grid extends com.common.android.library_common.fragment.adapter.BaseViewHolder<BN_MainTabMenu> {

    private Context mContext;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_title)
    ImageView iv_title;
    @BindView(R.id.ll_main_menu)
    LinearLayout ll_main_menu;

    public VH_Tab_Menu_Grid(Context mContext) {
       this.mContext = mContext;
    }

    @Override
    public void bindData(int position, BN_MainTabMenu data) {
        tv_title.setText(data.getTitle());

        // INVISIBLE rather than GONE keeps the line's space, so hidden and shown cells keep the
        // same height.
        if (data.isHide()){
            tv_content.setVisibility(View.INVISIBLE);
        }else{
            tv_content.setVisibility(View.VISIBLE);
            String content = data.getContent();
            // The colour starts at 4 for position 0, at 0 for position 1, at 2 for position 2 and
            // at 5 for every later position. For example, "ABCDEF" at position 2 colours "CDEF".
            int digitSs = 4;
            if (position == 0)
                digitSs = 4;
            else if (position == 1)
                digitSs = 0;
            else if (position == 2)
                digitSs = 2;
            else
                digitSs = 5;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_22));
            // setSpan throws if the start is past the end of content, for example a
            // three-character content at position 0. INCLUSIVE_EXCLUSIVE means text inserted at
            // the start of the range takes the colour, while text inserted at its end does not.
            builder.setSpan(redSpan, digitSs, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content.setText(builder);
        }

        iv_title.setImageResource(data.getTitleRes());
        // The same background as VH_Menu_Grid, rebuilt on each bind so cells don't share a
        // drawable.
        GradientDrawable gradientDrawable = Utils_Shape.createShape(mContext, Utils_Shape.ShapeType.RECTANGLE, mContext.getResources().getColor(R.color.color_05), mContext.getResources().getColor(R.color.color_11), 1, 8);
        ll_main_menu.setBackgroundDrawable(gradientDrawable);
    }
}
