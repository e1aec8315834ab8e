/*
 * Downloads an update APK in the background and offers it for installation when it is complete.
 * onStartCommand rebuilds the version details from the "sugarBean" preferences, opens
 * TranslucentActivity and starts a DownloadTask. The task's OkHttp callback streams the body to a
 * file named after the version and posts progress events through EventBus. onEventMainThread
 * relays those events as TASKID_REFRESH and, at 100, records a completion flag and launches the
 * installer. A connectivity receiver cancels the request when the network drops and reruns the
 * same task when it returns, while a main-thread handler manages notification id 0 and the
 * completion flag decides whether any download is needed.
 */
package com.melnetec.superclean.upgrade;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.fragment.utils.ImageFileCache;
import com.common.android.library_common.log.LogUtil;
import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.NetworkUtils;
import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.R;
import com.melnetec.superclean.bean.eventtypes.ET_Update;
import com.melnetec.superclean.bean.system.BN_AppVersion;
import com.melnetec.superclean.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通知栏方式实现update
 */
public class NotificationService extends Service {
    /**
     * Message codes read by handler's switch; MSG_FAILED shows a toast and then runs the same
     * cancel step as MSG_CANCEL_NOTIFICATION.
     */
    private static final int MSG_NONE = 0;
    private static final int MSG_FAILED = 1;
    private static final int MSG_PROGRESS = 3;
    private static final int MSG_CANCEL_NOTIFICATION = 4;
    private static final int MSG_FINISHED_NOTIFICATION = 5;

    /**
     * apk路径
     */
    private String apkFilePath;
    /**
     * apk名字
     */
    private String apkFileName;
    /**
     * 上下文
     */
    Context context;
    /**
     * Notification和NotificationManager
     */
    Notification notification;
    /**
     * Assigned lazily by showDownloadNotification or by the completion path in onEventMainThread,
     * which is why MSG_CANCEL_NOTIFICATION checks it for null before cancelling id 0.
     */
    private NotificationManager notificationManager;
    /**
     * 下载任务
     */
    private DownloadTask downloadTask;
    /**
     * AppVersion实例
     */
    private BN_AppVersion appVersion;

    /**
     * 监听网络的广播Receiver
     */
    IntentFilter connectivityFilter;
    /**
     * Set when connectivity is lost and cleared on the first available-network broadcast after
     * that, so a reconnect restarts the download at most once per disconnect.
     */
    private boolean needsResume;

    @Override
    public void onCreate() {
        // 注册广播跟进度广播
        super.onCreate();
        // Registering here pairs with unregistering in onDestroy; without it the progress events
        // that DownloadTask posts would never reach onEventMainThread.
        EventBus.getDefault().register(this);
        context = this;
        connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, connectivityFilter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(networkReceiver);
        // The cancel goes through the handler 600 ms later, and the handler is bound to the main
        // looper rather than to the service, so notification 0 is still removed after the service
        // is gone.
        handler.sendEmptyMessageDelayed(MSG_CANCEL_NOTIFICATION, 600);
        super.onDestroy();
    }

