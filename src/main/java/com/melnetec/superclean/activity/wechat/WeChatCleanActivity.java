package com.melnetec.superclean.activity.wechat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.picture.WeChatPictureCleanActivity;
import com.melnetec.superclean.activity.wechat.video.WeChatVideoCleanActivity;
import com.melnetec.superclean.activity.wechat.voice.WeChatVoiceActivity;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.utils.AudioFileUtil;
import com.melnetec.superclean.utils.CleanUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 微信清理：语音、视频、图片三项及其扫描到的大小，点击进入各自的清理页
 */
public class WeChatCleanActivity extends BaseActivity {

    /** 微信各清理页的扫描完成回调 */
    public interface ScanCallback {
        void onFinished();
    }

    @BindView(R.id.tv_voice_size)
    TextView tvVoiceSize;
    @BindView(R.id.tv_video_size)
    TextView tvVideoSize;
    @BindView(R.id.tv_picture_size)
    TextView tvPictureSize;

    private long voiceSize, videoSize, pictureSize;
    private SizeScanTask scanTask;

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_clean;
    }

    @Override
    protected void initData() {
        scan();
    }

    private void scan() {
        scanTask = new SizeScanTask(new ScanCallback() {
            @Override
            public void onFinished() {
                tvVoiceSize.setText(CleanUtils.formatSizeLabel(context, voiceSize));
                tvVideoSize.setText(CleanUtils.formatSizeLabel(context, videoSize));
                tvPictureSize.setText(CleanUtils.formatSizeLabel(context, pictureSize));
            }
        });
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanTask.cancel(true);
    }

    @OnClick({R.id.iv_back, R.id.rl_voice, R.id.rl_video, R.id.rl_picture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_voice:
                startActivity(new Intent(this, WeChatVoiceActivity.class));
                break;
            case R.id.rl_video:
                startActivity(new Intent(this, WeChatVideoCleanActivity.class));
                break;
            case R.id.rl_picture:
                startActivity(new Intent(this, WeChatPictureCleanActivity.class));
                break;
            default:
                break;
        }
    }

    /** 各清理页删除文件后重新计算大小 */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Clean event) {
        if (event.taskId == ET_Clean.EVENT_WE_CHAT_DELETE) {
            scan();
        }
    }

    /**
     * 与三个清理页扫描相同的目录：账号目录（32 个字符）下的 voice2、video、image、image2，以及 Pictures/WeiXin
     */
    private class SizeScanTask extends AsyncTask<Void, Void, Void> {

        private final ScanCallback callback;
        private long voice, video, picture;

        SizeScanTask(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            File[] uidDirs = new File(root + "/Android/data/com.tencent.mm/MicroMsg").listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.length() == 32;
                }
            });
            if (uidDirs != null) {
                for (File uidDir : uidDirs) {
                    add(new File(uidDir, "voice2"));
                    add(new File(uidDir, "video"));
                    add(new File(uidDir, "image"));
                    add(new File(uidDir, "image2"));
                }
            }
            add(new File(root + "/Pictures/WeiXin"));
            return null;
        }

        private void add(File dir) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    add(file);
                } else if (AudioFileUtil.isAudioFile(file.getPath())) {
                    voice += file.length();
                } else if (AudioFileUtil.isVideoFile(file.getPath())) {
                    video += file.length();
                } else if (AudioFileUtil.isImageFile(file.getPath())) {
                    picture += file.length();
                }
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            voiceSize = voice;
            videoSize = video;
            pictureSize = picture;
            callback.onFinished();
        }
    }
}
