/*
 * Binds each PictureFileBean to a grid cell that shows a center-cropped thumbnail loaded from its
 * path and a check box. The box and the bean's check flag are kept in step, and every change the
 * user makes is reported with the file's size to an optional listener.
 */
package com.melnetec.superclean.activity.cleanpicture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.common.android.library_imageloader.ImageLoader;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.PictureFileBean;

import java.util.List;

/**
 * <p>描述：图片清理（缩略图 + 勾选框）</p>
 */
public class PictureCleanAdapter extends BaseRecyAdapter<PictureFileBean> {

    public interface OnItemCheckListener {
        /**
         * Called with the new state and the file size in bytes each time a box is toggled.
         */
        void onItemChecked(boolean isChecked, long size);
    }

    /**
     * Null until setListener is called. Toggling still updates the bean without it.
     */
    private OnItemCheckListener listener;

    public PictureCleanAdapter(Context context, List<PictureFileBean> list) {
        super(context, list);
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayout(ViewGroup parent, int viewType) {
        return R.layout.item_picture_clean_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final PictureFileBean bean, int position) {
        ImageLoader.loadCenterCrop(context, bean.getPath(), (ImageView) holder.getView(R.id.iv_image));
        CheckBox checkBox = holder.getView(R.id.check_box);
        // 复用的条目先清掉旧监听，再按数据设置勾选状态
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(bean.isCheck());
        // The new listener captures this row's bean, so a recycled holder reports only the bean
        // most recently bound to it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the listener runs, so a listener that reads the beans
                // sees the new state.
                bean.setCheck(isChecked);
                if (listener != null) listener.onItemChecked(isChecked, bean.getSize());
            }
        });
    }
}