    /**
     * MAIN thread mode moves delivery off OkHttp's callback thread, where DownloadTask posts, so
     * the toast, notification and activity start below run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ET_Update event) {
        if (event.taskId == ET_Update.TASKID_DOWNLOAD_REFRESH) {
                final int progress = event.result;
                LogUtil.error("TASKID_DOWNLOAD_REFRESH", progress + "");
                final int fileTotalSize = event.fileTotalSize;
                // Re-posts the same percentage and total size under TASKID_REFRESH for other
                // subscribers.
                ET_Update eT_Update = new ET_Update(ET_Update.TASKID_REFRESH);
                eT_Update.progress = progress;
                eT_Update.fileTotalSize = fileTotalSize;
                EventBus.getDefault().post(eT_Update);

                // A value of 100 comes either from the per-chunk percentage once the downloaded
                // bytes reach the content length, or from the single closing event sent when the
                // length was unknown.
                if (progress == 100) {
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    }
                    // Id 0 is the only notification id this class uses, so this removes the
                    // downloading notification.
                    notificationManager.cancel(0);
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    SharedPreferences preferences = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(context.getResources().getString(R.string.download_complete_flag), true);
                    // commit writes synchronously, so the flag is stored before installation
                    // starts; onStartCommand and the network receiver read it to decide whether to
                    // download again.
                    editor.commit();
                    //下载完成，点击安装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        installApkAboveN(apkFilePath);
                    } else {
                        installApkLegacy(apkFilePath);
                    }
                    // After 500 ms, MSG_FINISHED_NOTIFICATION replaces the cancelled notification
                    // with a "download finished" one.
                    handler.sendEmptyMessageDelayed(MSG_FINISHED_NOTIFICATION, 500);
                }
        }
    }

    /**
     * 监听广播的Receiver
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                if (NotificationService.this.needsResume) {
                    // Clearing the flag first means that repeated connectivity broadcasts while
                    // online do not start a second thread for the same task.
                    NotificationService.this.needsResume = false;
                    SharedPreferences preferences = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
                    boolean downloadCompleteFlag = preferences.getBoolean(context.getResources().getString(R.string.download_complete_flag), false);
                    Log.i("", "是否下载完整：" + downloadCompleteFlag);
                    if (!downloadCompleteFlag) {
                        // Reruns the existing task; its run resets the byte count and rewrites the
                        // file from the start, because the output stream is opened without append.
                        new Thread(downloadTask).start();
                    }
                }
            } else {
                NotificationService.this.needsResume = true;
                if (downloadTask != null) {
                    // Cancelling the OkHttp call makes the pending request or the read loop fail,
                    // and both failure paths send MSG_FAILED.
                    downloadTask.cancel();
                }
                //网络断开，延迟取消通知
                handler.sendEmptyMessageDelayed(MSG_CANCEL_NOTIFICATION, 1500);
            }

        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start rebuilds appVersion from preference keys with the "_v" suffix, so the
        // version, URL, size and forced flag must already be stored there.
        SharedPreferences preferences = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
        boolean downloadCompleteFlag = preferences.getBoolean(context.getString(R.string.download_complete_flag), false);
        appVersion = new BN_AppVersion();
        appVersion.setVersion(preferences.getString("versionName_v", ""));
        appVersion.setRemark(preferences.getString("updateLog_v", ""));
        appVersion.setDownloadUrl(preferences.getString("downloadUrl_v", ""));
        appVersion.setForcedUpgrade(preferences.getBoolean("updateInstall_v", false));
        appVersion.setSize(preferences.getString("size_v", ""));
        //apk路径
        String path = AppContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        // getName keeps only the last path segment, so a version value such as "a/1.2" gives
        // "1.2.apk" and the file always lands directly in the downloads directory.
        apkFileName = new File(appVersion.getVersion() + ".apk").getName();
        // Work starts only when the flag says the last download did not finish or this file is
        // missing, and only while a network is available; with the flag true and the file present,
        // nothing happens.
        File file = new File(path, apkFileName);
            //未下载完成或文件不存在时开始更新,先判断网络状态(提示对话框跳到最前面，所以需在启动)
            if ((!downloadCompleteFlag || !file.exists()) && NetworkUtils.isNetworkAvailable(context)) {
                //开启一个Activity，用来弹出dialog框：更新弹窗
                if(AppVersionStore.appVersion == null){
                    // A version that is already in AppVersionStore is not replaced.
                    AppVersionStore.setAppVersion(appVersion);
                }
                Intent appLoading = new Intent(this, TranslucentActivity.class);
                appLoading.putExtra("forceUpdate", appVersion.isForcedUpgrade());
                // NEW_TASK is required because the activity is started from a Service context, not
                // from an Activity.
                appLoading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appLoading);
                //开启Task去下载APK
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File dir = new File(path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // apkFilePath is assigned only on this path; the install steps and the
                    // finished notification read it later.
                    apkFilePath = file.getPath();
                    downloadTask = new DownloadTask(appVersion.getDownloadUrl(), dir);
                    // run returns right after enqueueing the request, and the transfer itself
                    // happens on OkHttp's callback thread.
                    new Thread(downloadTask).start();
                    SharedPreferences sp = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    // Marks the new download as unfinished until the 100% path sets the flag back
                    // to true.
                    editor.putBoolean(context.getString(R.string.download_complete_flag), false);
                    editor.commit();
                } else {
                    Toast.makeText(context, "没有内存卡", Toast.LENGTH_SHORT).show();
                }
            }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 安装APK(Android 7.0以上，使用FileProvider)
     */
    private void installApkAboveN(String filePath) {
        File apkFile = new File(filePath);
        // Returns without doing anything when the APK is absent, for example after a download that
        // failed before writing.
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        //Android7.0\以上安装报：android.os.FileUriExposedException 从 N 开始更换为（FileProvider）访问
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
        // The authority, package name plus ".fileprovider", must match a provider the app declares
        // for getUriForFile to resolve the file; the read grant lets the installer open the
        // content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 安装APK(Android 7.0及以下，使用file://路径)
     */
    private void installApkLegacy(String filePath) {
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Created during service construction on the main thread with no explicit looper, so it
     * handles on the main looper the messages that OkHttp threads send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int percent;
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Reads the percentage and total byte size from the message bundle under
                    // "result" and "fileTotalSize".
                    percent = msg.getData().getInt("result");
                    int fileTotalSize = msg.getData().getInt("fileTotalSize");
                    // Forced upgrades report progress only through EventBus; otherwise a fresh
                    // RemoteViews is built on each message and pushed into notification 0.
                    if (appVersion.isForcedUpgrade()) {
                        ET_Update eT_Update = new ET_Update(ET_Update.TASKID_REFRESH);
                        eT_Update.progress = percent;
                        EventBus.getDefault().post(eT_Update);
                    } else {
                        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_version);
                        notification.contentView = rv;
                        rv.setTextViewText(R.id.n_process_per, percent + "%");
                        rv.setProgressBar(R.id.n_progress, 100, percent, false);
                        rv.setTextViewText(R.id.n_time, DateUtils.currentHourMinute());
                        String format = ImageFileCache.formatSize(fileTotalSize);
                        if (!TextUtils.isEmpty(format)) {
                            // Drops the last two characters of the formatted size and parses the
                            // rest; for a remainder of 20.0 and percent 37 the text shows
                            // 20.0*37/100 = 7.4, rounded half up to one decimal, then "M/" and the
                            // full formatted size.
                            double v = Double.parseDouble(format.substring(0, format.length() - 2));
                            rv.setTextViewText(R.id.n_process_per_total, new BigDecimal(v * percent / 100).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "M" + "/" + format);
                        }
                        notificationManager.notify(0, notification);
                    }
                    // Repeats the completion work of onEventMainThread: toast, stored flag,
                    // installer, then the finished notification after 500 ms.
                    if (percent == 100) {
                        Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                        SharedPreferences preferences = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean(context.getResources().getString(R.string.download_complete_flag), true);
                        editor.commit();
                        //下载完成，点击安装
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            installApkAboveN(apkFilePath);
                        } else {
                            installApkLegacy(apkFilePath);
                        }
                        handler.sendEmptyMessageDelayed(MSG_FINISHED_NOTIFICATION, 500);
                    }
                    break;

