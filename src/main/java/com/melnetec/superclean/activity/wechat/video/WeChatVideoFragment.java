/*
 * Lists one category of video files in a three-column grid and lets the user select, delete or
 * copy them. The type argument given to newInstance picks the category. initData starts a
 * FileScanTask on the shared thread pool, which walks folders under external storage in the
 * background and gathers matches into a list of its own. Back on the main thread, onPostExecute
 * moves the matches into videoList, the list handed to VideoCleanAdapter at setup. The callback
 * then posts a scan-change event and either refreshes the grid or shows the empty view. Selection
 * lives in each VideoFileBean's check flag, which delete, save and select-all all read or write.
 */
package com.melnetec.superclean.activity.wechat.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.cleanvideo.ThreeDecoration;
import com.melnetec.superclean.activity.cleanvideo.VideoCleanAdapter;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.VideoFileBean;
import com.melnetec.superclean.bean.eventtypes.ET_Clean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.AudioFileUtil;
import com.melnetec.superclean.utils.FileCopyUtils;
import com.melnetec.superclean.utils.Utils_Event;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeChatVideoFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;

    private VideoCleanAdapter adapter;
    private List<VideoFileBean> videoList = new ArrayList<>();
    private FileScanTask scanTask;
    /**
     * Read once when the fragment is constructed. The scan roots and the save target are all built
     * from it.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private ConfirmDialog deleteDialog;
    /**
     * Set from the arguments in initData. 1 scans video subfolders, 2 keeps files whose names
     * start with the camera prefix, and 3 keeps every video under the Pictures folder. Any other
     * value finds nothing.
     */
    private int type;
    /**
     * The button handlers set these when at least one item is checked; delete and saveSelected set
     * them back to false afterwards.
     */
    private boolean hasCheckedToDelete = false;
    private boolean hasCheckedToSave = false;

    public static WeChatVideoFragment newInstance(int type) {
        WeChatVideoFragment fragment = new WeChatVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_we_chat_video;
    }

    /**
     * Removes checked items through the iterator, which allows removal during the loop without a
     * ConcurrentModificationException, and deletes each file on disk. Callers reach this only
     * after the user confirms, with at least one item checked.
     */
    private void delete(){
        Iterator<VideoFileBean> iterator = videoList.iterator();
        while (iterator.hasNext()){
            VideoFileBean fileBean = iterator.next();
            if(fileBean.isCheck()){
                File file = new File(fileBean.getPath());
                file.delete();
                iterator.remove();
            }
        }
        ToastUtil.show(App.getInstance(), "删除成功");

        // When no items are left, the empty view appears and the three controls stop accepting
        // clicks.
        if(videoList.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            tvSave.setClickable(false);
        }
        hasCheckedToDelete = false;
        adapter.notifyDataSetChanged();
        // Tells subscribers that files were removed. It is posted only after the list and the grid
        // have been updated.
        EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_WE_CHAT_DELETE));
    }

    private void loadAd() {
        // Maps the ad slot key to the layout that should host the banner.
        HashMap<String, ViewGroup> container = new HashMap<>();
        container.put("l1803", rlAd);
        AdManager.showBannerAdsWithSpacing(getActivity(), container, 0);
    }

    private void toggleCheckAll() {
        // The CheckBox has already toggled when the click reaches onClick, so isChecked is the new
        // state, and every item copies it.
        boolean checked = checkBox.isChecked();
        for(VideoFileBean fileBean : videoList){
            fileBean.setCheck(checked);
        }
        adapter.notifyDataSetChanged();
    }


    private void initRecyclerView(){
        adapter = new VideoCleanAdapter(getContext(), videoList);
        // Shows three videos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new VideoCleanAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isAllCheck, long selectedSize) {
                // The select-all box is only ever cleared here, never set, so checking every item
                // by hand leaves it unchecked.
                if(!isAllCheck){
                    if(checkBox.isChecked()){
                        checkBox.setChecked(false);
                    }
                }
            }
        });
    }

    private void saveSelected(){
        // Paths are gathered on the main thread first, so the background copy reads only this
        // snapshot and never touches videoList.
        List<String> paths = new ArrayList<>();
        for (VideoFileBean fileBean : videoList) {
            if(fileBean.isCheck()){
                paths.add(fileBean.getPath());
            }
        }
        // The videos can be large, so they are copied off the main thread, and the toast follows
        // on it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            for (String path : paths) {
                String[] splitStr = path.split("/");
                // The copy keeps only the file name: ".../video/abc.mp4" becomes storageRoot +
                // "/cwqlds/abc.mp4".
                String target = storageRoot + "/cwqlds/" + splitStr[splitStr.length - 1];
                FileCopyUtils.copyFile(path, target);
            }
            new Handler(Looper.getMainLooper()).post(() -> ToastUtil.show(App.getInstance(),"保存成功-" + storageRoot + "/cwqlds/"));
        });
        // Reset as soon as the copies are queued, not when they finish, so a new save can start
        // while earlier copies are still running.
        hasCheckedToSave = false;
    }

    @Override
    protected void initData() {
        // newInstance always stores type, so the default of 0 applies only to a fragment created
        // some other way.
        type = getArguments().getInt("type", 0);

        initRecyclerView();

        // The callback runs from onPostExecute on the main thread, after foundFiles has been added
        // to videoList, so it can read the list's size and update views.
        scanTask = new FileScanTask(new WeChatCleanActivity.ScanCallback() {
            @Override
            public void onFinished() {
                // Posted before the empty check, so the activity's spinner is hidden whether or
                // not anything was found.
                EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_WE_CHAT_CLEAN_SCAN_CHANGE));
                if(videoList.size() == 0){
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The shared pool lets the three tabs' scans run side by side instead of queueing on
        // AsyncTask's default serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loadAd();
    }

    public void showDeleteDialog() {
        Utils_Event.onEvent("wechat_vido_detail_page_delete_dialog");
        // deleteDialog is assigned before show is called, so both callbacks can dismiss the dialog
        // through the field.
        deleteDialog = new ConfirmDialog(getContext()).setTitle("删除操作").setMessage("确定将选中的文件永久删除？").setCancelText("取消").setConfirmText("删除").setListener(new DialogActionListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                Utils_Event.onEvent("wechat_vido_detail_page_ok_delete");
                // Files are removed only after the user confirms. A rotating ad is shown once the
                // deletion is done.
                delete();
                AdManager.showRotatingAd(getActivity(), "f28", "f28_1", false);
            }
        });
        deleteDialog.show();
    }



    @OnClick({R.id.check_box, R.id.tv_delete, R.id.tv_save})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.check_box:
                toggleCheckAll();
                break;
            case R.id.tv_delete:
                // Reset before the loop, so a true left over from an earlier tap cannot open the
                // dialog when nothing is checked.
                hasCheckedToDelete = false;
                for (VideoFileBean fileBean : videoList) {
                    if(fileBean.isCheck()){
                        hasCheckedToDelete = true;
                        break;
                    }
                }
                if(hasCheckedToDelete){
                    showDeleteDialog();
                }else {
                    ToastUtil.show(App.getInstance(),"请勾选要清理的文件");
                }
                break;

            case R.id.tv_save:
                // Stops at the first checked item. saveSelected clears the flag again after
                // queueing the copies.
                for (VideoFileBean fileBean : videoList) {
                    if(fileBean.isCheck()){
                        hasCheckedToSave = true;
                        break;
                    }
                }
                if(hasCheckedToSave){
                    saveSelected();
                }else {
                    ToastUtil.show(App.getInstance(),"请勾选要保存的文件");
                }
                break;

            default:

                break;
        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling with interruption stops a scan that is still running once the fragment is
        // gone. A cancelled task skips onPostExecute, so the callback never touches destroyed
        // views.
        scanTask.cancel(true);
    }


    private class FileScanTask extends AsyncTask<Void, String, String> {

        private WeChatCleanActivity.ScanCallback callback;
        /**
         * Filled only on the background thread, then moved into videoList on the main thread, so
         * the scan never writes to videoList off the main thread.
         */
        private final List<VideoFileBean> foundFiles = new ArrayList<>();

        public FileScanTask(WeChatCleanActivity.ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. If doInBackground returned early, foundFiles is empty and
            // the callback shows the empty view.
            videoList.addAll(foundFiles);
            if (callback != null) {
                callback.onFinished();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            String wxPath  = storageRoot + "/Android/data/com.tencent.mm/MicroMsg";
            File file = new File(wxPath);
            // only folders whose names are 32 characters long
            File[] files = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String s) {
                    return s.length() == 32;
                }
            });
            // A missing or unreadable folder yields null, and the scan ends with nothing found.
            if(files == null) return null;
            for (File file1 : files){
                // Type 1 scans each matched folder's video subtree. Types 2 and 3 scan the shared
                // Pictures/WeiXin folder once, at the first matched folder. With no match nothing
                // is scanned.
                if(type == 1){
                    scanDirectory(file1.getAbsolutePath()+"/video");
                } else {
                    scanDirectory(storageRoot+"/Pictures/WeiXin");
                    break;
                }
            }
            return null;
        }

        /**
         * Recurses into subfolders. It runs off the main thread and collects into foundFiles;
         * onPostExecute hands them to videoList, which the adapter shares, and notifies it.
         */
        public void scanDirectory(String videoPath) {
            File dir = new File(videoPath);
            File[] files = dir.listFiles();
            // listFiles returns null for a folder that has vanished or cannot be listed, which
            // quietly ends this branch.
            if(files == null) return;
            for (File file : files) {
                if (file.isDirectory()) {
                    scanDirectory(file.getAbsolutePath());
                } else {
                    long size = file.length();
                    if (AudioFileUtil.isVideoFile(file.getPath())) {
                        // Example for type 1: starting from a match's video folder, a.mp4 directly
                        // inside video is kept, but video/x/b.mp4 is skipped because its parent
                        // folder is x. Type 2 keeps only names starting with wx_camera, and type 3
                        // keeps every video found.
                        if(file.getName().startsWith("wx_camera") && type == 2){
                            foundFiles.add(new VideoFileBean(file.getPath(), size, null));
                        }else if(file.getParentFile().getName().equals("video") && type == 1){
                            foundFiles.add(new VideoFileBean(file.getPath(), size, null));
                        }else if(type == 3){
                            foundFiles.add(new VideoFileBean(file.getPath(), size, null));
                        }
                    }
                }
            }
        }
    }
}
