/*
 * Fills one list row from a BN_WeixinImRublish: title and description text, the icon resource, and
 * a formatted file size. The context passed to the constructor is used here only for formatting
 * that size.
 */
package com.melnetec.superclean.activity.home.weixinspecial.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.fragment.adapter.BaseViewHolder;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.home.BN_WeixinImRublish;
import com.melnetec.superclean.utils.CleanUtils;

public class VH_IM_Rublish extends BaseViewHolder<BN_WeixinImRublish> {

    private Context context;

    @BindView(R.id.iv_app_rublish)
    ImageView iv_app_rublish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_app_total_size)
    TextView tv_app_total_size;

    public VH_IM_Rublish(Context context) {
        this.context = context;
    }

    @Override
    public void bindData(int position, BN_WeixinImRublish imRublish) {

        tv_title.setText(imRublish.getTitle());
        iv_app_rublish.setImageResource(imRublish.getTitleRes());
        tv_desc.setText(imRublish.getDesc());
        long fileSize = imRublish.getFileSize();
        // Spaces are removed from the formatted size, so if formatSize returned "1.5 MB" the row
        // would show "1.5MB".
        tv_app_total_size.setText(CleanUtils.formatSize(context, fileSize).replace(" ", ""));
    }
}
