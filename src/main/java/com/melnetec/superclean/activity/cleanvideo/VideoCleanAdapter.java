/*
 * Grid adapter for the video list: each bound row loads the bean's path into an image view, shows
 * a check box tied to the bean's check flag, and has a play button. Check changes write to the
 * bean first and then notify the optional SelectionListener, which the activity uses to update its
 * delete label. The play button opens PlayVideoActivity with the file path.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.common.android.library_imageloader.ImageLoader;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.PlayVideoActivity;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.VideoFileBean;

import java.util.List;

/**
 * <p>描述：垃圾视频清理</p>
 */
public class VideoCleanAdapter extends BaseRecyAdapter<VideoFileBean> {
    /**
     * Used both for image loading and to start the player activity.
     */
    private Context context3;

    public interface SelectionListener {
        /**
         * isSelected is the new check state and size is that bean's size.
         */
        void onSelectionChanged(boolean isSelected, long size);
    }

    /**
     * May stay null; check changes then update the bean only.
     */
    private VideoCleanAdapter.SelectionListener listener;

    public void setListener(VideoCleanAdapter.SelectionListener listener) {
        this.listener = listener;
    }

    public VideoCleanAdapter(Context context, List<VideoFileBean> mList) {
        super(context, mList);
        this.context3 = context;
    }

    @Override
    protected int getItemLayout(ViewGroup parent, int viewType) {
        return R.layout.item_video_clean_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoFileBean bean, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
        ImageLoader.load(context3, bean.getPath(), imageView);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        // Holders are recycled, so the old listener, which captured a previous bean, is cleared
        // before setChecked; otherwise restoring the state would write into that bean and call the
        // listener.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(bean.isCheck());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the callback so a listener summing over the list sees
                // the new state.
                bean.setCheck(isChecked);
                if (listener != null) listener.onSelectionChanged(isChecked, bean.getSize());
            }
        });
        holder.getView(R.id.iv_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context3, PlayVideoActivity.class);
                // The file path is passed under the "path" key.
                intent.putExtra("path", bean.getPath());
                context3.startActivity(intent);
            }
        });

    }
}
