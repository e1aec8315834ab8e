/*
 * Lists WeChat image files for one category chosen by the "type" argument and shows them in a
 * three-column grid where the user can select them, delete them or copy them. initData reads the
 * type, attaches the adapter to the shared pictureFiles list, starts LoadPicturesTask on the
 * thread pool and loads a banner ad. The task walks the WeChat folders in the background, then on
 * the main thread it appends its matches, posts a scan-change event and either shows the empty
 * view or refreshes the grid. Delete goes through a confirm dialog, removes the checked files from
 * disk and from the list, and posts a delete event. Save copies the checked files into a folder
 * under the storage root.
 */
package com.melnetec.superclean.activity.wechat.picture;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import com.melnetec.superclean.activity.cleanpicture.PictureCleanAdapter;
import com.melnetec.superclean.activity.cleanvideo.ThreeDecoration;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseFragment;
import com.melnetec.superclean.bean.PictureFileBean;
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

public class WeChatPictureFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set to 1, 2 or 3 through newInstance; a missing argument gives 0, which no branch in
     * scanDirectory accepts, so the list stays empty.
     */
    private int type;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * The adapter shares this list by reference. The scan task appends to it on the main thread
     * when it finishes, and delete() removes from it, followed by a notify.
     */
    private List<PictureFileBean> pictureFiles = new ArrayList<>();

    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    private final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    private PictureCleanAdapter adapter;
    private ConfirmDialog deleteDialog;
    private LoadPicturesTask loadTask;
    /**
     * These flags only carry the result of the any-item-checked loop in onClick to the branch that
     * follows it.
     */
    private boolean deleteReady;
    private boolean saveReady;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_we_chat_picture;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here, which newInstance ensures.
        type = getArguments().getInt("type", 0);
        setupRecyclerView();
        // The callback runs on the main thread from onPostExecute, after foundFiles has been
        // copied into pictureFiles.
        loadTask = new LoadPicturesTask(new WeChatCleanActivity.ScanCallback() {
            @Override
            public void onFinished() {
                EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_WE_CHAT_CLEAN_SCAN_CHANGE));
                // An empty result shows llEmpty and skips the notify; a non-empty result redraws
                // the grid.
                if (pictureFiles.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The thread-pool executor lets the three fragments' scans run in parallel instead of one
        // after another on AsyncTask's default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loadBannerAd();
    }

    private void loadBannerAd() {
        HashMap<String, ViewGroup> containerMaps = new HashMap<>();
        // Maps the ad slot key to the container that holds the banner; the spacing argument is 0.
        containerMaps.put("l305", rlAd);
        AdManager.showBannerAdsWithSpacing(getActivity(), containerMaps, 0);
    }

    private void setupRecyclerView() {
        adapter = new PictureCleanAdapter(getContext(), pictureFiles);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(new ThreeDecoration(10));
        recyclerView.setAdapter(adapter);
        // Unchecking any single item clears the select-all box; checking items never sets it
        // again, and the size argument is not used.
        adapter.setListener(new PictureCleanAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean isChecked, long size) {
                if (!isChecked && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After cancel, AsyncTask calls onCancelled instead of onPostExecute, so the callback
        // never touches views of a destroyed fragment; scanDirectory does not check isCancelled,
        // so the walk itself still runs to its end.
        loadTask.cancel(true);
    }

    /**
     * Keeping type in the arguments Bundle lets it survive when the system recreates the fragment.
     */
    public static WeChatPictureFragment newInstance(int type) {
        WeChatPictureFragment fg = new WeChatPictureFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fg.setArguments(args);
        return fg;
    }

    @OnClick({R.id.check_box, R.id.tv_delete, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_box:
                selectAll();
                break;
            case R.id.tv_delete:
                // The loop stops at the first checked item; one is enough to open the dialog.
                deleteReady = false;
                for (PictureFileBean pictureFileBean : pictureFiles) {
                    if (pictureFileBean.isCheck()) {
                        deleteReady = true;
                        break;
                    }
                }
                if (deleteReady) {
                    showDeleteDialog();
                } else {
                    ToastUtil.show(App.getInstance(), "请勾选要清理的文件");
                }
                break;
            case R.id.tv_save:
                for (PictureFileBean pictureFileBean : pictureFiles) {
                    if (pictureFileBean.isCheck()) {
                        saveReady = true;
                        break;
                    }
                }
                if (saveReady) {
                    saveSelectedPictures();
                } else {
                    ToastUtil.show(App.getInstance(), "请勾选要保存的文件");
                }
                break;
        }
    }

    private void selectAll() {
        // The click has already toggled the box, so its state is the new value for every item.
        boolean check = checkBox.isChecked();
        for (PictureFileBean pictureFile : pictureFiles) {
            pictureFile.setCheck(check);
        }
        adapter.notifyDataSetChanged();
    }

    public void showDeleteDialog() {
        Utils_Event.onEvent("wechat_image_detail_page_delete_dialog");
        String okDelete = "确定将选中的文件永久删除？";
        // A new dialog is built on each call; the field lets its own callbacks dismiss it.
        deleteDialog = new ConfirmDialog(getContext()).setTitle("删除操作").setMessage(okDelete).setCancelText("取消").setConfirmText("删除").setListener(new DialogActionListener() {
            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                Utils_Event.onEvent("wechat_image_detail_page_ok_delete");
                // delete() runs, and its toast and event go out, before finishActivity is called.
                delete();
                finishActivity();
            }
        });
        deleteDialog.show();
    }

    private void delete() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being traversed.
        Iterator<PictureFileBean> iterator = pictureFiles.iterator();
        while (iterator.hasNext()) {
            PictureFileBean pictureFile = iterator.next();
            if (pictureFile.isCheck()) {
                // The result of File.delete is ignored, so the item leaves the list even when the
                // file could not be deleted.
                new File(pictureFile.getPath()).delete();
                iterator.remove();
            }
        }
        ToastUtil.show(App.getInstance(), "删除成功");
        // Once nothing is left, the empty view shows and delete, select-all and save stop taking
        // clicks.
        if (pictureFiles.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            tvSave.setClickable(false);
        }
        deleteReady = false;
        adapter.notifyDataSetChanged();
        // Posted for other subscribers; the host activity only reacts to the scan-change id.
        EventBus.getDefault().post(new ET_Clean(ET_Clean.EVENT_WE_CHAT_DELETE));
    }

    private void saveSelectedPictures() {
        for (PictureFileBean pictureFile : pictureFiles) {
            if (pictureFile.isCheck()) {
                String path = pictureFile.getPath();
                // The name is the last path segment, for example ".../image2/ab/photo.jpg" gives
                // photo.jpg, copied to storageRoot + "/cwqlds/photo.jpg"; two checked files with
                // the same name target the same path.
                String[] strings = path.split("/");
                FileCopyUtils.copyFile(path, storageRoot + "/cwqlds" + "/" + strings[strings.length - 1]);
            }
        }
        // Checked items stay checked after a save.
        saveReady = false;
        ToastUtil.show(App.getInstance(), "保存成功-" + storageRoot + "/cwqlds/");
    }

    /**
     * Collects matches on a background thread and appends them to pictureFiles on the main thread.
     * The callback runs once, on the main thread, after doInBackground returns.
     */
    private class LoadPicturesTask extends AsyncTask<Void, String, String> {
        private WeChatCleanActivity.ScanCallback callback;
        /**
         * Only the background thread writes this list until onPostExecute, so pictureFiles, which
         * the adapter reads, is changed only on the main thread.
         */
        private final List<PictureFileBean> foundFiles = new ArrayList<>();

        public LoadPicturesTask(WeChatCleanActivity.ScanCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(String file) {
            // Appends to whatever pictureFiles already holds.
            pictureFiles.addAll(foundFiles);
            if (callback != null) {
                callback.onFinished();
            }
        }


        @Override
        protected String doInBackground(Void... params) {
            File wechatFile = new File(storageRoot + "/Android/data/com.tencent.mm/MicroMsg");
            // keep only folders whose names are 32 characters long
            File[] uidFiles = wechatFile.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.length() == 32;
                }
            });
            // listFiles returns null when the folder is missing or unreadable, and the task then
            // returns without scanning Pictures/WeiXin either.
            if (uidFiles == null) {
                return null;
            }

            // For each account folder, video, image and image2 are walked recursively; the shared
            // Pictures/WeiXin folder is walked once afterwards.
            for (File uidFile : uidFiles) {
                String uidPath = uidFile.getAbsolutePath();
                scanDirectory(uidPath + "/video");

                scanDirectory(uidPath + "/image");
                scanDirectory(uidPath + "/image2");


            }
            scanDirectory(storageRoot + "/Pictures/WeiXin");
            return null;
        }

        public void scanDirectory(String path) {
            // Null for a missing, non-directory or unreadable path; recursion goes as deep as the
            // folder tree.
            File[] files = new File(path).listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    scanDirectory(file.getAbsolutePath());
                } else {
                    long fileSize = file.length();
                    if (AudioFileUtil.isImageFile(file.getPath())) {
                        // type 2: camera shots, type 3: files in the WeiXin folder, type 1: everything else
                        if (file.getName().startsWith("wx_camera") && type == 2)
                            foundFiles.add(new PictureFileBean(file.getPath(), fileSize));
                        else if (file.getParentFile().getName().equals("WeiXin") && type == 3) {
                            // getParentFile is the immediate folder, so type 3 takes only files
                            // sitting directly in a folder named WeiXin, and files in its
                            // subfolders are skipped.
                            foundFiles.add(new PictureFileBean(file.getPath(), fileSize));
                        } else if (type == 1) {
                            // Type 1 also takes camera and WeiXin files: wx_camera_1.jpg with type
                            // 1 fails the first two tests only on type and is added here.
                            foundFiles.add(new PictureFileBean(file.getPath(), fileSize));
                        }
                    }
                }
            }
        }
    }
}
