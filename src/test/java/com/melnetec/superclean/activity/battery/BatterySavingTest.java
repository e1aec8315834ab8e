package com.melnetec.superclean.activity.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.result.ResultActivity;
import com.melnetec.superclean.activity.temperature.TemperatureScanActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Battery saving from the home tab's intent, and the battery/cooling reminders' intents. */
@RunWith(RobolectricTestRunner.class)
public class BatterySavingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    private void install(String pkg, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scanSleepsTheUserAppsStoresTheTimeAndShowsResult112() {
        install("com.example.game", false);
        install("com.example.video", false);
        install("com.android.settings.fake", true);
        PrefsHelper prefs = new PrefsHelper(app);

        BatteryScanActivity scan = Robolectric.buildActivity(BatteryScanActivity.class,
                new Intent(app, BatteryScanActivity.class)).setup().get();
        assertTrue(prefs.getLong("clean_time_battery", 0) > 0);
        idle(1100);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(BatteryCleanActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());

        BatteryCleanActivity clean = Robolectric.buildActivity(BatteryCleanActivity.class, next).setup().get();
        idle(3000);
        // the two apps made here and the app itself; the system one is skipped
        assertEquals("正在休眠应用减少耗电 3/3", ((TextView) clean.findViewById(R.id.tv_sleep_app)).getText().toString());
        String moreTime = prefs.getString("save_battery_more_time", "");
        assertTrue(moreTime.matches("[3-6]0分钟"));

        Intent result = shadowOf(clean).getNextStartedActivity();
        assertEquals(112, result.getIntExtra("result_act", 0));
        ActivityController<ResultActivity> pc = Robolectric.buildActivity(ResultActivity.class, result).setup();
        ResultActivity page = pc.get();
        assertEquals("超强省电", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("延长待机时长" + moreTime, ((TextView) page.findViewById(R.id.tv_fun_title)).getText().toString());
        assertEquals("电池已达到最佳状态", ((TextView) page.findViewById(R.id.tv_fun_desc)).getText().toString());
        pc.destroy();
    }

    @Test
    public void reminderIntentCancelsItsNotificationAndCountsTheShow() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = new Notification();
        nm.notify(311, n);
        nm.notify(312, n);
        PrefsHelper prefs = new PrefsHelper(app);
        prefs.putValue("notification_battery_show_times", 1);

        Robolectric.buildActivity(BatteryScanActivity.class, new Intent(app, BatteryScanActivity.class)
                .putExtra("notificationutils", "notificationutils")).setup();
        Robolectric.buildActivity(TemperatureScanActivity.class, new Intent(app, TemperatureScanActivity.class)
                .putExtra("notificationutils", "notificationutils")).setup();

        assertNull(shadowOf(nm).getNotification(311));
        assertNull(shadowOf(nm).getNotification(312));
        assertEquals(2, prefs.getInt("notification_battery_show_times", 0));
        assertEquals(1, prefs.getInt("notification_temperature_show_times", 0));
        assertTrue(prefs.getLong("notification_battery_last_show_time", 0) > 0);
        assertTrue(prefs.getLong("notification_temperature_last_show_time", 0) > 0);
    }
}
