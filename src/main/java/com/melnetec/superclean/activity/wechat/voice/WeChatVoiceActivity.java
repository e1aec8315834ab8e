/*
 * Runs a screen where a header checkbox, the list rows and a delete button all share tick state.
 * initData starts the scan and a spinner. When the scan calls back, setupList builds the adapter
 * over audioFiles, so the adapter and deleteChecked read and change the same list object. The
 * header checkbox pushes its state onto every row, and unticking a row clears the header. A delete
 * asks for confirmation, removes the ticked files from disk and from audioFiles, then posts an
 * ET_Clean event. The back key and the back icon both hand off to AdManager.showRotatingAd rather
 * than calling finish here.
 */
package com.melnetec.superclean.activity.wechat.voice;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.AudioFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.AudioFileUtil;
import com.melnetec.superclean.utils.RotationAnimUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists audio files found in voice2 folders under the MicroMsg directory on external storage, and
 * deletes the rows the user ticks. The scan collects files on a worker thread and hands them to
 * audioFiles on the main thread, and the list is only shown once the scan has finished.
 */
public class WeChatVoiceActivity extends BaseActivity {

    /**
     * Filled only in ScanVoiceTask.onPostExecute. The adapter keeps this same list, so removals
     * made in deleteChecked appear after notifyDataSetChanged.
     */
    private List<AudioFileBean> audioFiles = new ArrayList<>();

    /**
     * Created in initData and cancelled in onDestroy with interruption allowed.
     */
    private ScanVoiceTask scanTask;

    private WeChatVoiceAdapter adapter;
    private String rootPath;
    /**
     * Recomputed on each delete click and reset after a delete, and read only inside onClick.
     */
    private boolean hasCheckedItems;
    /**
     * Kept in a field so the listener callbacks can dismiss the dialog they belong to.
     */
    private ConfirmDialog deleteDialog;

    public WeChatVoiceActivity() {
        // External storage root, which doInBackground extends with the MicroMsg path.
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();//根目录

        this.rootPath = rootPath;

    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    /**
     * Runs from the scan callback on the main thread, after audioFiles has been filled. It hides
     * the spinner and shows the empty view when nothing was found. The adapter is created only
     * here, so it stays null until the scan ends.
     */
    private void setupList() {
        ivProgress.setVisibility(View.GONE);
        if (audioFiles.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
        adapter = new WeChatVoiceAdapter(this, audioFiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnCheckBoxChangeListener(new WeChatVoiceAdapter.OnCheckBoxChangeListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // Only unticking is mirrored: clearing one row clears the header checkbox, but
                // ticking every row by hand does not tick it.
                if (!isChecked && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });
    }

    /**
     * 按下返回键时展示广告并拦截该事件
     */
    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//是否点击返回键
            // Consumes every back event except ACTION_UP, so the DOWN of a press shows the ad and
            // returns true. The UP that follows falls through to super.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                AdManager.showRotatingAd(this, "f31", "f31_2", true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick({R.id.iv_back, R.id.check_box, R.id.tv_delete,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Utils_Event.onEvent("wechat_voice_detail_page_show_click_back");
                AdManager.showRotatingAd(this, "f31", "f31_2", true);
                break;
            case R.id.check_box:
                // A CheckBox toggles before its click listener runs, so syncAllChecks copies the
                // header's new state.
                syncAllChecks();
                break;
            case R.id.tv_delete:
                hasCheckedItems = false;
                // Stops at the first ticked row. With an empty list, or no row ticked, the toast
                // is shown instead of the dialog.
                for (AudioFileBean fileInfo : audioFiles) {
                    if (fileInfo.isCheck()) {
                        hasCheckedItems = true;
                        break;
                    }
                }

                if (hasCheckedItems) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(App.getInstance(), "请勾选要删除的文件");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the header state onto every bean, then redraws. The null check covers a tap before
     * the scan has finished and setupList has run.
     */
    private void syncAllChecks() {
        boolean flag = checkBox.isChecked();

        for (AudioFileBean fileInfo : audioFiles) {
            fileInfo.setCheck(flag);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the iterator's remove so entries can be dropped during the loop without a
     * ConcurrentModificationException.
     */
    private void deleteChecked() {
        Iterator<AudioFileBean> iterator = audioFiles.iterator();
        while (iterator.hasNext()) {
            AudioFileBean fileInfo = iterator.next();
            if (fileInfo.isCheck()) {
                new File(fileInfo.getPath()).delete();
                iterator.remove();
            }
        }
        hasCheckedItems = false;
        // The adapter is non-null here because this path needs a ticked bean, and beans exist only
        // after onPostExecute has already called setupList.
        adapter.notifyDataSetChanged();
        // Tells EventBus subscribers that files were removed.
        EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_WE_CHAT_DELETE));
        ToastUtil.show(App.getInstance(), "删除成功");
    }

    public void showDeleteDialog() {
        Utils_Event.onEvent("wechat_voice_detail_page_delete_dialog");
        // Built fresh on each call, replacing the previous reference that the callbacks dismiss.
        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        Utils_Event.onEvent("wechat_voice_detail_page_ok_delete");
                        //删除微信语音文件
                        deleteChecked();

                        // The ad is requested only after the list and the files have been updated.
                        AdManager.showRotatingAd(WeChatVoiceActivity.this, "f31", "f31_1", false);
                    }
                });
        deleteDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_we_chat_voice_clean;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask skip onPostExecute, so setupList does not run after the
        // activity is destroyed.
        scanTask.cancel(true);
    }

