/*
 * Screen that lists the device's videos from MediaStore in a three-column grid and lets the user
 * check some or all of them and delete the files. initData starts a background scan. Its
 * completion arrives on the main thread and builds the adapter over videoList. Selection state
 * lives on each VideoFileBean, and the delete button's label carries the summed size of the
 * checked items. Deleting removes files and list entries, then falls back to the empty view when
 * nothing remains. Both the back key and the back icon are routed to the ad manager.
 */
package com.melnetec.superclean.activity.cleanvideo;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.ToastUtil;
import com.melnetec.superclean.R;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.BaseActivity;
import com.melnetec.superclean.bean.VideoFileBean;
import com.melnetec.superclean.customview.ConfirmDialog;
import com.melnetec.superclean.customview.DialogActionListener;
import com.melnetec.superclean.utils.AdManager;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.Utils_Event;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 视频垃圾清理
 */

public class VideoCleanActivity extends BaseActivity {
    /**
     * Kept in a field so the dialog's own listener callbacks can dismiss it.
     */
    private ConfirmDialog deleteDialog;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.rl_ad)
    RelativeLayout rlAd;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    /**
     * Filled on the IO thread by scanVideos, then used on the main thread once onCompleted has
     * run; null until the first scan starts, and the same list is passed to the adapter.
     */
    private List<VideoFileBean> videoList;
    private VideoCleanAdapter adapter;
    /**
     * selectedSize is only written by setAllChecked and deleteSelectedFiles, while the selection
     * listener computes its own sum; totalSize adds the MediaStore size of every scanned row,
     * including rows whose file is gone.
     */
    private long selectedSize, totalSize;
    /**
     * Kept so onDestroy can stop the scan result from being delivered to a destroyed screen.
     */
    private Subscription loadSubscription;

    /**
     * Of these columns only _ID, DATA and SIZE are read from each row.
     */
    private static final String[] videoProjection = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.ARTIST,
            MediaStore.Video.Media.ALBUM,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.IS_PRIVATE,
            MediaStore.Video.Media.TAGS,
            MediaStore.Video.Media.CATEGORY,
            MediaStore.Video.Media.LANGUAGE,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.MINI_THUMB_MAGIC,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BOOKMARK
    };

    /**
     * Only the DATA column is read from these rows.
     */
    private static final String[] thumbnailProjection = {
            MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID,
            MediaStore.Video.Thumbnails.KIND,
            MediaStore.Video.Thumbnails.WIDTH,
            MediaStore.Video.Thumbnails.HEIGHT
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_clean;
    }

    @Override
    protected void initData() {
        // Starts the asynchronous scan; the ad and the event below do not wait for it.
        loadVideos();
        //横幅广告
        loadAd();
        Utils_Event.onEvent("video_file_detail_page_show");
    }

    private void loadAd() {
        HashMap<String, ViewGroup> adMap = new HashMap<>();
        adMap.put("l2001", rlAd);
        AdManager.showBannerAdsWithSpacing(this, adMap, 0);
    }

    // 加载视频
    private void loadVideos() {
        // The select-all box stays unclickable until the scan ends, on success or failure, so it
        // cannot act on a list that is still being built.
        loadingProgress.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        loadSubscription = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an IO thread because of subscribeOn(Schedulers.io()); scanVideos signals
                // only onCompleted, never onNext, so the String type carries no data.
                scanVideos(subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        loadingProgress.setVisibility(View.GONE);
                        checkBox.setClickable(true);
                        showVideoList();
                    }

                    // On failure the spinner is hidden but showVideoList is not called, so neither
                    // the grid nor the empty view appears.
                    @Override
                    public void onError(Throwable e) {
                        loadingProgress.setVisibility(View.GONE);
                        checkBox.setClickable(true);
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    private void scanVideos(Subscriber<? super String> subscriber) {
        videoList = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        // Queries all external-storage videos with no selection or sort order, so rows come in the
        // provider's default order.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long videoSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                totalSize += videoSize;
                String thumbnailPath = null;
                // One extra query per video, selecting thumbnail rows whose VIDEO_ID equals this
                // video's _ID; for example _ID 42 gives the selection "video_id=42".
                Cursor thumbnailCursor = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbnailProjection, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + videoId, null, null);

                if (thumbnailCursor != null) {
                    // Only the first thumbnail row is used; a video without one is listed with no
                    // thumbnail path.
                    if (thumbnailCursor.moveToFirst()) {
                        thumbnailPath = thumbnailCursor.getString(thumbnailCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    }
                    thumbnailCursor.close();
                }
                // Rows whose DATA path no longer exists on disk are left out of the list, though
                // their size was already added to totalSize above.
                File videoFile = new File(videoPath);
                if (videoFile.exists())
                    videoList.add(new VideoFileBean(videoPath, videoSize, thumbnailPath));
            }
            cursor.close();
        }
        // Completion is the only signal; the main-thread subscriber then shows the list.
        subscriber.onCompleted();
    }


    private void showVideoList() {
        // Empty state: the delete button is dimmed and both controls are made unclickable, so the
        // adapter, which is only created below, is not needed.
        if (videoList == null || videoList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
            return;
        }

        adapter = new VideoCleanAdapter(this, videoList);
        // Three columns; with 10 on each side of every cell from the decoration, neighbouring
        // cells sit 20 apart.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int spaceDp = 10;
        recyclerView.addItemDecoration(new ThreeDecoration(spaceDp));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new VideoCleanAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean isSelected, long size) {
                // Unchecking one item clears select-all. setChecked does not count as a click, so
                // the @OnClick handler and setAllChecked are not triggered and the other items
                // keep their state.
                if (!isSelected && checkBox.isChecked())
                    checkBox.setChecked(false);
                // The size argument is ignored; the label is recomputed from every bean, which the
                // adapter has already updated before calling back.
                long curSize = calculateSelectedSize();
                // The plain two-character label marks "nothing selected" for the length check in
                // onClick.
                if (curSize == 0) {
                    tvDelete.setText("删除");
                } else {
                    tvDelete.setText("删除" + CleanUtils.formatSizeLabel(context, curSize));
                }
                DebugTrace.debug("curSize22== " + curSize);
            }
        });
    }

    /**
     * Sums getSize over checked beans; e.g. checked 5 MB and 2 MB with an unchecked 3 MB gives 7
     * MB. It walks the whole list on every selection change.
     */
    private long calculateSelectedSize() {
        long selectedSize = 0;
        for (VideoFileBean data : videoList) {
            if (data.isCheck())
                selectedSize += data.getSize();
        }
        return selectedSize;
    }

    @OnClick({R.id.check_box, R.id.tv_delete, R.id.iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon does not finish the activity itself here; it hands off to the rotating
            // ad, as the hardware back key does.
            case R.id.iv_back:
                Utils_Event.onEvent("video_file_detail_page_show_click_back");
                AdManager.showRotatingAd(this, "f34", "f34_1", true);
                break;
            case R.id.check_box:
                // The guard also keeps setAllChecked from touching the adapter, which exists only
                // when the list was non-empty at load.
                if (videoList != null && videoList.size() > 0)
                    setAllChecked(checkBox.isChecked());
                break;
            case R.id.tv_delete:
                if (videoList != null && videoList.size() > 0) {
                    // The label is exactly "删除" (2 characters) when nothing is selected and gains
                    // a size suffix otherwise, so a length above 2 means at least one item is
                    // checked.
                    if (tvDelete.getText().toString().length() > 2) {
                        showDeleteDialog();
                    } else {
                        ToastUtil.show(context, "请先勾选要清理的文件");
                    }
                } else {
                    ToastUtil.show(this, "文件已清空");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the scan's callbacks from touching views after destruction.
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    public void showDeleteDialog() {
        //增加回访
        Utils_Event.onEvent("video_file_detail_page_delete_dialog");
        // Confirming dismisses the dialog, deletes the checked files and then shows the ad;
        // cancelling only dismisses.
        deleteDialog = new ConfirmDialog(this)
                .setTitle("删除操作")
                .setMessage("确定将选中的文件永久删除？")
                .setCancelText("取消")
                .setConfirmText("删除")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel() {    //取消
                        deleteDialog.dismiss();
                    }

                    @Override
                    public void onConfirm() {    //删除
                        deleteDialog.dismiss();

                        //增加回访
                        Utils_Event.onEvent("video_file_detail_page_ok_delete");
                        deleteSelectedFiles();
                        AdManager.showRotatingAd(VideoCleanActivity.this, "f34", "f34_2", false);
                    }
                });
        deleteDialog.show();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back event except ACTION_UP is consumed here and sent to the ad manager, so the
        // default back handling does not see the key-down; the up event still goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            AdManager.showRotatingAd(this, "f34", "f34_1", true);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called only for taps on the select-all box, which toggles before onClick runs, so isChecked
     * is its new state.
     */
    private void setAllChecked(boolean isChecked) {
        for (VideoFileBean data : videoList) {
            data.setCheck(isChecked);
        }
        if (isChecked) {
            // The label shows the sum over the checked items.
            selectedSize = calculateSelectedSize();
            tvDelete.setText("删除" + CleanUtils.formatSizeLabel(context, selectedSize));
        } else {
            selectedSize = 0;
            tvDelete.setText("删除");
        }


        // Rebinds every row so the check boxes show the new state; convert detaches its listener
        // before setChecked, so this does not fire onSelectionChanged per row.
        adapter.notifyDataSetChanged();
        DebugTrace.debug("curSize11== " + selectedSize);
    }


    private void deleteSelectedFiles() {
        // Removal goes through the iterator so the list can shrink during the loop without
        // ConcurrentModificationException.
        Iterator<VideoFileBean> iterator = videoList.iterator();
        while (iterator.hasNext()) {
            VideoFileBean fileData = iterator.next();
            if (fileData.isCheck()) {
                File videoFile = new File(fileData.getPath());
                videoFile.delete();
                iterator.remove();
            }
        }
        ToastUtil.show(App.getInstance(), "删除成功");
        // Every checked item has been removed, so the selection total and the label return to the
        // empty-selection form.
        selectedSize = 0;
        tvDelete.setText("删除");

        adapter.notifyDataSetChanged();
        // Same empty state that showVideoList uses when the scan finds nothing.
        if (videoList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            tvDelete.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_gradient_bg_alpha40));
            tvDelete.setClickable(false);
            checkBox.setClickable(false);
        }
    }
}
