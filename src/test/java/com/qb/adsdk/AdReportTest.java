/*
 * Checks what the ad SDK sends to the stub server. Ad events wait in the SDK's event database and
 * are uploaded at init, on a flush, when a batch fills or after an interval. A crash passed to the
 * default uncaught-exception handler is uploaded with its stack trace. Key behaviours, whose
 * config is fetched once from the server, count configured ad shows and named custom events until
 * a limit sets a report-success flag in preferences.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.qb.adsdk.callback.AdInterstitialResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AdApi;
import server.StubServer;

/** What the SDK sends back: ad events, crash reports, and the key behaviours counted against their limits. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
        assertTrue(AdTests.init());
    }

    @After
    public void tearDown() {
        AdTests.stopServer(server);
    }

    @Test
    public void adEventsAreQueuedInTheEventDbAndUploaded() throws Exception {
        AdDatabaseProvider.AdDatabase events = AdDatabaseProvider.getInstance(app);
        // init uploads what it queued at once
        AdTests.await(() -> server.count(AdApi.EVENTS) > 0 && events.listByType(50) == null);
        // The baseline is taken after init's upload, once the queue of type 50 is empty, so later
        // growth comes only from this test's events.
        int uploadedAtInit = server.count(AdApi.EVENTS);

        // later events wait in the db for a full batch, the interval or a flush
        showInterstitial(AdTests.activity(), "ylh_interstitial");
        // The interstitial's events stay queued in the database rather than being uploaded at
        // once.
        assertNotNull(events.listByType(50));
        AdEventTracker.getInstance().flushReports();
        AdTests.await(() -> events.listByType(50) == null);
        assertTrue(server.count(AdApi.EVENTS) > uploadedAtInit);
        // Uploaded rows carry the user and app ids the SDK was initialised with.
        JsonObject uploaded = server.table(AdApi.EVENTS).get(0).getAsJsonObject();
        assertEquals("u1", uploaded.get("uId").getAsString());
        assertEquals("superclean", uploaded.get("appId").getAsString());
    }

    @Test
    public void aCrashIsReportedToTheServer() throws Exception {
        // The handler installed as the default is called directly, without killing the thread, and
        // its report must reach the server once.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException());
        AdTests.await(() -> server.count(AdApi.CRASHES) == 1);
        JsonObject crash = server.table(AdApi.CRASHES).get(0).getAsJsonObject();
        // crashInfo holds the stack trace, so it names this test method.
        assertTrue(crash.get("crashInfo").getAsString().contains("aCrashIsReportedToTheServer"));
        assertEquals("superclean", crash.get("appId").getAsString());
    }

    @Test
    public void keyBehavioursCountShowsOfTheConfiguredUnitsAgainstTheirLimit() throws Exception {
        awaitKeyBehaviourConfig();
        Activity activity = AdTests.activity();
        showInterstitial(activity, "ylh_interstitial");
        showInterstitial(activity, "bid_lose"); // its unit is not configured
        // Only one configured unit has been shown so far, which is below the limit of 2.
        assertFalse(reported());
        showInterstitial(activity, "csj_interstitial");
        // The second configured show reaches the limit and sets the report flag.
        assertTrue(reported());
    }

    @Test
    public void keyBehavioursCountCustomEventsAgainstTheirLimit() throws Exception {
        awaitKeyBehaviourConfig();
        AdSdk.getInstance().onCustomEvent("clean_done");
        // Only "clean_done" counts, so "other" leaves the count at 1.
        AdSdk.getInstance().onCustomEvent("other");
        AdSdk.getInstance().onCustomEvent("clean_done");
        assertFalse(reported());
        // The third "clean_done" reaches the limit of 3.
        AdSdk.getInstance().onCustomEvent("clean_done");
        assertTrue(reported());
    }

    /** The key-behaviour config comes from the server (limits: 2 shows, 3 "clean_done" events). */
    private void awaitKeyBehaviourConfig() throws Exception {
        // k_req_end turns to 1 once the config request has finished, and exactly one such request
        // must have been made.
        AdTests.await(() -> SharedPrefsUtils.getPref(app, "qb_ad_key_behaviors", "k_req_end", 0) == 1);
        assertEquals(1, server.count(AdApi.BEHAVIOR_REQUESTS));
    }

    private boolean reported() {
        return SharedPrefsUtils.getPref(app, "qb_ad_key_behaviors", "is_report_success", false);
    }

    private static void showInterstitial(Activity activity, String position) throws Exception {
        AdTests.Loaded<AdInterstitialResponse> l = new AdTests.Loaded<>();
        AdLoader.loadInterstitial(activity, position, null, l);
        // A null listener is passed; only the SDK's own tracking of the show matters here.
        AdTests.await(l).show(activity, null);
        // Idling runs the show callbacks queued on the main looper before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
