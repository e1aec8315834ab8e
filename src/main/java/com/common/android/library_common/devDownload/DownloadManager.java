/*
 * Runs downloads keyed by package name on a three-thread pool, each as a DownloadTask that shares
 * its DLFileInfo with the manager and reports back to the manager as its DownloadListener. The
 * task map holds only unfinished work: addDownload puts a task in, and cancelDownload, onComplete
 * and onError take it out, with finish letting only the task still mapped for its package report a
 * result. A volatile paused flag holds new tasks back and drives pauseAll and resumeAll.
 * Notifications appear only for packages passed to addNotification and are redrawn from the task's
 * live DLFileInfo on each start, progress and pause, and on completion or error.
 */
package com.common.android.library_common.devDownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lordara.common.net.HostRedirect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * 下载管理：按包名管理下载任务（开始、全部暂停/继续、取消、全部停止）和通知栏进度，结果经 DownloadCallback 报告
 */
public class DownloadManager implements DownloadListener {
    private static final String CHANNEL_ID = "download";
    private static DownloadManager instance;

    private final Context context;
    /**
     * One client serves every task, so all downloads go through the HostRedirect interceptor.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();
    /**
     * At most three tasks run at once; the rest wait in the pool's queue in the waiting state.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** 未完成的任务，按包名 */
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    /** 显示通知的包名 */
    private final Set<String> notified = new HashSet<>();
    /**
     * Volatile so isPaused can read it without the lock; every write happens while the lock is
     * held.
     */
    private volatile boolean paused;
    private DownloadCallback callback;

    public interface DownloadCallback {
        void onSuccess(int resultCode, String msg);

        void onFailure(int resultCode, String msg);

        void onCancel(int resultCode, String msg);
    }

    private DownloadManager(Context context) {
        // Keeps the application context so the singleton does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public boolean isPaused() {
        return paused;
    }

    public synchronized boolean isDownloading(String packageName) {
        return tasks.containsKey(packageName);
    }

    /** 开始下载；暂停中则等待继续 */
    public synchronized void addDownload(DLFileInfo info) {
        DownloadTask task = new DownloadTask(client, info, this);
        // A second add for the same package replaces the earlier task, which then can no longer
        // finish or restart, because finish and onPause compare against the mapped task.
        tasks.put(info.getPackageName(), task);
        info.setState(paused ? DLFileInfo.STATE_PAUSED : DLFileInfo.STATE_WAITING);
        if (!paused) {
            executor.execute(task);
        }
    }

    public synchronized void pauseAll() {
        // Stopping only sets a flag: a running task pauses at its next chunk, and a queued one
        // pauses as soon as it starts, each then calling onPause.
        paused = true;
        for (DownloadTask task : tasks.values()) {
            task.stop();
        }
    }

    public synchronized void resumeAll() {
        paused = false;
        for (DownloadTask task : tasks.values()) {
            // Only tasks that have already reached the paused state are resubmitted here; a task
            // still winding down is restarted by onPause once it gets there.
            if (task.getFileInfo().getState() == DLFileInfo.STATE_PAUSED) {
                restart(task);
            }
        }
    }

    private void restart(DownloadTask task) {
        // Clearing the stop flag first is needed, or run would pause again at once.
        task.resume();
        task.getFileInfo().setState(DLFileInfo.STATE_WAITING);
        executor.execute(task);
    }

    /** 取消下载：停止任务，删除已下的部分 */
    public void cancelDownload(DLFileInfo info) {
        DownloadTask task;
        synchronized (this) {
            // Removing the task under the lock first makes finish refuse it, so a task that
            // completes or fails after this point reports nothing beyond onCancel.
            task = tasks.remove(info.getPackageName());
        }
        if (task != null) {
            task.stop();
            task.getFile().delete();
            task.getFileInfo().setDownloadedSize(0);
            task.getFileInfo().setState(DLFileInfo.STATE_IDLE);
            removeNotification(task.getFileInfo());
            if (callback != null) {
                callback.onCancel(task.getFileInfo().getId(), task.getFile().getAbsolutePath());
            }
        }
    }

    /** 停止全部下载（每个都按取消处理），并清除暂停状态 */
    public void stopAll() {
        ArrayList<DownloadTask> all;
        synchronized (this) {
            // Copied under the lock because cancelDownload removes entries from tasks and takes
            // the lock itself.
            all = new ArrayList<>(tasks.values());
            paused = false;
        }
        for (DownloadTask task : all) {
            cancelDownload(task.getFileInfo());
        }
    }

    public synchronized void addNotification(DLFileInfo info) {
        notified.add(info.getPackageName());
        DownloadTask task = tasks.get(info.getPackageName());
        // Prefers the running task's DLFileInfo, the object the task keeps updating, over the
        // passed one, which may be a different object.
        showNotification(task != null ? task.getFileInfo() : info);
    }

    public synchronized void removeNotification(DLFileInfo info) {
        // Cancels only notifications this manager put up; the notification id is the DLFileInfo
        // id.
        if (notified.remove(info.getPackageName())) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(info.getId());
        }
    }

    private void showNotification(DLFileInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(info.getState() == DLFileInfo.STATE_FINISHED ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(info.getTitle() != null ? info.getTitle() : info.getName())
                .setProgress(info.getTotalSize(), info.getDownloadedSize(), info.getTotalSize() <= 0);
        manager.notify(info.getId(), builder.build());
    }

    private synchronized void refreshNotification(DLFileInfo info) {
        if (notified.contains(info.getPackageName())) {
            showNotification(info);
        }
    }

    /** 任务已被取消（不在任务表中）时不再报告 */
    private synchronized boolean finish(DownloadTask task) {
        // Identity, not equality: a task removed by cancel or replaced by a newer add returns
        // false, so only the first of cancel, completion or error counts.
        if (tasks.get(task.getFileInfo().getPackageName()) != task) {
            return false;
        }
        tasks.remove(task.getFileInfo().getPackageName());
        return true;
    }

    @Override
    public void onStart(DownloadTask task) {
        refreshNotification(task.getFileInfo());
    }

    @Override
    public void onProgress(DownloadTask task) {
        refreshNotification(task.getFileInfo());
    }

    /** 暂停时已又继续的任务重新开始 */
    @Override
    public synchronized void onPause(DownloadTask task) {
        refreshNotification(task.getFileInfo());
        // Cancelled tasks also end up here through stop, but they are no longer mapped and so stay
        // stopped.
        if (!paused && tasks.get(task.getFileInfo().getPackageName()) == task) {
            restart(task);
        }
    }

    @Override
    public void onComplete(DownloadTask task) {
        if (finish(task)) {
            refreshNotification(task.getFileInfo());
            if (callback != null) {
                callback.onSuccess(task.getFileInfo().getId(), task.getFile().getAbsolutePath());
            }
        }
    }

    @Override
    public void onError(DownloadTask task, int errorCode, String errorInfo) {
        if (finish(task)) {
            refreshNotification(task.getFileInfo());
            if (callback != null) {
                callback.onFailure(task.getFileInfo().getId(), errorInfo);
            }
        }
    }
}
