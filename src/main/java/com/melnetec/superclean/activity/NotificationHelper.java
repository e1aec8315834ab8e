/*
 * Schedules four kinds of cleanup reminder notifications (battery saving, cooling, boost and
 * WeChat) using the application context. init stores the context and a prefs helper, then calls
 * scheduleNotification for each id from 311 to 314. scheduleNotification picks a first delay from
 * stored show counts, last show times and the first-launch time, then starts a Timer that repeats
 * every ten minutes. On each tick the notification is shown only when isAppForeground and
 * canShowNotification both pass, and an analytics event is then reported. For the battery id, the
 * count and time it reads are written by BatteryScanActivity when the notification is clicked.
 */
package com.melnetec.superclean.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.common.android.library_common.util_common.DebugTrace;
import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;
import com.melnetec.superclean.utils.CleanTimeUtils;
import com.melnetec.superclean.utils.DateUtils;
import com.melnetec.superclean.utils.SpanUtils;
import com.melnetec.superclean.utils.Utils_Event;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能:定时发送各类清理提醒通知
 */

public class NotificationHelper {

    /**
     * 通知id: 手机省电 手机降温 手机加速 微信清理
     */
    public static final int NOTIFY_ID_BATTERY = 311;
    /**
     * The ids must stay consecutive from NOTIFY_ID_BATTERY to NOTIFY_ID_WECHAT because init loops
     * over that range. Each id is also used as the notification channel id and as the id passed to
     * notify().
     */
    public static final int NOTIFY_ID_TEMPERATURE = 312;
    public static final int NOTIFY_ID_BOOST = 313;
    public static final int NOTIFY_ID_WECHAT = 314;
    /**
     * One hour is 3,600,000 ms, so delayTwoHour is 7,200,000 ms, DelayTwoDays is 172,800,000 ms
     * and the ten-minute repeat period is 600,000 ms.
     */
    private static final int delayOneHour = 60 * 60 * 1000;
    private static final int delayHour = 60 * 60 * 1000;
    private static final int delayTwoHour = 2 * delayHour;
    private static final long DelayTwoDays = 48L * delayHour;
    private static final int delayTenMins = 10 * 60 * 1000;
    /**
     * Put on every click intent. The scan activities test only whether this extra is present, to
     * tell a notification click from a normal launch.
     */
    public static final String EXTRA_FROM_NOTIFICATION = "notificationutils";

    /**
     * Static and set only by init. Every scheduling, display and foreground check reads it, so
     * init must run before any timer fires.
     */
    private static Context appContext;
    private static NotificationHelper instance = null;
    private PrefsHelper prefs;

    /**
     * Creates the instance lazily on first call. The constructor sets nothing, so init still has
     * to be called separately.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化各通知
     *
     * @param context application
     */
    public void init(Context context) {
        appContext = context;
        // Each call creates a fresh PrefsHelper and starts a new Timer for every id.
        prefs = new PrefsHelper(appContext);
        for (int notifyId = NOTIFY_ID_BATTERY; notifyId <= NOTIFY_ID_WECHAT; notifyId++) {
            scheduleNotification(notifyId);
        }
    }

    private void reportNotificationShown(int notifyId) {
        // This default event id is reported for any id outside 311–314.
        String eventId = "notifi_four";
        switch (notifyId) {
            case NOTIFY_ID_BATTERY:
                eventId = "save_electricity_alert_show";
                break;
            case NOTIFY_ID_TEMPERATURE:
                eventId = "cooling_alert_show";
                break;
            case NOTIFY_ID_BOOST:
                eventId = "speed_up_alert_show";
                break;
            case NOTIFY_ID_WECHAT:
                eventId = "wechat_alert_show";
                break;
        }
        Utils_Event.onEvent(eventId);
    }

