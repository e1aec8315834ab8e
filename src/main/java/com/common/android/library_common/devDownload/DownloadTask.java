/*
 * Downloads one file on a pool thread to the path its DLFileInfo names, updating that object's
 * state and sizes as it goes so that the manager reads live values. Each run makes one request,
 * resuming from the bytes already saved, and ends in onPause, onComplete or onError.
 */
package com.common.android.library_common.devDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载任务：把一个 DLFileInfo 的文件下载到 savePath/fileName，经 DownloadListener 报告开始、进度、暂停、完成和错误。
 * 暂停后再运行时，从已下长度处续传（服务器不支持续传时重新下载）。
 */
public class DownloadTask implements Runnable {
    private final OkHttpClient client;
    private final DLFileInfo fileInfo;
    private final DownloadListener listener;
    private volatile boolean stopped;

    DownloadTask(OkHttpClient client, DLFileInfo fileInfo, DownloadListener listener) {
        this.client = client;
        this.fileInfo = fileInfo;
        this.listener = listener;
    }

    public DLFileInfo getFileInfo() {
        return fileInfo;
    }

    public File getFile() {
        return new File(fileInfo.getSavePath(), fileInfo.getFileName());
    }

    /** 停止（暂停或取消）：运行中的下载在下一块数据前停下，未开始的不再开始 */
    void stop() {
        stopped = true;
    }

    void resume() {
        stopped = false;
    }

    @Override
    public void run() {
        // A task stopped while still queued pauses without making a request.
        if (stopped) {
            fileInfo.setState(DLFileInfo.STATE_PAUSED);
            listener.onPause(this);
            return;
        }
        fileInfo.setState(DLFileInfo.STATE_DOWNLOADING);
        listener.onStart(this);
        Request.Builder request = new Request.Builder().url(fileInfo.getUrl());
        if (fileInfo.getDownloadedSize() > 0) {
            // Open-ended range starting at the first byte not yet saved, for example bytes=300-
            // after 300 bytes.
            request.header("Range", "bytes=" + fileInfo.getDownloadedSize() + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                fileInfo.setState(DLFileInfo.STATE_IDLE);
                listener.onError(this, response.code(), response.message());
                return;
            }
            // 206：续传，接在已下部分之后
            boolean append = response.code() == 206;
            if (!append) {
                // Any other success means the server sent the whole file, so counting starts again
                // and the file is truncated when opened below.
                fileInfo.setDownloadedSize(0);
            }
            // contentLength is only what this response carries, so a 206 after 300 saved bytes
            // with 700 more gives a total of 1000.
            fileInfo.setTotalSize((int) (fileInfo.getDownloadedSize() + response.body().contentLength()));
            getFile().getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(getFile(), append)) {
                byte[] buffer = new byte[8192];
                int percent = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Checked after a read but before writing it, so the chunk just read is
                    // dropped and downloadedSize still matches the file, which keeps the next
                    // Range correct.
                    if (stopped) {
                        fileInfo.setState(DLFileInfo.STATE_PAUSED);
                        listener.onPause(this);
                        return;
                    }
                    out.write(buffer, 0, n);
                    fileInfo.setDownloadedSize(fileInfo.getDownloadedSize() + n);
                    // The whole percent is computed in long to avoid overflow, and onProgress
                    // fires only when it changes; for example, 8192 of 100000 bytes gives 8. With
                    // no known total, now stays equal to percent, so progress is never reported.
                    int now = fileInfo.getTotalSize() > 0 ? (int) (fileInfo.getDownloadedSize() * 100L / fileInfo.getTotalSize()) : percent;
                    if (now != percent) {
                        percent = now;
                        listener.onProgress(this);
                    }
                }
            }
            fileInfo.setState(DLFileInfo.STATE_FINISHED);
            listener.onComplete(this);
        } catch (IOException e) {
            fileInfo.setState(DLFileInfo.STATE_IDLE);
            // String.valueOf turns a null message into the text null.
            listener.onError(this, -1, String.valueOf(e.getMessage()));
        }
    }
}
