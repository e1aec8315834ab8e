/*
 * Plays the video whose path comes from the launching intent as soon as initData runs, and closes
 * the screen when the back icon is tapped.
 */
package com.melnetec.superclean.activity;

import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;

/**
 * 播放本地视频：文件路径由 "path" 传入，返回键关闭
 */
public class PlayVideoActivity extends BaseActivity {
    @BindView(R.id.video_view)
    VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_play_video;
    }

    @Override
    protected void initData() {
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // start is called right after the path is set, without waiting for preparation. VideoView
        // begins playback once the media is ready.
        videoView.start();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }
}
