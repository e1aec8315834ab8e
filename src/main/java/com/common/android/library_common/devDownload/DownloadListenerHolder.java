/*
 * Holds one process-wide, publicly writable listener; assigning it replaces any earlier one, and
 * it is null until a caller sets it.
 */
package com.common.android.library_common.devDownload;

/**
 * DownloadService 的结果监听器（静态，由调用方设置）
 */
public class DownloadListenerHolder {

    /**
     * resultCode 为 DLFileInfo 的 id；msg 为成功、取消时的文件路径，失败时的错误信息。在下载线程上回调。
     */
    public interface DownloadListener {
        void onSuccess(int resultCode, String msg);

        void onFailure(int resultCode, String msg);

        void onCancel(int resultCode, String msg);
    }

    public static DownloadListener listener;
}
