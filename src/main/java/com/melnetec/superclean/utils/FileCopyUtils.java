/*
 * Finds every .apk under external storage by walking it recursively, deletes a single file, and
 * copies one file to another path by streaming its bytes. The scan builds FileItem records whose
 * id is their position in the result list, so ids run 0, 1, 2 in the order directories are listed.
 * Delete and copy work on paths alone.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.os.Environment;

import com.melnetec.superclean.bean.FileItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件工具：查找安装包、删除、复制
 */
public class FileCopyUtils {

    /**
     * 外部存储上的安装包（.apk），文件 Id 为找到的顺序
     */
    public static List<FileItem> getApkFileItems(Context context) {
        List<FileItem> items = new ArrayList<>();
        // The whole storage root is walked depth first on the calling thread, so a large tree
        // means a long call.
        collectApkFiles(Environment.getExternalStorageDirectory(), items);
        return items;
    }

    private static void collectApkFiles(File dir, List<FileItem> items) {
        File[] files = dir.listFiles();
        // listFiles gives null for unreadable entries or non-directories, so that branch is
        // skipped and the scan goes on.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collectApkFiles(file, items);
            } else if (file.getName().toLowerCase().endsWith(".apk")) {
                FileItem item = new FileItem();
                // The id is taken before the add, so the first apk found gets 0 and the second
                // gets 1.
                item.mFileId = items.size();
                item.mFileName = file.getName();
                item.mFilePath = file.getAbsolutePath();
                // The size is a raw byte count in text, for example "1048576", with no unit or
                // formatting.
                item.mFileSize = String.valueOf(file.length());
                item.mMimeType = "application/vnd.android.package-archive";
                items.add(item);
            }
        }
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(Context context, int fileId, String path) {
        File file = new File(path);
        // isFile short-circuits, so directories and missing paths return false and no delete is
        // attempted.
        return file.isFile() && file.delete();
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If it fails, the FileOutputStream below throws
            // and the method returns false.
            parent.mkdirs();
        }
        // Both streams are closed automatically. An existing destination is truncated and
        // overwritten.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks and writes only the len bytes actually read, so a short final
            // read adds no stale buffer data.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
