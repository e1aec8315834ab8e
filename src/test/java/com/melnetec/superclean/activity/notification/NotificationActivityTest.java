/*
 * Opens the notification cleaner the way the home screen does, through NotificationActivity.start
 * from a plain host activity. It checks which fragment fills frame_content, which depends on the
 * enabled_notification_listeners secure setting. With the setting empty, the guide fragment's
 * clean button shows a dialog whose OK starts the system's notification listener settings and
 * closes the dialog. With CwListenerService listed, the list fragment shows three rows. Its clean
 * button then removes a notification another package posted to a service built in the test.
 */
package com.melnetec.superclean.activity.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.common.android.library_common.util_common.DialogStyle;
import com.common.android.library_common.util_common.Utils_CustomDialog;
import com.melnetec.superclean.R;
import com.melnetec.superclean.service.CwListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The notification cleaner as the home screen opens it (NotificationActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    /**
     * Takes the intent start produced instead of building one, so the extras the real caller sets
     * are used.
     */
    private NotificationActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationActivity.start(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        // Lets the fragment transaction and other posted work finish before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutAccessTheGuideLeadsToTheListenerSettings() {
        // An empty listener list means no access, so the guide fragment must be chosen.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        // the dialog style LaunchActivity sets at start
        Utils_CustomDialog.getInstance(RuntimeEnvironment.getApplication()).setDialogConfig(
                new DialogStyle.DialogStyleBuilder(RuntimeEnvironment.getApplication()).setBackgroundColor(android.R.color.white)
                        .setTitleColor(R.color.color_01).setButtonColor(R.color.color_02).setMessageColor(R.color.color_01).build());
        NotificationActivity activity = open();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(shown instanceof OpenNotificationFragment);

        shown.getView().findViewById(R.id.tv_clean).performClick();
        // Runs the click's posted work, so the dialog exists before ShadowDialog.getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // One OK click must both start the settings screen and dismiss the dialog.
        dialog.findViewById(R.id.tv_ok).performClick();

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.getAction());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withAccessTheListShowsAndCleanClearsOtherAppsNotifications() {
        // The setting holds flattened component names, so listing this service's name grants
        // access.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), CwListenerService.class).flattenToString());
        NotificationActivity activity = open();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
        assertTrue(shown instanceof NotificationListFragment);
        RecyclerView list = shown.getView().findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // tv_total reads 0 before any notification is posted in the test.
        assertEquals("0", ((TextView) shown.getView().findViewById(R.id.tv_total)).getText().toString());

        // Built directly, with onListenerConnected called by hand as the system would after
        // binding.
        CwListenerService service = Robolectric.buildService(CwListenerService.class).create().get();
        service.onListenerConnected();
        // Posted under another package, so it counts as another app's notification.
        shadowOf(service).addActiveNotification("com.other.app", 1,
                new Notification.Builder(activity, "c").setContentTitle("other").build());
        assertEquals(1, service.getActiveNotifications().length);
        // The clean runs without idling the looper; the count must drop to 0 at once.
        shown.getView().findViewById(R.id.tv_clean).performClick();
        assertEquals(0, service.getActiveNotifications().length);
    }
}
