/*
 * Stores and reads bitmaps as files in one image folder. isCached, saveBitmap, getOrCreateFile,
 * loadBitmap and getFileSize find a key's file by the same rule: the folder from getImageDir, a
 * separator, then Md5Util.md5 of the key. getImageDir picks that folder again on every call from
 * the external storage state. Its fallback is the static cache path, which the constructor stores.
 * The static helpers measure, delete and create directories and format byte counts; none of them
 * depends on that state.
 */
package com.common.android.library_common.fragment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.common.android.library_common.util_common.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Caches bitmaps as files named by Md5Util.md5 of the key. They go under IMAGE_DIR on external
 * storage when it is mounted, otherwise under the app cache directory.
 */
public class ImageFileCache {

    /**
     * Read once when the class loads; only the mount state is checked again on each call.
     */
    private static String externalDir = Environment.getExternalStorageDirectory()
            .getPath();
    /**
     * Static, but set by every constructor call, so all instances share the cache path of the last
     * Context passed in.
     */
    private static String cacheDir=null;

    // 图片缓存目录
    private static final String IMAGE_DIR = "/laite/images";
    public ImageFileCache(Context context){
        cacheDir = context.getCacheDir().getPath();
    }

    /**
     * 获取图片缓存目录
     *
     * @return String
     */
    private String getImageDir() {
        String dir;
        // The mount state is checked per call, so a key saved while external storage was mounted
        // is looked for under the cache directory after it is unmounted, and isCached then reports
        // false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            dir = externalDir + IMAGE_DIR;
        } else {
            dir = cacheDir + IMAGE_DIR;
        }

        File file = new File(dir);
        // Creates the folder and any missing parents before the path is returned; an existing
        // folder is left as is.
        file.mkdirs();

        return dir;
    }

    /**
     * 判断缓存中是否存在该key的资源
     *
     * @param cache  cache key
     * @return boolean
     */
    public boolean isCached(String cache) {
        String filePath = getImageDir() + File.separator + Md5Util.md5(cache);

        File file = new File(filePath);

        // Only existence is checked, so an empty file made by getOrCreateFile also counts as
        // cached.
        return file.exists();
    }

    /**
     * 计算目录下所有文件（含子目录）的总大小
     *
     * @return long
     */
    public static long getDirectorySize(File dir) throws Exception {
        long dirSize = 0;
        // listFiles gives null for a non-directory or an unreadable folder, which adds nothing to
        // the total.
        File[] files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    // Recurses into subfolders, so the result is the byte total of every file at
                    // any depth.
                    dirSize += getDirectorySize(files[i]);
                } else {
                    dirSize += files[i].length();
                }
            }
        }
        return dirSize;
    }

    /**
     * 将图片保存至缓存目录
     *
     * @param key    图片的url
     * @param bitmap bitmap
     */
    public void saveBitmap(String key, Bitmap bitmap) throws IOException {
        // A null bitmap is a no-op and no file is created.
        if (bitmap == null) {
            return;
        }
        String imageDir = getImageDir();
        String filename = imageDir + File.separator + Md5Util.md5(key);
        File dir = new File(imageDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(filename);

        // An earlier file for the same key is overwritten by the stream below; JPEG quality 100 is
        // the highest setting.
        file.createNewFile();
        FileOutputStream outStream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

        outStream.flush();
        outStream.close();
    }

    public File getOrCreateFile(String key){
        String filename = getImageDir() + File.separator + Md5Util.md5(key);
        File file = new File(filename);
        if(!file.exists()){
            // A failed create is only printed and the File is still returned, so callers cannot
            // assume it exists.
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }
    /**
     * 取出缓存的图片并转换为bitmap
     *
     * @param key 图片的url
     * @return Bitmap 返回位图
     */
    public Bitmap loadBitmap(String key) {
        String filename =  getImageDir() + File.separator + Md5Util.md5(key);

        Bitmap bitmap;

        // decodeFile returns null when the file is missing or cannot be decoded, so null covers
        // both cases.
        bitmap = BitmapFactory.decodeFile(filename);

        return bitmap;
    }

    /**
     * Delete the files in a directory. When the param file is a file, delete
     * the file and return.
     */
    public static void deleteRecursively(File file) {
        // Children are removed depth first before their folder, since File.delete does not remove
        // a non-empty directory.
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // 目录此时为空，可直接删除
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }

            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        }

    }

    public static void deleteContents(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // 空目录保留不删
            if (childFiles == null || childFiles.length == 0) {
                return;
            }

            for (File childFile : childFiles) {
                deleteRecursively(childFile);
            }
            file.delete();
        }
    }

    /**
     * Divides by the largest power of 1024 that fits and cuts, not rounds, to two decimals: 1536
     * gives 1.5f, then "1.5000" cut at the dot position plus three gives "1.50KB". Below 1024 the
     * raw count is shown, e.g. 512 gives "512B".
     */
    public static String formatSize(long size) {
        String fileSize = "";
        if (size >= 1024 * 1024 * 1024) {
            float fsize = size / (1024.0f * 1024.0f * 1024.0f);
            int pos = String.valueOf(fsize).indexOf(".");
            // Padding with "000" ensures two digits follow the dot before the cut.
            fileSize = (fsize + "000").substring(0, pos + 3) + "GB";
        } else if (size >= 1024 * 1024) {
            float fsize = size / (1024.0f * 1024.0f);
            int pos = String.valueOf(fsize).indexOf(".");
            fileSize = (fsize + "000").substring(0, pos + 3) + "MB";
        } else if (size >= 1024) {
            float fsize = size / 1024.0f;
            int pos = String.valueOf(fsize).indexOf(".");
            fileSize = (fsize + "000").substring(0, pos + 3) + "KB";
        } else if (size < 1024) {
            fileSize = Long.toString(size) + "B";
        }
        return fileSize;
    }

    /**
     * Returns the absolute path of root/subDir, creating it with its parents when absent; returns
     * "" when creation fails or throws.
     */
    public static String ensureDirectory(String root, String subDir) {
        String path = "";
        try {
            File dir = new File(root, subDir);
            if (!dir.exists()) {
                if (dir.mkdirs())
                    path = dir.getAbsolutePath();
            } else {
                path = dir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public interface FileListCallback {
        void onResult(List<String> filePaths);
    }

    public long getFileSize(String key){
        String filePath = getImageDir() + File.separator + Md5Util.md5(key);

        File file = new File(filePath);
        // File.length is 0 for a missing file, so an uncached key reports size 0.
        return file.length();
    }
}
