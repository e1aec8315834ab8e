/*
 * Shows the version details held in AppVersionStore and mirrors download progress from ET_Update
 * events on the main thread. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy. It closes itself when progress reaches 100.
 */
package com.melnetec.superclean.upgrade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Update;
import com.melnetec.superclean.bean.system.BN_AppVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更新弹窗：NotificationService 下载时弹出，显示新版本信息和下载进度；强制更新时不能返回关闭
 */
public class TranslucentActivity extends Activity {
    private boolean forceUpdate;
    private ProgressBar progressBar;
    private TextView tvProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_translucent);
        // Read from the launching intent. When true, back presses are swallowed, and this code
        // closes the screen only at 100 percent.
        forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
        progressBar = findViewById(R.id.n_progress);
        tvProgress = findViewById(R.id.n_process_per);
        BN_AppVersion appVersion = AppVersionStore.appVersion;
        // With no stored version, the texts keep their layout defaults and only progress updates.
        if (appVersion != null) {
            ((TextView) findViewById(R.id.tv_version)).setText("发现新版本 v" + appVersion.getVersion() + "  " + appVersion.getSize());
            ((TextView) findViewById(R.id.tv_desc)).setText(appVersion.getRemark());
        }
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Update event) {
        // Events with other task ids are ignored.
        if (event.taskId == ET_Update.TASKID_REFRESH) {
            progressBar.setProgress(event.progress);
            // Shown as a bare integer percentage: 42 becomes "42%".
            tvProgress.setText(event.progress + "%");
            // 下载完成后安装界面接手
            if (event.progress == 100) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!forceUpdate) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
