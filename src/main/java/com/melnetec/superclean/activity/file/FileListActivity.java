/*
 * Lists the files of one category, chosen by the EXTRA_EXT extra, lets the user pick some, and
 * deletes them through MediaStore. onCreate finds the FileType through FileTypeManager and starts
 * with every file selected. FileItemAdapter reports each selection change to
 * updateSelectionSummary, which rewrites the selected-size labels and the select-all flag. The
 * clean button opens a confirmation dialog. Confirming deletes the selected rows by _ID, removes
 * them from the FileType, subtracts their sizes, stores the category back through updateFileType,
 * and returns the deleted byte count with RESULT_OK.
 */
package com.melnetec.superclean.activity.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.ToastUtil;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.activity.ads.BannerAdListener;
import com.melnetec.superclean.application.App;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.FileType;
import com.melnetec.superclean.utils.FileTypeManager;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.AdSdk.NativeExpressItem;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FileListActivity extends AC_Base {

    /**
     * The request code shared by startForResult and FileCleanActivity.onActivityResult.
     */
    public static final int REQUEST_DELETE_FILES = 123;
    private static final String EXTRA_EXT_KEY = "EXTRA_EXT";
    /**
     * Result extra holding the deleted bytes as a long.
     */
    public static final String EXTRA_DELETE_SIZE_KEY = "EXTRA_DELETE_FILE_SIZE";

    private RecyclerView recyclerView;


    /**
     * Stays null when the extra is missing or empty or the lookup fails; then no adapter is set,
     * and the select-all, clean and delete handlers do nothing.
     */
    private FileType fileType;

    private TextView headerTypeView;
    private TextView headerSizeView;
    private ImageView headerFlagView;
    private TextView titleView;
    private TextView totalSizeView;
    private TextView chooseSizeView;
    private TextView unitView;
    private TextView cleanButton;

    /**
     * Null whenever fileType was not found or had no file list; every click handler checks this
     * first.
     */
    FileItemAdapter itemAdapter;
    private RelativeLayout adContainer;

    /**
     * Loads only when isAdEnabled() is true. The width leaves 40dp on each side, wider margins than the 12dp
     * the banner uses.
     */
    private void loadNativeAd() {
        if(!CleanDataManager.getInstance().isAdEnabled()){
            return;
        }
        float padding = ScreenUtils.dp2px(activity, 40.0F);
        float screenWidth =  UIUtil.getScreenWidth(activity)- padding * 2;
        float dp = ScreenUtils.px2dp(activity, screenWidth);
        // Passes a new BannerAdListener; adContainer is not used by this call.
        AdSdk.getInstance().loadInterstitialAd(activity, SpKeys.slotKey39, dp, new BannerAdListener());
    }

    private void showDeleteDialog() {
        // The dialog uses a custom layout and cannot be cancelled, so only its two buttons close
        // it.
        final AlertDialog alertDialog = new AlertDialog.Builder(this
        ).create();
        View hintContent = LayoutInflater.from(this).inflate(R.layout.layout_file_delete_hint, null);
        alertDialog.setView(hintContent);
        alertDialog.setCancelable(false);
        // A transparent window background lets the custom layout's own shape show instead of the
        // dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0)); //控制AlertDialog四边的白边
        TextView cancelHintTextView = hintContent.findViewById(R.id.tv_cancel);
        cancelHintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        TextView makeSureHintTextView = hintContent.findViewById(R.id.tv_delete);
        makeSureHintTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != itemAdapter) {
                    // This is the adapter's live selection list, not a copy; it is used for the
                    // delete and then iterated to update the category.
                    List<FileItem> fileItems = itemAdapter.selectedItems;

                    Uri uri = MediaStore.Files.getContentUri("external");
                    System.out.println("delete uri = " + uri);
                    // For ids 5 and 9 this gives "_ID IN  ( '5', '9' ) ". The clean button opens
                    // this dialog only when the selection is not empty, so the list is never empty
                    // here.
                    String where = MediaStore.Files.FileColumns._ID + " IN "
                            + " ( " + buildIdList(fileItems) + " ) ";
                    System.out.println("where = " + where);
                    // delete returns the number of rows removed. A matching count is only logged,
                    // and the code continues either way.
                    int fileSize = getContentResolver().delete(uri, where, null);
                    System.out.println("flagInt = " + fileSize);
                    if (fileSize == itemAdapter.selectedItems.size()) {
                        DebugTrace.log("文件删除成功 size = " + fileSize);
                    }

                    long deleteSize = 0L;
                    // 更新页面
                    for (FileItem fileItem : fileItems) {
                        // Every selected item is removed from the category and counted as deleted,
                        // whatever count delete returned; a size that fails to parse adds 0.
                        fileType.mFileItems.remove(fileItem);
                        try {
                            deleteSize += Long.parseLong(fileItem.mFileSize);
                        } catch (Exception e) {

                        }
                    }

                    // For example, a category of 10,000 bytes with 2,500 bytes deleted is left at
                    // 7,500.
                    fileType.mTypeAllSize -= deleteSize;

                    Pair<String, String> pair = FileType.calcSize(fileType.mTypeAllSize);
                    // A null pair leaves the old size text on the category.
                    if (null != pair) {
                        fileType.mSize = pair.first;
                        fileType.mSizeUnit = pair.second;
                    }

                    // 更新内存
                    FileTypeManager.getInstance().updateFileType(fileType);

                    alertDialog.dismiss();

                    // 页面跳转
                    Intent data = new Intent();
                    // FileCleanActivity reads this long under REQUEST_DELETE_FILES to show the
                    // cleaned amount.
                    data.putExtra(EXTRA_DELETE_SIZE_KEY, deleteSize);
                    setResult(RESULT_OK, data);
                    activity.finish();
                }
            }
        });

        alertDialog.show();

    }

    /**
     * Starts the list for a result, so a confirmed delete reports its byte count back to the
     * calling activity.
     */
    public static void startForResult(Activity activity, String ext) {
        Intent intent = new Intent(activity, FileListActivity.class);
        intent.putExtra(FileListActivity.EXTRA_EXT_KEY, ext);

        activity.startActivityForResult(intent, FileListActivity.REQUEST_DELETE_FILES);
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so this screen slides out to the right.
        this.overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_list);
        try {
            // Locks the screen to portrait; an exception from the call is ignored.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        this.overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        ImmersionBar.with(activity).statusBarColorInt(0xFF19A9FE).fitsSystemWindows(true).init();
        adContainer=findViewById(R.id.frame_ad_container);
        headerSizeView = findViewById(R.id.tv_header_size);
        headerTypeView = findViewById(R.id.tv_header_type);
        headerFlagView = findViewById(R.id.iv_header_flag);
        titleView = findViewById(R.id.tv_title);
        totalSizeView = findViewById(R.id.tv_total_size);
        chooseSizeView = findViewById(R.id.tv_choose_size);
        unitView = findViewById(R.id.tv_unit);
        cleanButton = findViewById(R.id.tv_clean);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        String ext = getIntent().getStringExtra(EXTRA_EXT_KEY);
        if (!TextUtils.isEmpty(ext)) {

            fileType = FileTypeManager.getInstance().findByExt(ext);
            if (null != fileType && fileType.mFileItems != null) {
                titleView.setText("" + fileType.mTypeName);
                List<FileItem> fileItems = fileType.mFileItems;
                // The select-all flag starts activated because the adapter starts with every file
                // selected, so the selected and clean labels start at the full category size.
                headerFlagView.setActivated(true);
                totalSizeView.setText(fileType.mSize);
                unitView.setText(fileType.mSizeUnit);
                // The format inserts the file count, then the type name.
                headerTypeView.setText(String.format("共%s个%s文件", fileItems.size(), fileType.mTypeName));
                headerSizeView.setText(fileType.mSize + fileType.mSizeUnit);
                chooseSizeView.setText("已选中 " + fileType.mSize + fileType.mSizeUnit);
                cleanButton.setText("清理 " + fileType.mSize + fileType.mSizeUnit);
                itemAdapter = new FileItemAdapter(this, fileItems, new FileItemAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged(List<FileItem> items) {
                        updateSelectionSummary(items);
                    }
                });
                recyclerView.setAdapter(itemAdapter);
            }
        }
        // Flag activated means clear everything; otherwise select all. The adapter's listener also
        // sets the flag through updateSelectionSummary, and this line then sets the same value.
        headerFlagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == itemAdapter) {
                    return;
                }
                boolean isFlag = headerFlagView.isActivated();
                if (isFlag) {
                    itemAdapter.clearSelection();
                } else {
                    itemAdapter.selectAll();
                }
                headerFlagView.setActivated(!isFlag);
            }
        });
        // Tapping anywhere in the header row collapses or expands the file list and swaps the
        // arrow icon to match.
        ViewGroup headerLayout = (ViewGroup) headerTypeView.getParent();
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = recyclerView.getVisibility();
                if (visibility == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    headerTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_rublish_arrow_down, 0);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    headerTypeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_rublish_arrow_up, 0);
                }
            }
        });

        // With an empty selection a toast is shown instead of the dialog, which keeps the delete
        // from running with an empty id list.
        cleanButton.setOnClickListener(view -> {
            if (null != itemAdapter) {
                List<FileItem> fileItems = itemAdapter.selectedItems;
                if (fileItems.isEmpty()) {
                    ToastUtil.show(App.getInstance(), "请选择需要清理的文件");
                } else {
                    showDeleteDialog();
                }
            }
        });

        loadBannerAd();

        loadNativeAd();
    }

    /**
     * Launches without a result, so deletions made from here send no byte count back to the
     * caller.
     */
    public static void start(Activity activity, String ext) {
        Intent intent = new Intent(activity, FileListActivity.class);
        intent.putExtra(FileListActivity.EXTRA_EXT_KEY, ext);

        activity.startActivity(intent);
    }

    /**
     * Loads only when isAdEnabled() is true. The width leaves 12dp on each side, and only the first returned ad
     * is shown.
     */
    private void loadBannerAd() {

        if(!CleanDataManager.getInstance().isAdEnabled()){
            return;
        }

        float padding = ScreenUtils.dp2px(this, 12.0F);
        float screenWidth = UIUtil.getScreenWidth(this) - padding * 2;

        float dp = ScreenUtils.px2dp(this, screenWidth);

        try {
            // 加载原生信息流广告
            AdSdk.getInstance().loadNativeExpressAd(this, SpKeys.slotKey44, dp, 1, new AdDataListListener(){
                @Override
                public void onAdLoaded(List<NativeExpressItem> adList) {
                    NativeExpressItem adView=adList.get(0);
                    // 广告展示
                    adView.show(adContainer);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the selected files' byte sizes and formats them. For example, files of 1,024 and 3,072
     * bytes give 4,096 passed to calcSize; an empty selection passes 0.
     */
    private void updateSelectionSummary(List<FileItem> items) {
        if (null != items) {

            long totalSize = 0;
            for (FileItem item : items) {
                totalSize += Long.parseLong(item.mFileSize);
            }

            Pair<String, String> pair = FileType.calcSize(totalSize);
            String sizeText = pair.first + pair.second;
            chooseSizeView.setText("已选中 " + sizeText );
            cleanButton.setText("清理 " + sizeText);
            if (null != itemAdapter) {
                // The flag is activated only when the selected count equals the item count.
                headerFlagView.setActivated(itemAdapter.isAllSelected());
            }
        }
    }

    /**
     * Wraps each id in single quotes and joins them with ", ". Ids 5 and 9 give "'5', '9'", and a
     * null or empty list gives "".
     */
    public static String buildIdList(List<FileItem> fileItems) {
        StringBuilder ids = new StringBuilder();
        if (null == fileItems || fileItems.size() == 0) {
            return "";
        }

        ids.append("'" + fileItems.get(0).mFileId + "'");
        for (int i = 1; i < fileItems.size(); i++) {
            ids.append(", ");
            ids.append("'" + fileItems.get(i).mFileId + "'");
        }

        return ids.toString();
    }

    /**
     * Shows one row per file with a check mark, keeping the selected subset in selectedItems and
     * reporting each change to the listener.
     */
    private static class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.FileItemViewHolder> {

        interface SelectionListener {
            void onSelectionChanged(List<FileItem> fileItemList);
        }

        private Activity activity;
        private List<FileItem> items;
        /**
         * Holds the same FileItem objects as items; contains and remove here depend on FileItem
         * equality.
         */
        private List<FileItem> selectedItems = new ArrayList<>();
        private SelectionListener listener;

        /**
         * items is the caller's list itself, not a copy, and every file starts out selected.
         */
        public FileItemAdapter(Activity activity, List<FileItem> fileItems, SelectionListener listener) {
            this.items = fileItems;
            selectedItems.clear();
            selectedItems.addAll(items);
            this.activity = activity;
            this.listener = listener;
        }

        public void clearSelection() {
            selectedItems.clear();
            notifyDataSetChanged();

            if (null != listener) {
                listener.onSelectionChanged(selectedItems);
            }
        }

        public boolean isAllSelected() {
            // Compares counts only, so it relies on selectedItems holding only entries from items.
            return selectedItems.size() == items.size();
        }

        public void selectAll() {
            selectedItems.clear();
            selectedItems.addAll(items);
            notifyDataSetChanged();
            if (null != listener) {
                listener.onSelectionChanged(selectedItems);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull FileItemViewHolder holder, int position) {
            FileItem fileItem = items.get(position);
            holder.nameView.setText(fileItem.mFileName);
            // A size that fails to parse or format is swallowed, leaving the size view's previous
            // text.
            try {
                Pair<String, String> pair = FileType.calcSize(Long.parseLong(fileItem.mFileSize));
                holder.sizeView.setText(pair.first + pair.second);
            } catch (Exception e) {
            }

            // Captured when the row is bound; the click below acts on this value.
            boolean isSelected = selectedItems.contains(fileItem);

            holder.checkView.setActivated(isSelected);

            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSelected) {
                        selectedItems.remove(fileItem);
                    } else {
                        selectedItems.add(fileItem);
                    }

                    if (null != listener) {
                        listener.onSelectionChanged(selectedItems);
                    }
                    // Rebinding refreshes the captured isSelected and the check mark; without it a
                    // second tap on the same row would repeat the same add or remove.
                    notifyItemChanged(position);
                }
            });
        }

        @NonNull
        @Override
        public FileItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching keeps the row root's layout
            // parameters.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_item, parent, false);
            return new FileItemViewHolder(itemView);
        }

        private static class FileItemViewHolder extends RecyclerView.ViewHolder {

            TextView sizeView;
            TextView nameView;
            ImageView checkView;

            public FileItemViewHolder(@NonNull View itemView) {
                super(itemView);
                sizeView = itemView.findViewById(R.id.tv_total_size);
                nameView = itemView.findViewById(R.id.tv_text);
                checkView = itemView.findViewById(R.id.iv_flag);
            }
        }
    }
}