    /**
     * 发送计划通知
     */
    private void scheduleNotification(int notifyId) {
        // A Timer is created for every id, but its task is scheduled only when delay ends up
        // positive.
        Timer timer = new Timer();
        long delay = 0;
        // isNewUser also records the first-launch time the first time it is called. Within two
        // hours of that time, every id waits two hours.
        if (isNewUser()) {
            // 延迟两小时
            delay = delayTwoHour;
        } else {
            if (notifyId == NOTIFY_ID_BATTERY) {
                // The battery, temperature and boost reminders share the per-day limit logic in
                // computeDelay, each with its own pair of pref keys.
                delay = computeDelay("notification_battery_show_times", "notification_battery_last_show_time");
            } else if (notifyId == NOTIFY_ID_TEMPERATURE) {
                delay = computeDelay("notification_temperature_show_times", "notification_temperature_last_show_time");
            } else if (notifyId == NOTIFY_ID_BOOST) {
                delay = computeDelay("notification_boost_show_times", "notification_boost_last_show_time");
            } else if (notifyId == NOTIFY_ID_WECHAT) {
                // The WeChat reminder has no daily count. It fires after 5 s if it was last shown
                // more than 48 hours ago, or never, since the default is 0. Otherwise -1 leaves it
                // unscheduled until the next init.
                if (System.currentTimeMillis() - prefs.getLong("notification_wechat_last_show_time", 0) > DelayTwoDays) {
                    delay = 5 * 1000;
                } else {
                    delay = -1;
                }
            }
        }
        // A final copy so the anonymous TimerTask can capture it for the log line.
        final long finalDelay = delay;

        TimerTask task = new TimerTask() {
            public void run() {
                DebugTrace.log(" id = " + notifyId + " delay = " + finalDelay + " canShowNotifi(id) = " + canShowNotification(notifyId));
                // Both checks run again on every ten-minute tick. A running timer therefore shows
                // the notification only on ticks when the app passes the foreground check and the
                // cleanup is due.
                if (isAppForeground() && canShowNotification(notifyId)) {
                    showNotification(notifyId);
                    reportNotificationShown(notifyId);
                }
            }
        };
        // A delay of -1 or 0 skips scheduling. Otherwise the task first runs after delay ms and
        // then every 600,000 ms on the timer's own thread.
        if (delay > 0) {
            timer.schedule(task, delay, delayTenMins);
        }
    }

    /**
     * Battery, temperature and boost defer to CleanTimeUtils due checks. WeChat repeats the
     * 48-hour test from scheduleNotification, and any other id returns false.
     */
    private boolean canShowNotification(int notifyId) {
        if (notifyId == NOTIFY_ID_BATTERY) {
            return CleanTimeUtils.isBatteryCleanDue(appContext);
        } else if (notifyId == NOTIFY_ID_TEMPERATURE) {
            return CleanTimeUtils.isTemperatureCleanDue(appContext);
        } else if (notifyId == NOTIFY_ID_BOOST) {
            return CleanTimeUtils.isJunkCleanDue(appContext);
        } else if (notifyId == NOTIFY_ID_WECHAT) {
            boolean canShowWeChatNoti = false;
            long lastUpdate = prefs.getLong("notification_wechat_last_show_time", 0);
            if (System.currentTimeMillis() - lastUpdate > DelayTwoDays) {
                canShowWeChatNoti = true;
            }
            return canShowWeChatNoti;
        }
        return false;
    }

    /**
     * Enforces at most three shows per calendar day, spaced at least an hour apart. It returns -1
     * to suppress the reminder, a short 5 s delay, or the time left until an hour after the last
     * show.
     */
    private long computeDelay(String dayCountKey, String lastTimeKey) {
        long delay;
        // 今天展示几次了
        int count = prefs.getInt(dayCountKey, 0);
        // 上次展示的时间
        long lastShowTime = prefs.getLong(lastTimeKey, 0);
        // Days are compared as formatted date strings, not by elapsed time. With no stored value,
        // lastShowTime is 0, the epoch.
        String day1 = DateUtils.formatDay(new Date(lastShowTime));
        String day2 = DateUtils.formatDay(new Date(System.currentTimeMillis()));
        // 是否同一天
        boolean isSameDay = day1.equals(day2);
        if (isSameDay) {
            if (count < 3) {
                // Example: same day, count 1, last shown 20 minutes ago. Elapsed time is 1,200,000
                // ms, which is less than 3,600,000, so delay = 2,400,000 ms. Had it been shown 90
                // minutes ago, delay would be 5,000 ms. A count of 3 gives -1.
                if (delayHour > System.currentTimeMillis() - lastShowTime) {
                    delay = delayHour - (System.currentTimeMillis() - lastShowTime);
                } else {
                    delay = 5 * 1000;
                }
            } else {
                delay = -1;
            }
        } else {
            // 重置次数
            prefs.putValue(dayCountKey, 0);
            delay = 5 * 1000;
        }

        return delay;
    }

    private boolean isNewUser() {
        long time = System.currentTimeMillis();
        // Example: the first call stores now, giving t = 0, which is less than 7,200,000, so it
        // returns true. Later calls read the stored time and keep returning true until two hours
        // after that first launch.
        if (!prefs.contains("app_first_time_load")) {
            prefs.putValue("app_first_time_load", time);
        } else {
            time = prefs.getLong("app_first_time_load", System.currentTimeMillis());
        }
        long t = System.currentTimeMillis() - time;
        return t < delayTwoHour;
    }

