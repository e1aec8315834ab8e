/*
 * Checks the resident toolbar notification that CleanService posts in the foreground. The tests
 * set memory figures and stored clean sizes, create the service and inflate the notification's
 * RemoteViews so its texts can be read. The toolbar buttons are then clicked to capture the
 * activity intents they fire. After the clean and boost times are saved, the refresh broadcast
 * must rebuild the same notification with cleaned totals and a stored percentage.
 */
package com.melnetec.superclean.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.android.library_common.util_common.PrefsHelper;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.utils.CleanPrefKeys;
import com.melnetec.superclean.utils.CleanPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resident notification toolbar: what it shows from the stored junk and memory, and where its taps go. */
@RunWith(RobolectricTestRunner.class)
public class CleanServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private View shown() {
        // 274 is the id the service posts the toolbar under, as the foreground check below
        // confirms.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(274);
        // Applying the RemoteViews inflates real views, so texts can be read and clicks performed
        // on them.
        return n.contentView.apply(app, new FrameLayout(app));
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent tap(View v, int id) {
        // Clicking fires the view's pending intent; getNextStartedActivity pops the intent it
        // started, so each call returns only that tap's intent.
        v.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void showsTheStoredJunkAndMemoryAndItsTapsOpenMainActivity() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1000 of 4000 MB free means 3000/4000 in use, which gives the 75% shown below.
        memory.totalMem = 4000L * 1000 * 1000;
        memory.availMem = 1000L * 1000 * 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1,500,000 bytes is shown as "1.50MB", so one MB here is 1,000,000 bytes.
        CleanPrefs.setWaitPhoneCleanSize(app, 1_500_000L);

        // create() runs onCreate, which must start the service in the foreground under id 274.
        CleanService service = Robolectric.buildService(CleanService.class).create().get();
        assertEquals(274, shadowOf(service).getLastForegroundNotificationId());
        View v = shown();
        assertEquals("发现1.50MB垃圾", text(v, R.id.tv_desc));
        assertEquals("立即清理", text(v, R.id.tv_clean));
        assertEquals("75%", text(v, R.id.tv_percent));
        Intent clean = tap(v, R.id.tv_clean);
        assertEquals(MainActivity.class.getName(), clean.getComponent().getClassName());
        assertTrue(clean.getBooleanExtra(MainActivity.EXTRA_PHONE_CLEAN, false));
        // Tapping the red progress bar opens MainActivity on the boost screen instead of the clean
        // screen.
        Intent boost = tap(v, R.id.progress_bar_red);
        assertEquals(MainActivity.class.getName(), boost.getComponent().getClassName());
        assertTrue(boost.getBooleanExtra(MainActivity.EXTRA_PHONE_BOOST, false));

        // cleaned and boosted: the ACTION_DK broadcast refreshes it
        CleanPrefs.savePhoneCleanTime(app);
        // Once both times are saved, the text switches to the total cleaned (2,000,000 bytes,
        // giving "2.00MB") and the percent comes from the stored green value 40 rather than from
        // memory.
        CleanPrefs.savePhoneBoostCleanTime(app);
        new PrefsHelper(app, CleanPrefKeys.PREF_CLEAN_NAME).putValue(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH, 2_000_000L);
        new PrefsHelper(app).putValue("notification_boost_present_green", 40);
        CleanService.sendRefreshBroadcast(app);
        // The broadcast is delivered on the main looper, so it must be idled before the
        // notification is read again.
        shadowOf(Looper.getMainLooper()).idle();
        v = shown();
        assertEquals("2.00MB垃圾已清理", text(v, R.id.tv_desc));
        assertEquals("查看更多", text(v, R.id.tv_clean));
        assertEquals("40%", text(v, R.id.tv_percent));
        // The default is true, so false here proves the tap carries EXTRA_PHONE_CLEAN set to
        // false.
        assertFalse(tap(v, R.id.tv_clean).getBooleanExtra(MainActivity.EXTRA_PHONE_CLEAN, true));
    }
}
