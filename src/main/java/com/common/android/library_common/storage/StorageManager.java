/*
 * Works out the app's storage locations and creates temporary files in them. Static fields hold
 * the directory paths: initDirectories picks external storage when it is mounted and internal data
 * storage otherwise, then creates the sugarbean/files folders under it. The singleton constructor
 * also records per-package data paths. The temp-file helpers put files in the app's external files
 * directories obtained through AppContext, and getAvailableExternalBytes reports free space on
 * external storage.
 */
package com.common.android.library_common.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.common.android.library_common.app.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * (存储管理器)管理内部/外部存储目录
 */
public class StorageManager {

    private static StorageManager instance;
    private Context context;

    //存储根目录
    private static String externalRoot;
    //应用的根目录
    private static String appDir;
    //应用的整个file目录
    private static String filesDir;

    // 根目录名称
    private static String rootFolderName = "sugarbean";//会自动在内部存储或SD卡上创建
    //默认为 files 目录
    private static String subFolderName = "files";
    // 外部存储上的数据目录
    private static String externalDataDir;
    // 内部存储上的数据目录
    private static String dataDir;
    /**
     * Returned by getAvailableExternalBytes when external storage is not mounted.
     */
    private static final int INVALID = -1;

    /**
     * 构造方法
     */
    private StorageManager(Context context) {
        this.context = context;
        String packageName = context.getPackageName();
        // Runs initDirectories before building the package paths, so the static directory fields
        // are set as soon as the singleton exists.
        initDirectories();

        // Both per-package paths end with File.separator, so a file name can be appended directly.
        externalDataDir = Environment.getExternalStorageDirectory()
                + File.separator + "data" + File.separator
                + packageName + File.separator;
        dataDir = Environment.getDataDirectory()
                + File.separator + "data" + File.separator
                + packageName + File.separator;

    }

    /**
     * 确保只有一个manager
     */
    public static StorageManager getInstance(Context context) {
        // Double-checked creation: the Context passed in matters only on the first call, and later
        // calls return the existing instance and ignore their argument.
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取存储根目录
     */
    public static String getStorageRoot() {
        // Gives external storage's Android/data folder when media is mounted, otherwise the data
        // folder of internal storage.
        if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                .getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/Android/data";
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/data";
        }
    }

    /**
     * 初始化应用目录，确保其存在
     */
    public static void initDirectories() {

        // Recomputed on each call, so calling again after storage is mounted or unmounted moves
        // appDir and filesDir accordingly.
        externalRoot = getStorageRoot();

        if (externalRoot == null || "".equals(externalRoot)) {
            externalRoot = "";
            appDir = "";
            filesDir = "";
            return;
        }

        //设置应用的根目录
        appDir = externalRoot
                + "/" + rootFolderName;

        //设置files目录
        filesDir = appDir + "/" + subFolderName;

        //初始化应用的根目录，确保其存在
        File f = new File(appDir);
        // mkdirs also creates any missing parent folders of the app root.
        if (!f.exists())
            f.mkdirs();

        //初始化files目录，确保其存在
        f = new File(appDir + "/" + subFolderName);
        if (!f.exists())
            f.mkdirs();
    }

    /**
     * 判断是否有外部存储
     */
    public boolean isExternalMounted() {
        boolean result = true;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            result = false;
        }
        return result;
    }

    /**
     * createPictureFileInBackground
     * 在后台线程获取拍照将要存放的 jpg 文件
     *
     * @param jpgName               文件名前缀
     * @return jpg file in the app's external Pictures folder
     */
    public File createPictureFileInBackground(final String jpgName) {

        // The work runs on a new thread, but futureTask.get blocks the caller until it finishes,
        // so the caller still waits for the file. The method returns null if the wait is
        // interrupted or createPictureFile throws.
        Callable callable = new Callable<File>() {
            @Override
            public File call() throws Exception {
                return createPictureFile(jpgName);
            }
        };

        FutureTask futureTask = new FutureTask(callable);
        Thread thread = new Thread(futureTask);
        thread.start();
        try {
            return (File) futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * createPictureFile
     * 获取拍照将要存放的 jpg 文件
     *
     * @param jpgName               文件名前缀
     * @return jpg file in the app's external Pictures folder
     */
    public File createPictureFile(String jpgName) {
        // Delegates to createJpgTempFile with the standard Pictures type, so the file lands in the
        // app's external Pictures folder.
        File f =  createJpgTempFile(jpgName, Environment.DIRECTORY_PICTURES);
        return f;
    }

    /**
     * 创建txt文件
     */
    public File createTextTempFile(String name, String typeDir) {
        // getExternalFilesDir can return null when storage is unavailable; File.createTempFile
        // then uses the system temporary directory.
        File textDir = AppContext.getContext().getExternalFilesDir(typeDir);
        File f = null;

        try {
            // createTempFile inserts a generated string between the name prefix and .txt and
            // creates the empty file. The prefix must be at least three characters, and the method
            // returns null if creation throws an IOException.
            f = File.createTempFile(name, ".txt", textDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }


    /**
     * createJpgTempFile
     * 创建 jpg 文件
     *
     * @param name             文件名前缀
     * @param typeDir          文件夹类型
     */
    public File createJpgTempFile(String name, String typeDir) {

        File jpgDir = AppContext.getContext().getExternalFilesDir(typeDir);
        File f = null;

        try {
            // Same scheme as the text helper but with a .jpg suffix: returns the new empty file,
            // or null on IOException.
            f = File.createTempFile(name, ".jpg", jpgDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return f;
    }


    public long getAvailableExternalBytes() {
        if (isExternalMounted()) {
            File targetFile = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(targetFile.getPath());
            // Free space is available blocks times block size; for example, 1,000 blocks of 4,096
            // bytes give 4,096,000 bytes. The int block count is widened to long before the
            // multiplication.
            long blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return INVALID;
        }
    }


}