    private void showNotification(int notifyId) {
        // The channel id is the notify id as a string. The content is the custom RemoteViews,
        // tapping cancels the notification, and sound is null with a zero vibration pattern.
        Notification preNotification =
                new NotificationCompat.Builder(appContext, String.valueOf(notifyId))
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setSmallIcon(R.drawable.ic_notification_small_icon)
                        .setContent(buildRemoteViews(notifyId))
                        .setVibrate(new long[]{0})
                        .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                        .setAutoCancel(true)
                        .setSound(null)
                        .build();
        // Sets the timestamp to the moment of posting.
        preNotification.when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, the channel must exist before notify. Creating it again with the
        // same id on later ticks does not reset settings the user changed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String appName = appContext.getString(R.string.app_name);
            String channelId = String.valueOf(notifyId);
            NotificationChannel channel = new NotificationChannel(channelId, appName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(false);
            channel.enableLights(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        // Reusing notifyId replaces an earlier notification of the same kind instead of stacking a
        // new one.
        notificationManager.notify(notifyId, preNotification);
    }

    /**
     * Maps each id to its scan activity and makes the layout's root view open it. Any id outside
     * 311–314 leaves intent null.
     */
    private void bindClickIntent(int notifyId, RemoteViews views) {
        Intent intent = null;
        if (notifyId == NOTIFY_ID_BATTERY) {
            intent = new Intent(appContext, BatteryScanActivity.class);
        } else if (notifyId == NOTIFY_ID_TEMPERATURE) {
            intent = new Intent(appContext, TemperatureScanActivity.class);
        } else if (notifyId == NOTIFY_ID_BOOST) {
            intent = new Intent(appContext, PhoneBoostActivity.class);
        } else if (notifyId == NOTIFY_ID_WECHAT) {
            intent = new Intent(appContext, WeChatCleanActivity.class);
        }
        intent.putExtra(EXTRA_FROM_NOTIFICATION, EXTRA_FROM_NOTIFICATION);
        // All four use request code 0, but their PendingIntents stay distinct because they target
        // different activities. FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent p = PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ll_root, p);

    }

    private RemoteViews buildRemoteViews(int notifyId) {
        // All four reminders share the battery layout and differ only in icon, texts and click
        // target.
        RemoteViews remoteViews = new RemoteViews(ContextUtil.getPackageName(),
                R.layout.notification_battery_layout);
        if (notifyId == NOTIFY_ID_BATTERY) {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_status_battary);
            // Example with the default 5: the title is 12 characters long, so the range 3 to 12−8
            // = 4 covers just the count digit. A two-digit count widens the end accordingly.
            String title = "检测到" + prefs.getInt("save_power_app_num", 5) + "个严重耗电软件!";
            remoteViews.setTextViewText(R.id.tv_title,
                    SpanUtils.highlight(title, 3, title.length() - 8, ContextCompat.getColor(appContext, R.color.ColorHighlight2)));
            remoteViews.setTextViewText(R.id.tv_content, "开启省电模式可让手机更持久");

        } else if (notifyId == NOTIFY_ID_TEMPERATURE) {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_status_temp);
            remoteViews.setTextViewText(R.id.tv_title, "手机电池高温预警！");
            remoteViews.setTextViewText(R.id.tv_content, "手机正在耗电，点击立即优化");

        } else if (notifyId == NOTIFY_ID_BOOST) {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_phone_boost_clean);
            // Example with the default 70: the title is 10 characters long, so the range 6 to 9
            // highlights "70%" and leaves "!" plain.
            String title = "内存占用高达" + prefs.getInt("save_phone_boost_percent", 70) + "%!";
            remoteViews.setTextViewText(R.id.tv_title,
                    SpanUtils.highlight(title, 6, title.length() - 1, ContextCompat.getColor(appContext, R.color.ColorHighlight2)));
            remoteViews.setTextViewText(R.id.tv_content, " 手机卡顿，点击立即优化");

        } else if (notifyId == NOTIFY_ID_WECHAT) {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.icon_main_tool_wechat);
            remoteViews.setTextViewText(R.id.tv_title, "微信垃圾已满，严重影响使用!");
            remoteViews.setTextViewText(R.id.tv_content, "点击立即清理");
        }
        // The click target is bound before returning, so it becomes part of the content view
        // passed to the builder.
        bindClickIntent(notifyId, remoteViews);
        return remoteViews;
    }

    //子线程判断app在前台还是后台
    public boolean isAppForeground() {
        //获取ActivityManager
        ActivityManager mActivityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

        //获得当前运行的进程
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager.getRunningAppProcesses();
        // Looks for this app's own process. It returns true only when that process's importance
        // equals IMPORTANCE_FOREGROUND_SERVICE, and false for any other importance or when the
        // process is not listed.
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            //找到当前应用的进程，并判断是否为前台服务
            if (appProcess.processName.equals(appContext.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }
}
