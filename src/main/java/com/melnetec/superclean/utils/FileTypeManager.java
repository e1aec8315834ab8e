/*
 * Keeps one process-wide list of six file categories, each pairing a label, an extension and an
 * icon. Callers look a category up by extension and write scan results and sizes onto that shared
 * object, so every screen reads the same values. updateFileType swaps an entry in place and keeps
 * the list order.
 */
package com.melnetec.superclean.utils;

import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.FileType;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件清理的六类文件，进程内只有一份：扫描结果和删除后的大小都写在这些对象上
 */
public class FileTypeManager {
    /**
     * Created eagerly when the class initialises, so getInstance needs no locking.
     */
    private static final FileTypeManager INSTANCE = new FileTypeManager();

    private final List<FileType> fileTypes = new ArrayList<>();

    private FileTypeManager() {
        // This insertion order is the order getFileTypes returns, and updateFileType keeps each
        // position.
        fileTypes.add(new FileType("文档", ".doc", R.drawable.icon_file_type_word));
        fileTypes.add(new FileType("幻灯片", ".ppt", R.drawable.icon_file_type_ppt));
        fileTypes.add(new FileType("表格", ".xls", R.drawable.icon_file_type_excel));
        fileTypes.add(new FileType("压缩包", ".zip", R.drawable.icon_file_type_zip));
        fileTypes.add(new FileType("安装包", ".apk", R.drawable.icon_file_type_apk));
        fileTypes.add(new FileType("PDF", ".pdf", R.drawable.icon_file_type_pdf));
    }

    public static FileTypeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 每次返回同一份列表和同一批对象
     */
    public List<FileType> getFileTypes() {
        return fileTypes;
    }

    /**
     * 没有这个后缀的类型时返回 null
     */
    public FileType findByExt(String ext) {
        for (FileType fileType : fileTypes) {
            // The comparison is exact and includes the dot: ".apk" finds the entry, while "apk" or
            // ".APK" return null.
            if (fileType.mFileExt.equals(ext)) {
                return fileType;
            }
        }
        return null;
    }

    /**
     * 用传入的对象替换同后缀的类型
     */
    public void updateFileType(FileType fileType) {
        for (int i = 0; i < fileTypes.size(); i++) {
            // Only the first matching entry is replaced. When no entry has that extension the call
            // does nothing and never appends.
            if (fileTypes.get(i).mFileExt.equals(fileType.mFileExt)) {
                fileTypes.set(i, fileType);
                return;
            }
        }
    }
}
