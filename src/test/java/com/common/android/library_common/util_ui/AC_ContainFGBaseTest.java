/*
 * Starts AC_ContainFGBase and AC_WebViewContainBase from the intent their createIntentWithExtras
 * builds. One shared helper checks that the named fragment class is placed into R.id.ll_fragment
 * with the extras plus the title as its arguments. It also checks that activity results and key
 * presses reach the listeners registered on the activity. Page records each callback in order in
 * seen, so the helper can check the result before the key.
 */
package com.common.android.library_common.util_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.common.android.library_common.R;
import com.melnetec.superclean.activity.AC_WebViewContainBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** AC_ContainFGBase hosts the named fragment with the extras as its arguments and passes results and keys on. */
@RunWith(RobolectricTestRunner.class)
public class AC_ContainFGBaseTest {

    /**
     * Public static with the implicit no-argument constructor, so the container can create it from
     * the class name passed in the intent.
     */
    public static class Page extends Fragment implements KeyDownListener, ActivityResultListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onKeyDown(int keyCode, KeyEvent event) {
            seen.add("key " + keyCode);
        }

        @Override
        public void onActivityResultReceived(int requestCode, int resultCode, Intent data) {
            seen.add("result " + requestCode + " " + resultCode + " " + data.getStringExtra("v"));
        }
    }

    private static Bundle extras() {
        Bundle extras = new Bundle();
        extras.putString("nid", "42");
        return extras;
    }

    private void hostsAndHandsOn(AC_ContainFGBase activity) {
        // Looked up by the container id and compared with the activity's own fragment field: both
        // must be the same instance.
        Page page = (Page) activity.getSupportFragmentManager().findFragmentById(R.id.ll_fragment);
        assertSame(page, activity.fragment);
        assertEquals("42", page.getArguments().getString("nid"));
        // The title, passed apart from the extras, arrives as the "title" argument beside "nid".
        assertEquals("标题", page.getArguments().getString("title"));

        // The listeners are set after startup; both point at the Page, so each callback lands in
        // seen.
        activity.setOnActivityForResultListener(page);
        activity.setOnKeyDownListener(page);
        activity.startActivityForResult(new Intent(activity, Activity.class), 7);
        Intent data = new Intent().putExtra("v", "ok");
        // Robolectric hands the result for the started intent back with request code 7, RESULT_OK
        // and the data, as the system would.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, data);
        // Back pressed and released: the listener's entry comes second in seen, after the result.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals("result 7 " + Activity.RESULT_OK + " ok", page.seen.get(0));
        assertEquals("key " + KeyEvent.KEYCODE_BACK, page.seen.get(1));
        // the listener is told, the key is not taken from the activity: back still closes it
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerHostsTheNamedFragment() {
        // The arguments are the context, the fragment class name, the title and the extras bundle.
        Intent intent = AC_ContainFGBase.createIntentWithExtras(RuntimeEnvironment.getApplication(),
                Page.class.getName(), "标题", extras());
        hostsAndHandsOn(Robolectric.buildActivity(AC_ContainFGBase.class, intent).setup().get());
    }

    @Test
    public void webViewContainerDoesTheSame() {
        Intent intent = AC_WebViewContainBase.createIntentWithExtras(RuntimeEnvironment.getApplication(),
                Page.class.getName(), "标题", extras());
        // The same helper with the web-view container, so every assertion holds for both
        // activities.
        hostsAndHandsOn(Robolectric.buildActivity(AC_WebViewContainBase.class, intent).setup().get());
    }
}