                case MSG_FAILED:
                    // Falls through so that a failure also removes the downloading notification.
                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                    // fall through: the download notification goes
                case MSG_CANCEL_NOTIFICATION:
                    if (notificationManager != null){
                        notificationManager.cancel(0);
                    }
                    break;

                case MSG_FINISHED_NOTIFICATION:
                    // Returns early when showDownloadNotification never built a notification.
                    if (notification == null) {
                        return;
                    }
                    // AUTO_CANCEL removes the finished notification once it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.contentView = null;
                    Intent intent = buildInstallIntent(apkFilePath);
                    // When the APK is missing, the tap target becomes an empty intent that carries
                    // the path as an extra.
                    if (intent == null) {
                        intent = new Intent();
                        intent.putExtra("apkFilePath", apkFilePath);
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT means every finish reuses one
                    // PendingIntent and overwrites its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Uses the same "update" channel id as the downloading notification, here
                        // requested with high importance.
                        createNotificationChannel("update", "update", NotificationManager.IMPORTANCE_HIGH);
                        notification = new Notification.Builder(context, "update").setSmallIcon(R.drawable.app_icon)
                                .setContentTitle(getResources().getString(R.string.app_name) + "已下载完成")
                                .setWhen(System.currentTimeMillis())
                                .build();
                    } else {
                        notification = new Notification(R.drawable.app_icon, getResources().getString(R.string.app_name) + "已下载完成", System.currentTimeMillis());
                    }
                    // The content intent is attached after building because both branches create a
                    // new Notification object that replaces the old one.
                    notification.contentIntent = pendingIntent;
                    notificationManager.notify(0, notification);
                    break;
            }

        }

    };

    /**
     * 创建通知通道，适配8.0
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * 显示下载中的通知
     */
    public void showDownloadNotification() {
        // Builds the in-progress notification and posts it as id 0; MSG_PROGRESS later redraws its
        // contentView and MSG_FINISHED_NOTIFICATION replaces it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("update", "update", NotificationManager.IMPORTANCE_LOW);
            notification = new Notification.Builder(context, "update").setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(getResources().getString(R.string.app_name) + "下载中...")
                    .setWhen(System.currentTimeMillis())
                    .build();
        } else {
            notification = new Notification(R.drawable.app_icon, getResources().getString(R.string.app_name) + "下载中...", System.currentTimeMillis());
        }
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_version);
        notification.contentView = rv;
        //PendingIntentt_base类：用于处理即将发生的事情
        // PendingIntent延迟执行一个intent——获取一个用于与启动Activities相同的方式做出意图的PendingIntent对象
        Intent intent1 = new Intent();
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the current time cast to int, so successive calls get distinct
        // PendingIntents instead of sharing one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        //notify方法的作用是发送notification到通知栏并且设置相关属性:当通知补住是，状态栏就会显示通知ID，如果要取消该通知，就移除对应的ID即可：removeNotification(id)
        notificationManager.notify(0, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each run makes one download attempt; the network receiver reruns the same instance, so run
     * resets its counter and replaces the canceller every time.
     */
    private final class DownloadTask implements Runnable {
        private long downloadedBytes = 0;
        private long totalBytes = 0;
        private String url;
        private File targetDir;
        private DownloadCanceller canceller;

        public DownloadTask(String downloadUrl, File targetDir) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                // URLDecoder turns percent escapes and '+' into characters, so "a%20b" becomes "a
                // b"; with an empty URL, url stays null and run skips the request but still
                // creates the empty file.
                url = URLDecoder.decode(downloadUrl);
            }
            this.targetDir = targetDir;
        }

        @Override
        public void run() {
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            // 重新开始时从头计数
            downloadedBytes = 0;
            //创建文件
            File file = new File(targetDir, apkFileName);
            // Creating the file up front means the target path exists even before any bytes
            // arrive; a failure here is only printed.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //okHttp
            if (!TextUtils.isEmpty(url)) {
                // A new client with the HostRedirect interceptor is built on every run.
                OkHttpClient okHttpClient = new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();
                Request request = new Request.Builder().url(url).build();
                Call call = okHttpClient.newCall(request);
                // Stored before enqueue so that cancel() from the network receiver can abort this
                // call; before the first run, canceller is null and cancel does nothing.
                canceller = call::cancel;
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        DebugTrace.log("okHttp下载文件失败 " + e.getMessage());
                        handler.sendEmptyMessage(MSG_FAILED);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody body = response.body();
                        // contentLength is -1 when the response has no length, and the progress
                        // formula below maps that to 0.
                        totalBytes = body.contentLength();
                        InputStream inputStream = body.byteStream();
                        FileOutputStream outputStream = null;
                        try {
                            // Opening without append truncates the file, so every run writes the
                            // APK from byte zero.
                            outputStream = new FileOutputStream(file.getAbsolutePath());
                            byte[] cache = new byte[2048];
                            int number;
                            while ((number = inputStream.read(cache)) != -1) {
                                downloadedBytes = downloadedBytes + number;
                                outputStream.write(cache, 0, number);
                                // Percent of bytes received so far, truncated by the int cast:
                                // 1,500 of 2,000 bytes gives 75. One event is posted per 2048-byte
                                // read, so many events repeat the same value.
                                int progress = totalBytes > 0 ? (int) (downloadedBytes / (float) totalBytes * 100) : 0;
                                ET_Update eT_Update = new ET_Update(ET_Update.TASKID_DOWNLOAD_REFRESH);
                                eT_Update.result = progress;
                                eT_Update.fileTotalSize = (int) totalBytes;
                                EventBus.getDefault().post(eT_Update);
                            }
                            // With an unknown length the loop only ever reports 0, so one closing
                            // event supplies 100 and uses the byte count as the total.
                            if (totalBytes <= 0 && downloadedBytes > 0) {
                                ET_Update eT_Update = new ET_Update(ET_Update.TASKID_DOWNLOAD_REFRESH);
                                eT_Update.result = 100;
                                eT_Update.fileTotalSize = (int) downloadedBytes;
                                EventBus.getDefault().post(eT_Update);
                            }
                        } catch (Exception e) {
                            // Any read or write error sends MSG_FAILED, which shows a toast and
                            // cancels notification 0.
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_FAILED);
                            }
                            Log.e("", "Get下载异常");
                        } finally {
                            try {
                                outputStream.close();
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("", "流关闭");
                        }
                    }
                });
            }
        }

        /**
         * Delegates to the canceller of the most recent run, so only the call currently in flight
         * is aborted.
         */
        public void cancel() {
            if (this.canceller != null) {
                this.canceller.cancel();
            }
        }
    }

    /**
     * Builds the same intent as the two install methods but returns it instead of starting it, or
     * returns null when the file is missing, so MSG_FINISHED_NOTIFICATION can wrap it in a
     * PendingIntent.
     */
    protected Intent buildInstallIntent(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        Intent install;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            install.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        return install;

    }
}
