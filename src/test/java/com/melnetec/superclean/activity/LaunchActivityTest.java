/*
 * Drives LaunchActivity under Robolectric against a StubServer that is started before each test
 * and stopped after it, covering the privacy dialog, how sign-in data is stored, the splash ad,
 * and the fallbacks that must still reach MainActivity. Each test builds the activity, acts on its
 * dialog or views, then asks AppStart.nextStarted for the next started intent and checks that it
 * names MainActivity. State carries between steps through SharedPreferences files, which are read
 * back with prefs. Tests that begin past the privacy step call AppStart.agreed before building the
 * activity.
 */
package com.melnetec.superclean.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melnetec.superclean.AppStart;
import com.melnetec.superclean.R;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.customview.PrivacyDialog;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import adstub.AdStub;
import server.StubServer;

/** Native graphics: the app-start tests share a sandbox of their own (the SDKs they start are process-wide). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {
    /**
     * noAdStillOpensMain replaces this field, so tearDown stops whichever instance is current at
     * the end of a test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startServer();
    }

    @After
    public void tearDown() {
        AppStart.stopServer(server);
    }

    /**
     * Opens the named preferences file of the Robolectric application in MODE_PRIVATE, so
     * assertions see whatever the activity wrote under that name.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunAsksPrivacyAndAgreeOpensMain() throws Exception {
        // setup() takes the activity through create, start and resume, so the privacy dialog is
        // already showing when get() returns.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        // No screen may be started while the dialog is still waiting for an answer.
        assertNull(AppStart.nextStarted(launch, 500));

        dialog.findViewById(R.id.tv_privacy_agree).performClick();
        // Agreeing must write AGREE_PRIVATE_FLAG into sugarBean before MainActivity is started
        // with fromSplash set to true.
        assertTrue(prefs("sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false));
        Intent next = AppStart.nextStarted(launch, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromSplash", false));
        // The crash reporter must carry the official channel, and the SDK init failure toast must
        // never have been shown.
        assertEquals("official", CrashReport.getAppChannel());
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void disagreeFinishes() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Disagreeing finishes the activity and leaves the flag absent, so it reads as its default
        // of false. Nothing is started afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_disagree).performClick();
        assertTrue(launch.isFinishing());
        assertFalse(prefs("sugarBean").getBoolean("AGREE_PRIVATE_FLAG", false));
        assertNull(AppStart.nextStarted(launch, 1000));
    }

    @Test
    public void signedInUserIsStoredAndNotSignedInAgain() throws Exception {
        // The first launch signs in once: the server holds exactly one user, and that user's uid
        // and token must equal what USER_INFO stored. The config and ad content strings must begin
        // with a brace.
        assertNotNull(AppStart.launchToMain());
        SharedPreferences user = prefs("USER_INFO");
        String token = user.getString("S_USER_TOKEN", "");
        assertEquals(1, server.count("users"));
        assertEquals(server.table("users").get(0).getAsJsonObject().get("uid").getAsString(), user.getString("S_USER_PASSPORTID", ""));
        assertEquals(server.table("users").get(0).getAsJsonObject().get("token").getAsString(), token);
        assertTrue(prefs("sugarBean").getString("SP_APP_CONFIG_KEY", "").startsWith("{"));
        assertTrue(prefs("AD_FILE_NAME").getString("AD_FILE_CONTENT", "").startsWith("{"));

        // The login route is swapped for one that only counts calls. Zero calls and an unchanged
        // token on the second launch show that the stored user was reused.
        AtomicInteger logins = new AtomicInteger();
        server.route("cwqlds/api/login/login", r -> {
            logins.incrementAndGet();
            return StubServer.envelope(0, "no", null);
        });
        assertNotNull(AppStart.launchToMain());
        assertEquals(0, logins.get());
        assertEquals(token, user.getString("S_USER_TOKEN", ""));
    }

    @Test
    public void splashShowsInItsContainerAndItsCloseOpensMain() throws Exception {
        AppStart.agreed();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        FrameLayout container = launch.findViewById(R.id.frame_ad_container);
        // Waits up to 20000 ms for the splash view to be added. Each pass also asserts that
        // nothing was started yet, so main cannot open ahead of the splash.
        long end = System.currentTimeMillis() + 20000;
        while (container.getChildCount() == 0 && System.currentTimeMillis() < end) {
            assertNull(AppStart.nextStarted(launch, 100));
        }
        // The skip control is found by its AdStub.SKIP text anywhere under the container. Main
        // must still be unstarted until that control is clicked.
        View skip = find(container, AdStub.SKIP);
        assertNotNull("no splash in its container", skip);
        assertNull(shadowOf(launch).getNextStartedActivity());

        skip.performClick();
        Intent next = AppStart.nextStarted(launch, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noAdStillOpensMain() throws Exception {
        // Swaps in a fresh server and stops it, so no request gets an answer. The launch must
        // still reach MainActivity, and the ad container must stay empty.
        AppStart.stopServer(server);
        server = AppStart.startServer();
        server.stop();
        AppStart.agreed();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = AppStart.nextStarted(launch, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ((ViewGroup) launch.findViewById(R.id.frame_ad_container)).getChildCount());
    }

    @Test
    public void delayedStartWhoseSignInFailsStillOpensMain() throws Exception {
        // The login route answers with code 500, and the launch intent carries extra_launch_flag
        // set to true. MainActivity must open anyway.
        server.route("cwqlds/api/login/login", r -> StubServer.envelope(500, "no", null));
        AppStart.agreed();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LaunchActivity.class).putExtra("extra_launch_flag", true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, start).setup().get();
        Intent next = AppStart.nextStarted(launch, 30000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Depth-first search that checks each view before its children, visiting children in index
     * order, and returns the first TextView whose text equals the given string, or null.
     * contentEquals compares the CharSequence directly, so the text needs no toString.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
