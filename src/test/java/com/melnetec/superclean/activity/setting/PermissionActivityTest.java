/*
 * Drives PermissionActivity under Robolectric, granting permissions through the application shadow
 * and overlay access through ShadowSettings. The first test starts with only storage granted,
 * checks the three rows, then asks for phone state and overlay access, feeding each answer back as
 * the system would. The second denies storage and follows the dialog to the app details settings.
 * click wraps a click plus looper idling, and assertGranted checks that a row shows either its
 * open button or its granted row, never both.
 */
package com.melnetec.superclean.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.melnetec.superclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The permission page: each row granted or not; its buttons ask for the permission or open the settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * Both storage permissions are granted together so the read row counts as granted.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void rowsShowWhatIsGrantedAndButtonsAskOrOpenTheOverlaySettings() {
        // Granted before the activity is built, so the rows already show this state when first
        // checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        PermissionActivity page = controller.get();
        assertGranted(page, R.id.tv_open_read, R.id.rl_is_open_read, true);
        assertGranted(page, R.id.tv_open_device_info, R.id.rl_is_device_info_open, false);
        assertGranted(page, R.id.tv_open_float, R.id.rl_is_float_open, false);

        // The click must ask for READ_PHONE_STATE alone, under request code 302.
        ShadowActivity.PermissionsRequest request = click(page, R.id.tv_open_device_info).getLastRequestedPermission();
        assertEquals(302, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // Robolectric grants nothing on request, so the test grants first and then delivers the
        // result, as the system would after the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result callback alone must refresh the row to granted, with no lifecycle step in
        // between.
        page.onRequestPermissionsResult(302, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertGranted(page, R.id.tv_open_device_info, R.id.rl_is_device_info_open, true);

        // Overlay access is not a runtime permission: the button starts the overlay settings for
        // this package for a result.
        ShadowActivity.IntentForResult overlay = click(page, R.id.tv_open_float).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:com.melnetec.superclean", overlay.intent.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // No activity result is delivered here, so running the activity from pause back to resume
        // checks that the row is refreshed on coming back.
        controller.pause().stop().restart().start().resume();
        assertGranted(page, R.id.tv_open_float, R.id.rl_is_float_open, true);
    }

    @Test
    public void storageDeniedForGoodOpensTheAppDetailsSettings() {
        // Nothing is granted in this test, so the storage button is visible and clickable.
        PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = click(page, R.id.tv_open_read).getLastRequestedPermission();
        assertEquals(301, request.requestCode);
        // Both results denied, one per requested permission, make the page show an AlertDialog
        // whose positive button is pressed next.
        page.onRequestPermissionsResult(301, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        // The details page is started for result under request code 16061, aimed at this package.
        assertEquals(16061, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.melnetec.superclean", settings.intent.getDataString());
    }

    /**
     * Returns the activity's shadow so the caller can read what the click requested or started.
     */
    private static ShadowActivity click(PermissionActivity page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page);
    }

    private static void assertGranted(PermissionActivity page, int button, int grantedRow, boolean granted) {
        // A granted permission hides its button and shows its granted row; otherwise the reverse.
        assertEquals(granted ? View.GONE : View.VISIBLE, page.findViewById(button).getVisibility());
        assertEquals(granted ? View.VISIBLE : View.GONE, page.findViewById(grantedRow).getVisibility());
    }
}
