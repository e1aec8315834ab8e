/*
 * Drives the library's two dialog helpers under Robolectric. Utils_CustomDialog is given a
 * DialogStyle and then asked for an alert with one button. DialogManager's loading dialog is
 * checked for its text, its animated image, its cancel callback and its showing state. Both
 * helpers keep their dialog state beyond a single call, so the order of steps inside a test
 * matters.
 */
package com.common.android.library_common.util_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.android.library_common.R;
import com.common.android.library_custom_dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** As LaunchActivity sets it up and OpenNotificationFragment shows one. */
    @Test
    public void customDialogTakesItsStyleAndButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The builder takes resource ids; the title colour is later compared with color_01
        // resolved through the activity.
        DialogStyle style = new DialogStyle.DialogStyleBuilder(activity)
                .setBackgroundColor(android.R.color.white)
                .setTitleColor(R.color.color_01)
                .setIconAlert(android.R.drawable.ic_dialog_alert)
                .setIconInfo(android.R.drawable.ic_dialog_info)
                .setButtonColor(R.color.color_02)
                .setMessageColor(R.color.color_01)
                .build();
        // The style is set before showDialog, so the dialog built there takes color_01 for its
        // title, as checked below.
        Utils_CustomDialog.getInstance(activity).setDialogConfig(style);
        final List<String> clicks = new ArrayList<>();
        // The second button label is empty; the assertions below expect that button to be hidden
        // and the listener to be tied to the positive one.
        CustomDialog dialog = Utils_CustomDialog.getInstance(activity).showDialog("提示", Utils_CustomDialog.Dialog_Level.ALERT,
                "内容", "确定", "", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks.add("ok");
                    }
                }, null);
        dialog.show();
        // Runs the work posted while showing, so the dialog's views exist before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.alertTitle);
        assertEquals("提示", title.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.color_01), title.getCurrentTextColor());
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.parentPanel).getVisibility());
        // An ALERT level dialog must carry an icon, the one set through setIconAlert.
        assertNotNull(((ImageView) dialog.findViewById(R.id.icon)).getDrawable());
        Button negative = dialog.findViewById(R.id.button2);
        assertEquals(View.GONE, negative.getVisibility());
        Button positive = dialog.findViewById(R.id.button1);
        assertEquals("确定", positive.getText().toString());
        // performClick calls the listener at once, so exactly one entry is recorded without idling
        // the looper.
        positive.performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void loadingDialogShowsTheGifAndRunsTheCallbackOnCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> cancelled = new ArrayList<>();
        // The callback given here is run only when the dialog is cancelled, as the count below
        // shows.
        DialogManager.showLoadingDialog(activity, "加载中", () -> cancelled.add("cancel"));

        assertTrue(DialogManager.isLoadingDialogShowing());
        assertEquals("加载中", ((TextView) DialogManager.loadingDialog.findViewById(R.id.tv_load)).getText().toString());
        // The rotating image must be a GifDrawable.
        assertTrue(((ImageView) DialogManager.loadingDialog.findViewById(R.id.iv_rotate)).getDrawable() instanceof GifDrawable);

        // cancel() rather than dismiss(), so the cancel listener fires; Android delivers it
        // through the main looper, hence the idle.
        DialogManager.loadingDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cancelled.size());
        assertFalse(DialogManager.isLoadingDialogShowing());

        // An empty message still shows a dialog.
        DialogManager.showLoadingDialogWithMessage(activity, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        DialogManager.hideLoadingDialog();
        assertFalse(DialogManager.isLoadingDialogShowing());
        // Hiding the dialog must not run the earlier cancel callback again, so the count stays at
        // 1.
        assertTrue(cancelled.size() == 1);
    }
}
