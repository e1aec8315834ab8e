/*
 * Boots the app under a fixed 360×640 dp xhdpi screen with native graphics, with
 * HostRedirect.PROPERTY set once for the class to a StubServer's url. start builds LaunchActivity,
 * then for at most 60 s it agrees to the privacy dialog if one shows, advances the main looper and
 * builds whichever activity the current one started. When MainActivity is reached, it prints the
 * visible texts and draws the decor view into target/start.png. Unlike AppStart, it neither stores
 * the agreement flag beforehand nor resets ad SDK state.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordara.common.net.HostRedirect;
import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

/**
 * The start command: boots the app as Android does (the manifest's Application, then LaunchActivity),
 * runs the main looper forward and follows the app's own navigation (the first-run privacy dialog is
 * agreed to, as a user would) until MainActivity shows; prints its screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server for the whole class; its url is cleared again after the class ends.
        server = StubServer.start(0);
        System.setProperty(HostRedirect.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(HostRedirect.PROPERTY);
    }

    @Test
    public void start() throws Exception {
        Activity current = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        System.out.println("Showing: " + current.getClass().getName());
        // A 60 s wall-clock limit on following the app's navigation.
        long end = System.currentTimeMillis() + 60000;
        while (!(current instanceof MainActivity) && System.currentTimeMillis() < end) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing dialog that holds the agree view counts as the privacy dialog; it is
            // clicked on every pass while it stays showing.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_privacy_agree) != null) {
                System.out.println("Privacy dialog: agree");
                dialog.findViewById(R.id.tv_privacy_agree).performClick();
            }
            // Moves the looper 200 ms forward, then sleeps 20 ms for real so background threads
            // can go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            Intent next = shadowOf(current).getNextStartedActivity();
            // Only intents that name a component are followed; others are taken off the list and
            // dropped.
            if (next != null && next.getComponent() != null) {
                // The class named in the intent is loaded; asSubclass throws if it is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous activity is neither paused nor destroyed; only the newest one is
                // driven from here on.
                current = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Showing: " + current.getClass().getName());
            }
        }
        assertTrue("MainActivity did not show", current instanceof MainActivity);
        // Two more seconds of looper time, so work posted by MainActivity runs before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = current.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Texts on screen:" + texts);
        // The bitmap takes the decor view's laid-out size, which the fixed qualifiers decide.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved from the working directory; the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    /**
     * Depth-first walk of the view tree. A view that is not VISIBLE or has no visible rect on
     * screen is skipped together with everything below it. Every non-empty TextView, buttons
     * included, adds its text on a new indented line.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
