/*
 * Robolectric tests start NotificationHelper on a bare Activity and read back what it posts
 * through the shadow NotificationManager. The helper's timer posts from its own thread, so the
 * tests wait in real time instead of idling the looper. Preferences seeded before init decide
 * which reminders are due: the first-load time, and each reminder's show count, last show time or
 * clean time. setUp also fakes the app's running process, which isAppForeground reads.
 */
package com.melnetec.superclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.battery.BatteryScanActivity;
import com.melnetec.superclean.activity.boost.PhoneBoostActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;
import com.melnetec.superclean.activity.wechat.WeChatCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;

/** The four timed reminders, started as MainActivity starts them (init with the activity). */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /**
     * A plain Activity, used as the context init receives.
     */
    private Activity main;
    private PrefsHelper prefs;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Activity.class).setup().get();
        prefs = new PrefsHelper(main);
        notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        foreground(RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE); // CleanService is running
    }

    /**
     * Replaces the running process list with a single entry for this package at the given
     * importance.
     */
    private void foreground(int importance) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(main.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** The first reminders are due 5 s after init. */
    private void waitForTheTimer() throws InterruptedException {
        // 7 s covers the 5 s first delay with 2 s to spare.
        Thread.sleep(7000);
    }

    @Test
    public void dueRemindersShowTheirTextAndOpenTheirScreen() throws Exception {
        // A first load 3 h ago puts the user past the new-user wait.
        prefs.putValue("app_first_time_load", System.currentTimeMillis() - 3 * 3600 * 1000L);
        NotificationHelper.getInstance().init(main);
        // Waits in 200 ms steps, for up to 60 s, until all four reminders are posted.
        for (long end = System.currentTimeMillis() + 60000; notifications.size() < 4 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200); // the timer thread posts them; a loaded machine may take longer than 5 s
        }

        String[] titles = {"检测到5个严重耗电软件!", "手机电池高温预警！", "内存占用高达70%!", "微信垃圾已满，严重影响使用!"};
        Class<?>[] screens = {BatteryScanActivity.class, TemperatureScanActivity.class, PhoneBoostActivity.class, WeChatCleanActivity.class};
        // The four ids run consecutively from NOTIFY_ID_BATTERY, in the order of the titles and
        // screens; each view is inflated from its RemoteViews, and clicking its root starts the
        // screen through the application with the from-notification extra.
        for (int i = 0; i < 4; i++) {
            Notification n = notifications.getNotification(NotificationHelper.NOTIFY_ID_BATTERY + i);
            View v = n.contentView.apply(main, new FrameLayout(main));
            assertEquals(titles[i], ((TextView) v.findViewById(R.id.tv_title)).getText().toString());
            v.findViewById(R.id.ll_root).performClick();
            Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertTrue(opened.hasExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION));
        }

        // the boost screen opened from it takes the reminder down and counts it for the daily limit
        Robolectric.buildActivity(PhoneBoostActivity.class, new Intent(main, PhoneBoostActivity.class)
                .putExtra(NotificationHelper.EXTRA_FROM_NOTIFICATION, NotificationHelper.EXTRA_FROM_NOTIFICATION)).create();
        // Creating the boost screen with that extra cancels its notification and raises its show
        // count from 0 to 1.
        assertEquals(null, notifications.getNotification(NotificationHelper.NOTIFY_ID_BOOST));
        assertEquals(1, prefs.getInt("notification_boost_show_times", 0));
    }

    @Test
    public void remindersPastTheirCountSpacingOrDueTimeShowNone() throws Exception {
        prefs.putValue("app_first_time_load", System.currentTimeMillis() - 3 * 3600 * 1000L);
        long now = System.currentTimeMillis();
        // Each reminder is blocked by a different rule: battery has had its 3 shows, temperature
        // was cleaned just now, boost was shown within the hour and WeChat within 48 h, so the
        // timer posts none.
        prefs.putValue("notification_battery_show_times", 3);          // today's 3 shown
        prefs.putValue("notification_battery_last_show_time", now);
        prefs.putValue("clean_time_temperature", now);                 // cooled just now
        prefs.putValue("notification_boost_show_times", 1);            // shown less than an hour ago
        prefs.putValue("notification_boost_last_show_time", now);
        prefs.putValue("notification_wechat_last_show_time", now);     // within 48 h
        NotificationHelper.getInstance().init(main);
        waitForTheTimer();
        assertEquals(0, notifications.size());
    }

    @Test
    public void aNewUserWaitsAndOnlyAForegroundServiceCounts() throws Exception {
        // With no first-load time stored, nothing is posted after the timer.
        NotificationHelper.getInstance().init(main);
        waitForTheTimer();
        assertEquals(0, notifications.size());

        // The foreground-service importance from setUp counts as foreground; plain
        // IMPORTANCE_FOREGROUND does not.
        assertTrue(NotificationHelper.getInstance().isAppForeground());
        foreground(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        assertFalse(NotificationHelper.getInstance().isAppForeground());
    }
}