    private void loadAd() {
        HashMap<String, ViewGroup> map = new HashMap<>();
        // Registers rlAd as the container for the ad slot keyed "l1815".
        map.put("l1815", rlAd);
        AdManager.showBannerAdsWithSpacing(this, map, 0);
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this).statusBarColor("#00C459").fitsSystemWindows(true).init();

        // The callback runs from onPostExecute, so setupList runs on the main thread after
        // audioFiles is filled.
        scanTask = new ScanVoiceTask(new WeChatCleanActivity.ScanCallback() {
            @Override
            public void onFinished() {
                setupList();
            }
        });
        // The thread pool executor keeps the scan from queuing behind other AsyncTasks on the
        // default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The spinner stops showing in setupList, when ivProgress is set to GONE.
        RotationAnimUtils.rotateTenTimes(ivProgress);

        loadAd();
        Utils_Event.onEvent("wechat_voice_detail_page_show");
    }


    /**
     * A non-static inner class, so it reads rootPath. It collects results in its own list, which
     * onPostExecute hands to the activity's audioFiles. It publishes no progress and always
     * returns null, because only completion matters.
     */
    private class ScanVoiceTask extends AsyncTask<Void, String, String> {

        private WeChatCleanActivity.ScanCallback callback;
        /**
         * Written only on the worker thread. AsyncTask runs onPostExecute after doInBackground
         * returns, so it sees the finished list.
         */
        private final List<AudioFileBean> found = new ArrayList<>();

        public ScanVoiceTask(WeChatCleanActivity.ScanCallback callback) {
            this.callback = callback;

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String s) {
            // Appends on the main thread rather than replacing the list, so the adapter's
            // reference stays valid.
            audioFiles.addAll(found);
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String path = rootPath + "/Android/data/com.tencent.mm/MicroMsg";
            // 只扫描名字为32个字符的账号目录下的 voice2 目录
            File fileAllPath = new File(path);
            File[] files = fileAllPath.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    // Only the name length is checked, so a plain file with a 32-character name
                    // also passes. scanDirectory then returns at once, because listFiles gives
                    // null for it.
                    return s.length() == 32;
                }
            });
            // listFiles returns null when the directory is missing or unreadable. found then stays
            // empty and setupList shows the empty view.
            if (files == null) {
                return null;
            }
            for (File f : files) {
                // A missing voice2 folder is handled by the null check in scanDirectory.
                scanDirectory(f.getAbsolutePath() + "/" + "voice2");
            }
            return null;
        }


        /**
         * Depth-first walk. Each non-directory that AudioFileUtil.isAudioFile accepts becomes a
         * bean holding its path, name, size and last-modified time. Recursion depth equals folder
         * nesting depth.
         */
        public void scanDirectory(String path) {
            File file = new File(path);

            File[] files = file.listFiles();

            // 不是目录或无法读取时直接返回
            if (files == null) {
                return;
            }

            for (File file1 : files) {
                if (file1.isDirectory()) {
                    // 递归扫描文件夹
                    scanDirectory(file1.getAbsolutePath());
                } else {
                    long fileSize = file1.length();

                    if (AudioFileUtil.isAudioFile(file1.getPath())) {
                        AudioFileBean afb = new AudioFileBean(file1.getPath(), file1.getName(),
                                fileSize, file1.lastModified());
                        found.add(afb);
                    }
                }
            }
        }
    }

}
