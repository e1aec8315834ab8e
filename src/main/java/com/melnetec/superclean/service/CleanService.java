/*
 * Runs as a foreground service whose custom notification shows clean and boost status and keeps
 * itself refreshed. onCreate builds the channel, views and notification through
 * createNotification, fills the views with updateNotificationViews, then starts foreground. After
 * that the views are rewritten whenever an ACTION_CLEAN broadcast arrives, which
 * sendRefreshBroadcast sends, or when a one-shot timer set by scheduleTimers fires. The helper and
 * remoteViews set in createNotification are shared by every later refresh.
 */
package com.melnetec.superclean.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.utils.CleanPrefs;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.CleanUtils;
import com.melnetec.superclean.utils.SpanUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CleanService extends Service {
    private Notification notification;

    private NotificationManager notificationManager;

    private static final int NOTIFICATION_ID = 274;

    private BroadcastReceiver refreshReceiver;
    public static final String ACTION_CLEAN = "ACTION_DK";

    private RemoteViews remoteViews;
    /**
     * Set once the matching refresh timer is scheduled; neither flag is cleared anywhere here, so
     * each timer is scheduled at most once per instance.
     */
    private boolean phoneTimerScheduled;
    private boolean boostTimerScheduled;
    private PrefsHelper helper;

    /**
     * Rewrites the shared remoteViews from stored clean sizes, due checks and memory use, then
     * re-posts the stored notification under NOTIFICATION_ID. It reads helper and remoteViews, so
     * createNotification must have run first.
     */
    private void updateNotificationViews() {
        long cleanRubbishTotal = CleanPrefs.getTotalCleanRubbish(this);
        long waitCleanSize = CleanPrefs.getWaitPhoneCleanSize(this);

        if (CleanTimeUtils.isAppCleanDue(this)) {
            String format = CleanUtils.formatSizeLabel(this, waitCleanSize);
            remoteViews.setTextViewText(R.id.tv_clean, "立即清理");
            String desc = waitCleanSize <= 0 ? "垃圾扫描中……" : "发现" + format + "垃圾";
            // Bounds 2 and length-2 skip the two-character prefix 发现 and suffix 垃圾, so only the
            // size label is highlighted; for 垃圾扫描中…… (7 characters) the range is 2 to 5.
            SpannableStringBuilder builder = SpanUtils.highlight(desc, 2, desc.length() - 2, ContextCompat.getColor(this, R.color.ColorHighlight2));
            remoteViews.setTextViewText(R.id.tv_desc, builder);
        } else {
            String format = CleanUtils.formatSizeLabel(this, cleanRubbishTotal);
            remoteViews.setTextViewText(R.id.tv_clean, "查看更多");
            String desc = format + "垃圾已清理";
            // The suffix 垃圾已清理 is 5 characters, so 0 to length-5 covers just the size label, for
            // example 0 to 4 for a 4-character label.
            SpannableStringBuilder builder = SpanUtils.highlight(desc, 0, desc.length() - 5, ContextCompat.getColor(this, R.color.ColorGood));
            remoteViews.setTextViewText(R.id.tv_desc, builder);
        }

        //tv_percent
        if (CleanTimeUtils.isJunkCleanDue(this)) {
            long usedMemoryBytes = CleanUtils.getUsedMemoryBytes(this);
            long totalMemory = CleanUtils.getTotalMemory(this);
            // Used memory as a whole percentage, e.g. 3 GB used of 4 GB gives 75, passed only as
            // the default for the stored value read next. A zero total gives Integer.MAX_VALUE
            // after the cast, or 0 when used is also 0.
            int defaultBoost = (int) (usedMemoryBytes * 100.0f / totalMemory);
            int boost = helper.getInt("notification_boost_present_red", defaultBoost);
            remoteViews.setTextViewText(R.id.tv_percent, boost + "%");
            remoteViews.setTextColor(R.id.tv_percent, ContextCompat.getColor(this, R.color.ColorHighlight2));
            // 设置进度条
            remoteViews.setInt(R.id.progress_bar_red, "setSecondaryProgress", boost);

            remoteViews.setViewVisibility(R.id.progress_bar_red, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.progress_bar_green, View.GONE);
        } else {
            int boost = helper.getInt("notification_boost_present_green", 0);
            remoteViews.setTextViewText(R.id.tv_percent, boost + "%");
            remoteViews.setTextColor(R.id.tv_percent, ContextCompat.getColor(this, R.color.ColorGood));
            // 设置进度条
            remoteViews.setInt(R.id.progress_bar_green, "setSecondaryProgress", boost);

            remoteViews.setViewVisibility(R.id.progress_bar_red, View.GONE);
            remoteViews.setViewVisibility(R.id.progress_bar_green, View.VISIBLE);

        }

        // Runs after both branches, so a zero wait size replaces whichever description was set
        // above, the cleaned-total text included.
        if( 0 == waitCleanSize )
            remoteViews.setTextViewText(R.id.tv_desc,"发现大量垃圾");

        // 关联动作
        Intent cleanIntent = new Intent(this, MainActivity.class);
        // The extra records whether cleaning was due when the views were last refreshed, not when
        // the user taps.
        cleanIntent.putExtra("INTENT_EXTRA_PHONE_CLEAN", CleanTimeUtils.isAppCleanDue(this));
        PendingIntent cleanPending = PendingIntent.getActivity(this, 0, cleanIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_clean, cleanPending);

        Intent boostIntent = new Intent(this, MainActivity.class);
        boostIntent.putExtra("INTENT_EXTRA_PHONE_BOOST", CleanTimeUtils.isJunkCleanDue(this));
        // Request codes 0 and 1 keep the two PendingIntents distinct; with equal codes both would
        // resolve to one PendingIntent and FLAG_UPDATE_CURRENT would overwrite the first one's
        // extras.
        PendingIntent boostPending = PendingIntent.getActivity(this, 1, boostIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.progress_bar_red, boostPending);
        remoteViews.setOnClickPendingIntent(R.id.progress_bar_green, boostPending);


        if (notification != null) notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Schedules a one-shot refresh for the boost state and for the phone-clean state, each only
     * while that state is not yet due, aimed at 121 seconds after its stored clean time.
     */
    private void scheduleTimers() {
        // 计算加速的定时器
        if (!CleanTimeUtils.isJunkCleanDue(this) && !boostTimerScheduled) {
            boostTimerScheduled = true;
            // E.g. a boost 60 s ago gives 121000 - 60000 = 61000 ms, and scheduleRefresh adds 2000
            // ms more; the total must stay non-negative, since Timer.schedule rejects a negative
            // delay.
            long boostRemainTime = 121 * 1000 - (System.currentTimeMillis() - CleanPrefs.getPhoneBoostCleanTime(this));
            scheduleRefresh(boostRemainTime);
        }

        // 手机清理的定时器
        if (!CleanTimeUtils.isAppCleanDue(this) && !phoneTimerScheduled) {
            phoneTimerScheduled = true;
            long phoneRemainTimer = 121 * 1000 - (System.currentTimeMillis() - CleanPrefs.getPhoneCleanTime(this));
            scheduleRefresh(phoneRemainTimer);
        }
    }

    public class LocalBinder extends Binder {
        public CleanService getService() {
            return CleanService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver must exist before createNotification registers it, and notificationManager
        // before it creates the channel; updateNotificationViews then needs the helper and
        // remoteViews that createNotification sets.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && ACTION_CLEAN.equals(intent.getAction())) updateNotificationViews();
            }
        };
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notification = createNotification();
        updateNotificationViews();
        if (notification != null) startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /**
     * 生成Notification
     *
     * @return 生成的Notification
     */
    public Notification createNotification() {
        // Sets helper, which updateNotificationViews reads on every refresh.
        helper = new PrefsHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.app_name);
            // On Android O and later the notification needs this channel; its id string "274"
            // matches the one given to the builder below, and it is created with no sound and an
            // empty vibration pattern.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_ID + "", channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setSound(null, null);
            chan.setVibrationPattern(new long[0]);
            notificationManager.createNotificationChannel(chan);
        }

        // Created only once, so later calls reuse the same views that updateNotificationViews
        // edits.
        if (remoteViews == null) remoteViews = new RemoteViews(this.getPackageName(), R.layout.layout_notification_bar_tool);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_ID + "")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContent(remoteViews);
        Notification notification = builder.build();
        notification.when = System.currentTimeMillis();

        // 注册接收器
        IntentFilter intentFilter = new IntentFilter(ACTION_CLEAN);
        registerReceiver(refreshReceiver, intentFilter);
        
        scheduleTimers();

        return notification;
    }

    /**
     * Sends the ACTION_CLEAN broadcast, which the receiver registered in createNotification
     * answers with updateNotificationViews.
     */
    public static void sendRefreshBroadcast(Context context) {
        Intent refreshIntent = new Intent(ACTION_CLEAN);
        context.sendBroadcast(refreshIntent);
    }

    /**
     * Each call starts a new Timer. The task cancels itself after its first run, so the 1000 ms
     * period never repeats, and the refresh fires once, 2000 ms after delayMillis, on the Timer's
     * thread rather than the main thread.
     */
    public void scheduleRefresh(long delayMillis) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                updateNotificationViews();
                cancel(); // 第一次后取消当前任务
            }
        }, 2000L + delayMillis, 1000L);
    }
}
