/*
 * Fills the base file-list screen with audio files. initData attaches a WeChatVoiceAdapter to the
 * base class's files list, sends check changes to onItemCheckChanged, and then calls loadFiles.
 * The base class drives scanning and deletion through four hooks. fileBean filters and converts
 * each file, pathOf gives the path to delete, and isCheck and setCheck read and write the
 * selection.
 */
package com.melnetec.superclean.activity.cleanaudio;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceAdapter;
import com.melnetec.superclean.base.BaseFileListActivity;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.utils.AudioFileUtil;

import java.io.File;

/**
 * 音频清理：列出存储卡上的音频文件，删除勾选的文件
 */
public class AudioCleanActivity extends BaseFileListActivity<AudioFileBean> {

    @Override
    protected int getLayoutId() {
        return R.layout.act_audio_clean;
    }

    @Override
    protected void initData() {
        // The adapter is given the same files list object the base class holds, so the two share
        // one list.
        WeChatVoiceAdapter voiceAdapter = new WeChatVoiceAdapter(this, files);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(voiceAdapter);
        voiceAdapter.setOnCheckBoxChangeListener(new WeChatVoiceAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Only the checked state is passed on; the base class handles the rest.
                onItemCheckChanged(isChecked);
            }
        });
        adapter = voiceAdapter;
        loadFiles();
    }

    @Override
    protected AudioFileBean fileBean(File file) {
        // Returning null skips any file whose path is not recognised as audio.
        if (!AudioFileUtil.isAudioFile(file.getPath())) {
            return null;
        }
        // Size in bytes and last-modified time in epoch milliseconds come straight from File.
        return new AudioFileBean(file.getPath(), file.getName(), file.length(), file.lastModified());
    }

    @Override
    protected String pathOf(AudioFileBean bean) {
        return bean.getPath();
    }

    @Override
    protected boolean isCheck(AudioFileBean bean) {
        return bean.isCheck();
    }

    @Override
    protected void setCheck(AudioFileBean bean, boolean check) {
        bean.setCheck(check);
    }
}
