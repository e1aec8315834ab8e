/*
 * Walks external storage on a background thread looking for large archive, video and audio files,
 * then hands them to DeepCleanActivity. initData starts a rotation and launches FileScanTask on
 * the AsyncTask thread pool. scanDirectory recurses through the tree, skipping filtered paths and
 * files under 50 MB, and appends matches to the shared foundFiles list while throttled progress
 * updates show the current path. On completion the callback starts DeepCleanActivity with
 * foundFiles as the list extra and finishes. Back is blocked, and onDestroy cancels the task,
 * which the walk checks before each entry.
 */
package com.melnetec.superclean.activity.cleandeep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.common.android.library_common.util_common.DebugTrace;
import com.melnetec.superclean.R;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.BigFileBean;
import com.melnetec.superclean.utils.ActivityStateUtils;
import com.melnetec.superclean.utils.AudioFileUtil;
import com.melnetec.superclean.utils.RotationAnimUtils;
import com.melnetec.superclean.utils.Utils_Event;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description :深度清理的(大文件清理)的扫描页面
 */
public class DeepCleanScanActivity extends BaseActivity {
    /**
     * Set when the activity object is constructed; it is both the scan root and the prefix
     * stripped from paths shown in tvDesc.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Shared by every recursive scanDirectory call and returned at the end, so the result passed
     * to onScanFinished is this same list.
     */
    private List<BigFileBean> foundFiles = new ArrayList<>();
    private FileScanTask scanTask;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;

    private void startScan() {
        foundFiles = new ArrayList<>();
        scanTask = new FileScanTask(new ScanCallback() {
            @Override
            public void onScanFinished(List<BigFileBean> result) {
                //扫描完成
                Intent intent = new Intent(DeepCleanScanActivity.this, DeepCleanActivity.class);
                // foundFiles and result refer to one list; the cast holds because startScan
                // creates it as an ArrayList.
                intent.putParcelableArrayListExtra("list", (ArrayList<BigFileBean>) foundFiles);
                startActivity(intent);
                scanTask.cancel(true);
                finish();
            }
        });
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null) {
            // Cancelling stops the walk at the next entry through the isCancelled check, and
            // AsyncTask then skips onPostExecute, so the callback does not run.
            scanTask.cancel(true);
        }
    }

    @Override
    protected void initData() {
        RotationAnimUtils.rotateTenTimes(ivBg);
        startScan();
        Utils_Event.onEvent("deep_clean_during");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_deep_clean_scan;
    }

    private class FileScanTask extends AsyncTask<Void, String, List<BigFileBean>> {

        private ScanCallback callback;

        public FileScanTask(ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Progress can arrive after the activity is gone, so an update is dropped unless the
            // activity is still alive.
            if (!ActivityStateUtils.isActivityAlive(DeepCleanScanActivity.this)) return;
            if (!TextUtils.isEmpty(values[0])) {
                tvDesc.setText(values[0].replace(rootPath, ""));
            }
        }

        @Override
        protected List<BigFileBean> doInBackground(Void... voids) {
            File rootDir = new File(rootPath);
            return scanDirectory(rootDir);
        }

        @Override
        protected void onPostExecute(List<BigFileBean> result) {
            if (callback != null) {
                callback.onScanFinished(result);
            }
        }

        private long lastPublishTime;

        public List<BigFileBean> scanDirectory(File dir) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // scanTask is the outer field pointing at this task, so onDestroy's cancel
                    // ends this loop and then, one level at a time, each recursion above it.
                    if (scanTask.isCancelled()) {
                        break;
                    } else {
                        DebugTrace.debug("当前文件夹或文件是 " + file.getName());

                        String curPath = file.getPath();
                        // A matching path is skipped whether it is a file or a directory, so a
                        // filtered directory's whole subtree is never visited.
                        if (curPath.contains("Android/data")
                                || curPath.contains("Tencent/MicroMsg")
                                || curPath.contains(".photoShare/thumb")
                                || curPath.contains("alipay/")
                        ) {
                            //过滤文件路径
                            continue;
                        }

                        // At most one path is published per 50 ms, which keeps a fast walk from
                        // flooding the main thread; lastPublishTime starts at 0, so the first
                        // entry is always shown.
                        if (System.currentTimeMillis() - lastPublishTime > 50) {
                            publishProgress(file.getPath());
                            lastPublishTime = System.currentTimeMillis();
                        }
                        // Recursion adds into foundFiles directly, so its return value is not
                        // needed here.
                        if (file.isDirectory()) {
                            scanDirectory(file);
                        } else if (file.length() / 1024 / 1024 < 50) {
                            //过滤文件大小,小于50MB忽略
                            continue;
                        } else {
                            // Only files of at least 50 whole megabytes get here: integer division
                            // turns 52,428,799 bytes into 49 and skips the file, while 52,428,800
                            // gives 50 and keeps it.
                            String filePath = file.getPath();
                            long length = file.length();
                            // Type codes 0, 1 and 2 are given in zip, video, audio order of
                            // checking, and a file that matches none of the three is not recorded.
                            if (AudioFileUtil.isZipFile(filePath)) {
                                //压缩包
                                BigFileBean bigFileBean = new BigFileBean(file.getName(), length, filePath, 0);
                                foundFiles.add(bigFileBean);
                            } else if (AudioFileUtil.isVideoFile(filePath)) {
                                //视频
                                BigFileBean bigFileBean = new BigFileBean(file.getName(), length, filePath, 1);
                                foundFiles.add(bigFileBean);
                            } else if (AudioFileUtil.isAudioFile(filePath)) {
                                //音频
                                BigFileBean bigFileBean = new BigFileBean(file.getName(), length, filePath, 2);
                                foundFiles.add(bigFileBean);
                            }
                        }
                    }
                }
            }
            return foundFiles;
        }
    }

    public interface ScanCallback {
        void onScanFinished(List<BigFileBean> result);
    }
}
