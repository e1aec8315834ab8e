/*
 * Binds each AudioFileBean to a row showing its name, date, formatted size and a checkbox. The
 * tick state lives on the bean, not the view, so recycled rows redraw correctly. Ticks flow from
 * the checkbox into the bean and then to the listener the activity sets. The list passed in is the
 * activity's own, so changes made there appear after notifyDataSetChanged.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseRecyAdapter;
import com.melnetec.superclean.base.BaseViewHolder;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.DateUtils;

import java.io.File;
import java.util.List;

public class WeChatVoiceAdapter extends BaseRecyAdapter<AudioFileBean> {
    private Context context;
    private List<AudioFileBean> audioList;
    private OnCheckBoxChangeListener checkBoxListener;

    public WeChatVoiceAdapter(Context context, List<AudioFileBean> list) {
        super(context, list);
        this.context = context;
        audioList = list;
    }

    @Override
    protected void convert(BaseViewHolder holder, final AudioFileBean bean, int position) {
        holder.setText(R.id.tv_name, bean.getName());
        File file = new File(bean.getPath());

        holder.setText(R.id.tv_date, DateUtils.formatMillis(bean.getCreateTime(), DateUtils.chineseDatePattern));
        holder.setText(R.id.tv_size, CleanUtils.formatSizeLabel(context, bean.getSize()));
        ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(null);
        holder.setChecked(R.id.check_box, bean.isCheck());
        ((CheckBox) holder.getView(R.id.check_box)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The bean is updated before the listener runs, so the activity sees current
                // state.
                bean.setCheck(isChecked);
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckChanged(isChecked);
                }
            }
        });

    }

    /**
     * Returns the same list reference given to the constructor, not a copy.
     */
    public List<AudioFileBean> getAudioList() {
        return audioList;
    }

    @Override
    protected int getItemLayout(ViewGroup parent, int viewType) {
        return R.layout.item_wechat_voice_clean_list;
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener listener) {
        this.checkBoxListener = listener;
    }

    public interface OnCheckBoxChangeListener {
        void onCheckChanged(boolean isChecked);
    }
}
