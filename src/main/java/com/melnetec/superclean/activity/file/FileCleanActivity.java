/*
 * Shows a three-column grid of file categories on external storage, each with its byte total, once
 * write-storage permission is granted. onCreate checks the permission and either loads at once or
 * waits for onRequestPermissionsResult. Either way loadFileTypes starts a FileTypeLoader. On a
 * background thread it queries the MediaStore Files table, sorts the rows into the FileType list
 * from FileTypeManager by file suffix, and fills those objects in place. The list then goes back
 * on the main thread to a callback that fills the grid. Tapping a category that has files opens
 * FileListActivity for a result, and a successful delete there is forwarded to the clean-result
 * screen.
 */
package com.melnetec.superclean.activity.file;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.fragment.utils.SpKeys;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.ScreenUtils;
import com.common.android.library_common.util_ui.AC_Base;
import com.common.android.library_common.util_ui.AC_ContainFGBase;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.ads.AdDataListListener;
import com.melnetec.superclean.activity.home.FG_CleanResult;
import com.melnetec.superclean.base.CleanDataManager;
import com.melnetec.superclean.bean.FileItem;
import com.melnetec.superclean.bean.ad.BN_AdConfig;
import com.melnetec.superclean.bean.FileType;
import com.melnetec.superclean.utils.AdHelper;
import com.melnetec.superclean.utils.FileTypeManager;
import com.gyf.immersionbar.ImmersionBar;
import com.qb.adsdk.AdSdk;
import com.qb.adsdk.AdSdk.NativeExpressItem;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class FileCleanActivity extends AC_Base {
    /**
     * Request code that onRequestPermissionsResult matches; results for any other code are passed
     * to super and otherwise ignored.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 17;
    private RecyclerView recyclerView;
    private ViewGroup emptyView;
    /**
     * Kept so onDestroy can cancel a query still in progress; replaced by a new loader each time
     * loadFileTypes runs.
     */
    private FileTypeLoader loadTask;
    private RelativeLayout adContainer;
    /**
     * Holds the first ad item from the most recent successful load.
     */
    private NativeExpressItem adView;

    /**
     * Returns at once unless isAdEnabled() is true. The ad width is UIUtil.getScreenWidth minus 12dp
     * on each side, converted to dp because the SDK call takes dp. For example, 1080px minus 2 ×
     * 36px (12dp at density 3) is 1008px, which is 336dp.
     */
    private void loadAd() {
        if(!CleanDataManager.getInstance().isAdEnabled()){
            return;
        }
        float padding = ScreenUtils.dp2px(this, 12.0F);
        float screenWidth =  UIUtil.getScreenWidth(this)- padding * 2;

        float dp = ScreenUtils.px2dp(this, screenWidth);

        try {
            // 加载原生信息流广告
            AdSdk.getInstance().loadNativeExpressAd(this, SpKeys.slotKey45, dp, 1, new AdDataListListener() {
                @Override
                public void onAdLoaded(List<NativeExpressItem> mAdDataList) {
                    // Only the first element of the returned list is kept and shown in
                    // adContainer.
                    adView=mAdDataList.get(0);
                    // 广告展示
                    adView.show(adContainer);
                }
            });
        } catch (Exception e) {
            // Any exception from the ad call is printed and swallowed, so the grid still works
            // when the ad cannot load.
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so this screen slides out to the right while the screen beneath
        // gets no enter animation.
        this.overridePendingTransition(R.anim.no_anim, R.anim.page_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from FileListActivity's delete request is handled; any other
        // code or a cancelled result leaves this screen as it is.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == FileListActivity.REQUEST_DELETE_FILES) {
                // The deleted byte count that FileListActivity put in its result Intent; 0 if the
                // extra is absent.
                long size = data.getLongExtra(FileListActivity.EXTRA_DELETE_SIZE_KEY, 0);
                // Opens FG_CleanResult in deep-clean mode with the deleted byte count, then
                // finishes so that screen replaces this one.
                Intent intent = AC_ContainFGBase.createIntentWithExtras(activity, FG_CleanResult.class.getName(),
                        "", FG_CleanResult.buildArgsWithSize(FG_CleanResult.TYPE_DEEP_CLEAN, size));
                startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_clean);
        try {
            // Locks the screen to portrait; an exception from the call is ignored so creation
            // continues.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        this.overridePendingTransition(R.anim.page_in_right, R.anim.no_anim);
        ImmersionBar.with(activity).statusBarColorInt(0xFF19A9FE).fitsSystemWindows(true).init();
        emptyView = findViewById(R.id.ll_empty);
        // Hidden until a finished load or a denied permission decides whether the empty state
        // applies.
        emptyView.setVisibility(View.GONE);
        adContainer=findViewById(R.id.frame_ad_container);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            // The back button does not call finish here; it only passes this page's key to
            // AdHelper.showTimedAd, so whether the screen closes rests on that call.
            AdHelper.showTimedAd(activity, BN_AdConfig.PAGE_FILE_CLEAN_LIST);
        });
        // With permission already granted the scan starts now; otherwise it waits for the user's
        // answer in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadFileTypes();
        } else {
            // 请求权限
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_PERMISSION);
        }

        // The ad loads whatever the permission outcome is.
        loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AsyncTask does not call onPostExecute for a cancelled task, so the callback never
        // touches the views of a destroyed activity.
        if (null != loadTask && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            // Starts true so that every entry must be granted to keep it. An empty grantResults
            // array, which the platform gives when the request is interrupted, skips the loop and
            // leaves it true.
            boolean isAllGranted = true;
            for (int flag : grantResults) {
                if (flag != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            DebugTrace.log("是否有读取存储权限 = " + isAllGranted);

            if (isAllGranted) {
                loadFileTypes();
            } else {
                // On denial the grid shows FileTypeManager's categories without a scan, and the
                // empty view is shown; categories with no mFileItems are not clickable.
                recyclerView.setAdapter(new FileTypeAdapter(this, FileTypeManager.getInstance().getFileTypes()));
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadFileTypes() {
        // The loader gets the application context for its ContentResolver query; the callback runs
        // on the main thread after the scan.
        loadTask = new FileTypeLoader(getApplicationContext(), new FileTypeLoader.FileTypeLoadCallback() {
            @Override
            public void onFileTypesLoaded(List<FileType> fileTypes) {
                // A null or empty list leaves both the grid and the empty view untouched.
                if (null != fileTypes && !fileTypes.isEmpty()) {
                    long totalSize = 0L;
                    for (FileType fileType : fileTypes) {
                        totalSize += fileType.mTypeAllSize;
                    }
                    // isSizeZero holds totalSize > 0, so the empty view shows only when every
                    // category sums to zero: totals 0, 0, 0 show it, while 0, 512, 0 hide it.
                    boolean isSizeZero = (totalSize > 0);
                    recyclerView.setAdapter(new FileTypeAdapter(FileCleanActivity.this, fileTypes));
                    if (isSizeZero) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // An AsyncTask may run only once, and executing it twice throws IllegalStateException; the
        // loader was just created and is still PENDING, so this check passes here.
        if (loadTask.getStatus() != AsyncTask.Status.RUNNING) {
            loadTask.execute();
        }
    }

    /**
     * Plain launch without a result; the grid's items use FileListActivity.startForResult instead.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FileCleanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Binds each FileType to a grid cell showing its name, icon and formatted size, and opens the
     * category's file list when it has files.
     */
    private static class FileTypeAdapter extends RecyclerView.Adapter<FileTypeAdapter.FileTypeViewHolder> {

        private List<FileType> fileTypes;
        private Activity activity;

        public FileTypeAdapter(Activity activity, List<FileType> fileTypes) {
            this.fileTypes = fileTypes;
            this.activity = activity;
        }

        @NonNull
        @Override
        public FileTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_file_type_item, null);
            return new FileTypeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FileTypeViewHolder holder, int position) {
            FileType fileType = fileTypes.get(position);
            holder.nameView.setText(fileType.mTypeName);
            // Number and unit are concatenated with no separator between them.
            holder.sizeView.setText(fileType.mSize + fileType.mSizeUnit);
            holder.iconView.setImageResource(fileType.mIconResId);
            // A category counts as valid only when its scan found at least one file; valid sizes
            // are drawn red and become clickable, the rest are grey.
            boolean isValid = null != fileType.mFileItems && !fileType.mFileItems.isEmpty();
            if (isValid) {
                holder.sizeView.setTextColor(0xFFFF2929);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the category's extension, which FileListActivity uses to look the
                        // category up again through FileTypeManager.findByExt.
                        FileListActivity.startForResult(activity, fileType.mFileExt);
                    }
                });
            } else {
                holder.sizeView.setTextColor(0xFFBBBBBB);
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty grid instead of throwing.
            return null == fileTypes ? 0 : fileTypes.size();
        }

        private static class FileTypeViewHolder extends RecyclerView.ViewHolder {
            TextView sizeView;
            TextView nameView;
            ImageView iconView;

            public FileTypeViewHolder(@NonNull View itemView) {
                super(itemView);
                sizeView = itemView.findViewById(R.id.tv_total_size);
                nameView = itemView.findViewById(R.id.tv_type);
                iconView = itemView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Scans MediaStore on a background thread and assigns the files to categories. doInBackground
     * calls queryFiles, which calls readFiles, and then matches suffixes. onPostExecute hands the
     * filled list to the callback on the main thread.
     */
    public static class FileTypeLoader extends AsyncTask<Void, Void, List<FileType>> {

        public interface FileTypeLoadCallback {
            void onFileTypesLoaded(List<FileType> fileTypes);
        }

        /**
         * _ID is kept for deletion by id, DATA for suffix matching, SIZE for totals, and TITLE as
         * the displayed name.
         */
        private static final String[] PROJECTION = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.TITLE
        };

        private final Context context;
        private final FileTypeLoadCallback callback;

        public FileTypeLoader(Context context, FileTypeLoadCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected List<FileType> doInBackground(Void... voids) {
            List<FileItem> files = new ArrayList<>();
            files.addAll(queryFiles());

            // These FileType objects are filled in place: each one gets mTypeAllSize,
            // mSize/mSizeUnit and mFileItems, and the same list is returned.
            List<FileType> fileTypeList = FileTypeManager.getInstance().getFileTypes();

            System.out.println("文件总个数 = " + files.size() + " fileTypeList.size = " + fileTypeList.size());

            // Every file is tested against every category, so a path whose suffix is in two
            // categories' arrays counts in both.
            for (FileType fileType : fileTypeList) {
                long totalSize = 0L;
                String type = fileType.mFileExt;
                List<FileItem> list = new ArrayList<>();
                for (FileItem fileItem : files) {

                    String extType=fileType.mFileExt;
                    // A category with an empty extension gets a zero total and an empty file list.
                    if(!TextUtils.isEmpty(extType)){

                        // Map the type's extension to all suffixes that belong to it
                        String[] extensions;
                        // The chosen array depends only on the category, not on the file, so each
                        // file in this inner loop gets the same array.
                        switch (extType){
                            case ".doc":
                                extensions=FileType.WORD_EXT;
                                break;
                            case ".ppt":
                                extensions=FileType.PPT_EXT;
                                break;
                            case ".xls":
                                extensions=FileType.EXCEL_EXT;
                                break;
                            case ".zip":
                                extensions=FileType.ARCHIVE_EXT;
                                break;
                            case ".apk":
                                extensions=FileType.APK_EXT;
                                break;
                            case ".pdf":
                                extensions=FileType.PDF_EXT;
                                break;
                            default:
                                extensions=null;
                                break;
                        }
                        // The suffix test is String.endsWith on the whole path, which is
                        // case-sensitive: "/x/a.PDF" matches only if the array contains ".PDF".
                        if (matchesAnyExtension(extensions, fileItem.mFilePath)) {
                            // readFiles keeps only sizes that parse as a positive number.
                            totalSize += Long.parseLong(fileItem.mFileSize);
                            list.add(fileItem);
                        }
                    }
                }
                fileType.mTypeAllSize = totalSize;
                Pair<String, String> pair = FileType.calcSize(totalSize);
                // If calcSize returns null, the previous mSize and mSizeUnit text stays on the
                // category.
                if (null != pair) {
                    fileType.mSize = pair.first;
                    fileType.mSizeUnit = pair.second;
                }

                fileType.mFileItems = list;
                System.out.println("fileType = 【 type = " + type + " , size = " + totalSize + " , list = " + list.size() + " 】");
            }

            return fileTypeList;
        }

        /**
         * Returns true at the first suffix that ends the path, and false when none do.
         */
        boolean matchesAnyExtension(String[] extensions, String filePath) {
            for (String ext : extensions) {
                if (filePath.endsWith(ext)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(List<FileType> fileTypes) {
            super.onPostExecute(fileTypes);
            // Runs on the main thread; a null callback means the results are just dropped.
            if (null != callback) {
                callback.onFileTypesLoaded(fileTypes);
            }
        }

        private ArrayList<FileItem> queryFiles() {
            // The "external" Files table covers media and non-media files alike, so documents and
            // archives appear too.
            Uri uri = MediaStore.Files.getContentUri("external");

            // The selection comes fully built from FileType and no selectionArgs are passed, so
            // the clause must be complete SQL on its own.
            String selection = FileType.genFileExtensionLikeSelection();
            System.out.println("selection = " + selection);

            ArrayList<FileItem> datas = new ArrayList<>();
            // Newest files come first, and that order carries into each category's file list.
            Cursor cursor = context.getContentResolver().query(uri, PROJECTION, selection, null,
                    MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
            // The cursor is closed in finally even if reading throws; a null cursor gives an empty
            // list.
            try {
                if (null != cursor) {
                    datas = readFiles(cursor);
                }
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }

            return datas;
        }

        private ArrayList<FileItem> readFiles(Cursor cursor) {
            ArrayList<FileItem> list = new ArrayList<>();
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    FileItem item = new FileItem();
                    // getColumnIndexOrThrow throws if a column is absent; every column read here
                    // is in PROJECTION.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                    item.mFileId = id;
                    item.mFilePath = filePath;
                    item.mFileName = title;

                    // Rows with no path or title are skipped before their MIME type and size are
                    // read.
                    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(title)) {
                        continue;
                    }

                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));
                    // A null or empty MIME type is stored as "".
                    mimeType = TextUtils.isEmpty(mimeType) ? "" : mimeType;
                    item.mMimeType = mimeType;

                    String size = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE));

                    try {
                        // Rows are skipped when the size is empty, does not parse as a number, or
                        // is zero or negative: "0" and "abc" are both dropped.
                        boolean sizeInvalid = TextUtils.isEmpty(size) || Double.parseDouble(size) <= 0;
                        if (sizeInvalid) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    item.mFileSize = size;
                    // Duplicates are judged by FileItem.equals; contains scans the list, so this
                    // check grows with the square of the row count.
                    if (!list.contains(item)) {
                        list.add(item);
                    }
                }
            }

            return list;
        }
    }
}
