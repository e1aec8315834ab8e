/*
 * Runs as a started Android service that turns incoming Intents into commands on the shared
 * DownloadManager. It relays the manager's success, failure and cancel callbacks to whatever
 * listener DownloadListenerHolder holds at that moment. onCreate wires the manager and the
 * callback once, and each onStartCommand reads an integer type and a DLFileInfo from the Intent
 * and dispatches on the type.
 */
package com.common.android.library_common.devDownload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * @Description 下载 service
 */
public class DownloadService extends Service {

    private DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        downloadManager = DownloadManager.getInstance(this);
        // 注册下载回调，转发给当前的监听器
        downloadManager.setCallback(new DownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(int resultCode, String msg) {
                // The listener is read from the holder on every event rather than captured once,
                // so a listener set or cleared later takes effect immediately; when it is null the
                // event is dropped.
                DownloadListenerHolder.DownloadListener listener = DownloadListenerHolder.listener;
                if (null != listener) {
                    listener.onSuccess(resultCode, msg);
                }
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                DownloadListenerHolder.DownloadListener listener = DownloadListenerHolder.listener;
                if (null != listener) {
                    listener.onFailure(resultCode, msg);
                }
            }

            @Override
            public void onCancel(int resultCode, String msg) {
                DownloadListenerHolder.DownloadListener listener = DownloadListenerHolder.listener;
                if (null != listener) {
                    listener.onCancel(resultCode, msg);
                }
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action are ignored, and so is the null Intent that a sticky
        // restart can deliver.
        if (null != intent && "com.qw.android.services.IDownloadService".equals(intent.getAction())) {
            // A missing type falls back to -1, which matches no case, so nothing happens.
            int type = intent.getIntExtra("type", -1);
            // 获取下载的参数（具体 app 信息， 存在手机的绝对路径，网络路径，包名...）
            DLFileInfo appInfo = intent.getParcelableExtra("appInfo");

            switch (type) {
                case 36866:
                    // status 表示暂停、开始的状态，false 一直下载， true 表示暂停
                    boolean status = downloadManager.isPaused();
                    if (!status) {
                        downloadManager.pauseAll();
                    } else {
                        downloadManager.resumeAll();
                    }
                    break;
                // The cases that use appInfo expect the appInfo extra to be present and act only
                // when its package name is non-empty.
                case 36867:
                    // 取消下载
                    if (!TextUtils.isEmpty(appInfo.getPackageName()))
                        downloadManager.cancelDownload(appInfo);
                    break;
                case 36868:
                    // 添加客户端通知
                    if (!TextUtils.isEmpty(appInfo.getPackageName()))
                        downloadManager.addNotification(appInfo);
                    break;
                case 36869:
                    // 删除客户端通知
                    if (!TextUtils.isEmpty(appInfo.getPackageName()))
                        downloadManager.removeNotification(appInfo);
                    break;
                // A download already running for the same package name is not added again, so
                // repeated start commands do not duplicate it.
                case 36870:
                    // 开始新的下载（需要传递包名）
                    if (!TextUtils.isEmpty(appInfo.getPackageName()) && !downloadManager.isDownloading(appInfo.getPackageName()))
                        downloadManager.addDownload(appInfo);
                    break;
                // After stopping all downloads the service stops itself, so it runs again only
                // when a later start command arrives.
                case 36871:
                    // 停止下载
                    downloadManager.stopAll();
                    stopSelf();
                    break;
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which is why a
        // null Intent is handled above.
        return START_STICKY;
    }

    /**
     * Binding is not offered; clients reach the service only through startService Intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
