/*
 * Describes one category of files for cleaning: its name, main extension, icon, total size in
 * bytes, that size split into number and unit, and its file list. The static arrays define which
 * suffixes belong to each category. genFileExtensionLikeSelection turns all of those suffixes into
 * one SQL selection on the _data column. calcSize produces the number and unit pair from a byte
 * count.
 */
package com.melnetec.superclean.bean;

import android.util.Pair;

import com.common.android.library_common.app.AppContext;
import com.melnetec.superclean.utils.CleanUtils;

import java.util.List;

/**
 * 文件清理的一类文件（文档、表格、压缩包、安装包……）：按后缀归类，记录总大小和文件列表
 */
public class FileType {
    public static final String[] WORD_EXT = {".doc", ".docx"};
    public static final String[] PPT_EXT = {".ppt", ".pptx"};
    public static final String[] EXCEL_EXT = {".xls", ".xlsx"};
    public static final String[] ARCHIVE_EXT = {".zip", ".rar", ".7z"};
    public static final String[] APK_EXT = {".apk"};
    public static final String[] PDF_EXT = {".pdf"};

    public String mTypeName; //类型名称
    public String mFileExt; //类型的主后缀，如 ".doc"
    public int mIconResId;
    public long mTypeAllSize; //总大小（字节）
    public String mSize = "0"; //总大小的数值部分
    public String mSizeUnit = "B"; //总大小的单位
    public List<FileItem> mFileItems;

    public FileType(String typeName, String fileExt, int iconResId) {
        mTypeName = typeName;
        mFileExt = fileExt;
        mIconResId = iconResId;
    }

    /**
     * 字节数转成（数值，单位），与 CleanUtils.formatSizeLabel 相同，如 1500 -> ("1.50", "KB")
     */
    public static Pair<String, String> calcSize(long size) {
        // Splits where a digit meets a capital letter, so "1.50KB" becomes "1.50" and "KB".
        // parts[1] exists only if the label has such a boundary, which needs no space between
        // number and unit and an uppercase unit.
        String[] parts = CleanUtils.formatSizeLabel(AppContext.getContext(), size).split("(?<=\\d)(?=[A-Z])");
        return new Pair<>(parts[0], parts[1]);
    }

    /**
     * 所有后缀的 LIKE 条件，如 "_data LIKE '%.doc' OR _data LIKE '%.docx' OR ..."
     */
    public static String genFileExtensionLikeSelection() {
        StringBuilder selection = new StringBuilder();
        // Emits one LIKE clause per extension in this fixed group order, joined by OR and not
        // wrapped in parentheses. A caller adding AND conditions must wrap the result itself.
        for (String[] exts : new String[][]{WORD_EXT, PPT_EXT, EXCEL_EXT, ARCHIVE_EXT, APK_EXT, PDF_EXT}) {
            for (String ext : exts) {
                if (selection.length() > 0) selection.append(" OR ");
                selection.append("_data LIKE '%").append(ext).append("'");
            }
        }
        return selection.toString();
    }
}
