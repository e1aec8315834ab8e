/*
 * Robolectric tests load ads through AdLoader, show them, and check the callbacks that Events
 * counts. Each test starts a local StubServer and initialises the SDK through AdTests. It also
 * hosts the ads in a FrameLayout that becomes the activity's content view. The vendor tests join a
 * vendor prefix and an ad type into position names such as "ylh_splash", then load, show, tap and
 * close each one. The other tests cover bidding and cache expiry, the frequency caps whose
 * refusals reach the server's events table, the mix activity, the cache-time check and the
 * late-result guard of AdResponseCallbackFactory.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qb.adsdk.activity.MixActivity;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.callback.AdSplashResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.AdApi;
import server.StubServer;

/** AdLoader over the vendor stand-ins: each ad type of each vendor, bidding and the cache, caps, mix. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Started fresh for each test; the cap test reads its AdApi.EVENTS table to find the refusals
     * that the SDK reported.
     */
    private StubServer server;
    private Activity activity;
    /**
     * The view that container-based ads are shown in; showClickAndClose empties it before each
     * position.
     */
    private FrameLayout container;

    /**
     * Runs before every test, so each test gets its own server, activity and container; the result
     * of init is asserted so that a failed set-up stops the test here.
     */
    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
        assertTrue(AdTests.init());
        activity = AdTests.activity();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Stops the server started in setUp, so the next test can start its own.
     */
    @After
    public void tearDown() {
        AdTests.stopServer(server);
    }

    /**
     * Two vendors times seven types gives 14 positions, for example "csj_draw_feed" with type
     * "draw_feed".
     */
    @Test
    public void eachAdTypeOfGdtAndPangleLoadsShowsAndReportsShowClickAndClose() throws Exception {
        for (String vendor : new String[]{"ylh", "csj"}) {
            for (String type : new String[]{"splash", "interstitial", "native", "full_video", "reward_video", "banner", "draw_feed"}) {
                showClickAndClose(vendor + "_" + type, type);
            }
        }
    }

    @Test
    public void eachAdTypeOfKuaishouBaiduAndGroMoreLoadsShowsAndReportsShowClickAndClose() throws Exception {
        // as the app does (utils/AdManager): the GDT unit GroMore's splash falls back to
        GroMoreAdPlatform.setSplashRequestInfo(new GdtNetworkRequestInfo("", "o101"));
        // Three vendors times five types gives 15 positions; banner and draw feed are not tried
        // for these vendors, apart from the Kuaishou draw feed below, which makes 16 in all.
        for (String vendor : new String[]{"ks", "bd", "gromore"}) {
            for (String type : new String[]{"splash", "interstitial", "native", "full_video", "reward_video"}) {
                showClickAndClose(vendor + "_" + type, type);
            }
        }
        showClickAndClose("ks_draw_feed", "draw_feed");
    }

    /**
     * Needs a fresh Events per position, so every count can be asserted as exactly 1.
     */
    private void showClickAndClose(String position, String type) throws Exception {
        Events events = new Events();
        // Removes the previous position's views, so the label search below can only find the ad
        // just shown.
        container.removeAllViews();
        loadAndShow(position, type, events);
        // Runs the tasks queued on the main looper, so callbacks posted to the main thread have
        // been counted before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position + " shown", 1, events.shows);
        // a Baidu feed ad takes clicks on the container it is registered on, and has no close
        if (!AdTests.tap(AdTests.screen(container), "广告")) {
            // Fallback used when no view with the label was found to tap.
            container.performClick();
        }
        assertEquals(position + " clicked", 1, events.clicks);
        // Draw feed ads are not closed in this path either, so their dismiss count is not checked.
        if (!"draw_feed".equals(type) && !"bd_native".equals(position)) {
            // Either label 跳过 (skip) or 关闭 (close) may be the one on screen; the assertion fails
            // if neither is found.
            assertTrue(position, AdTests.tap(AdTests.screen(container), "跳过") || AdTests.tap(AdTests.screen(container), "关闭"));
            assertEquals(position + " closed", 1, events.dismisses);
        }
        // A reward video must also report that it played to the end, which Events counts in
        // completes.
        if ("reward_video".equals(type)) {
            assertEquals(position + " played to the end", 1, events.completes);
        }
    }

    /**
     * Each case loads with a null third argument, blocks on AdTests.await for the loaded value,
     * then shows it with the shared Events. Splash, native, banner and draw feed are shown in the
     * container; interstitial and the video types are shown from the activity. Native and draw
     * feed load a list, and only its first ad is shown.
     */
    private void loadAndShow(String position, String type, Events events) throws Exception {
        switch (type) {
            case "splash": {
                AdTests.Loaded<AdSplashResponse> l = new AdTests.Loaded<>();
                AdLoader.loadSplash(activity, position, null, l);
                AdTests.await(l).show(container, events);
                break;
            }
            case "interstitial": {
                AdTests.Loaded<AdInterstitialResponse> l = new AdTests.Loaded<>();
                AdLoader.loadInterstitial(activity, position, null, l);
                AdTests.await(l).show(activity, events);
                break;
            }
            case "native": {
                AdTests.Loaded<List<AdNativeExpressResponse>> l = new AdTests.Loaded<>();
                AdLoader.loadNativeExpress(activity, position, null, l);
                AdTests.await(l).get(0).show(container, events);
                break;
            }
            case "full_video": {
                AdTests.Loaded<AdFullVideoResponse> l = new AdTests.Loaded<>();
                AdLoader.loadFullVideo(activity, position, null, l);
                AdTests.await(l).show(activity, events);
                break;
            }
            case "reward_video": {
                AdTests.Loaded<AdRewarResponse> l = new AdTests.Loaded<>();
                AdLoader.loadRewardVideo(activity, position, null, l);
                AdTests.await(l).show(activity, events);
                break;
            }
            case "banner": {
                AdTests.Loaded<AdBannerResponse> l = new AdTests.Loaded<>();
                AdLoader.loadBanner(activity, position, null, l);
                AdTests.await(l).show(container, events);
                break;
            }
            // Any type other than the six above, which here is only "draw_feed", is loaded as a
            // draw feed.
            default: {
                AdTests.Loaded<List<AdDrawVideoResponse>> l = new AdTests.Loaded<>();
                AdLoader.loadDrawFeed(activity, position, null, l);
                AdTests.await(l).get(0).show(container, events);
            }
        }
    }

    @Test
    public void biddingPicksTheHigherPriceAndTheLoserGoesToTheCache() throws Exception {
        // GDT bids 0: it wins against a waterfall floor of 0 and loses against 100
        assertEquals("ylh", interstitial("bid_win").getAdPlatform());
        assertEquals("csj", interstitial("bid_lose").getAdPlatform());

        // The csj ad that lost the bid_win auction was cached. A cache read for "bid_win" returns
        // it, and the read straight after gives null, so a cached ad is served once.
        AdInterstitialResponse cached = AdLoader.loadInterstitialFromCache(activity, new String[]{"bid_win"}, false);
        assertEquals("csj", cached.getAdPlatform());
        assertNull(AdLoader.loadInterstitialFromCache(activity, new String[]{"bid_win"}, false));

        // an ad loaded more than 45 minutes ago is not served
        interstitial("bid_win");
        // The cache is looked up by unit id; "csj_bid_win" is the csj unit that lost the auction
        // just run again.
        AdInfo unit = new AdInfo();
        unit.unitId = "csj_bid_win";
        Object ad = AdCacheManager.getInstance().peekCache(Collections.singletonList(unit)).data;
        // loadTime is reached through reflection with setAccessible. Setting it 46 minutes back
        // puts the cached adapter just past the limit named above.
        Field loadTime = AdAdapter.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        loadTime.set(ad, System.currentTimeMillis() - Duration.ofMinutes(46).toMillis());
        assertNull(AdLoader.loadInterstitialFromCache(activity, new String[]{"bid_win"}, false));
    }

    @Test
    public void frequencyCapsRefuseARequestTooSoonOrAfterTheLastShow() throws Exception {
        // The first request at this position loads; a second request straight after it is refused
        // and gives null.
        assertNotNull(interstitial("cap_interval"));
        assertNull(interstitial("cap_interval"));

        Events events = new Events();
        interstitial("cap_count").show(activity, events);
        // Lets the show callback run, so the show is counted before the next request is checked
        // against the count cap.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.shows);
        assertNull(interstitial("cap_count"));

        // Sends the queued reports to the server. The await then keeps checking until both refusal
        // messages, one for each cap, appear in the events table.
        AdEventTracker.getInstance().flushReports();
        AdTests.await(() -> refused("广告请求时间间隔太短") && refused("广告展示次数已满"));
    }

    /**
     * True if any event row's "ct" object holds an "err" string equal to message; rows whose ct
     * has no err are skipped by the has check.
     */
    private boolean refused(String message) {
        return server.table(AdApi.EVENTS).stream().anyMatch(e -> e.getAsJsonObject().getAsJsonObject("ct").has("err")
                && message.equals(e.getAsJsonObject().getAsJsonObject("ct").get("err").getAsString()));
    }

    /**
     * Gives the loaded interstitial, or null when the request is refused, as the cap test relies
     * on.
     */
    private AdInterstitialResponse interstitial(String position) throws Exception {
        AdTests.Loaded<AdInterstitialResponse> l = new AdTests.Loaded<>();
        AdLoader.loadInterstitial(activity, position, null, l);
        return AdTests.await(l);
    }

    /**
     * Showing a mix ad starts MixActivity instead of drawing in the given activity. The test
     * builds that activity from the recorded intent and checks one show, one click, and one
     * dismiss on back press, which also finishes the activity.
     */
    @Test
    public void aMixAdOpensMixActivityAndShowsThere() throws Exception {
        AdTests.Loaded<AdMixRespone> l = new AdTests.Loaded<>();
        AdLoader.loadMix(activity, "mix_native", l);
        Events events = new Events();
        AdTests.await(l).show(activity, events);

        // Robolectric only records the intent and launches nothing, so the activity is built from
        // it by hand below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MixActivity.class.getName(), started.getComponent().getClassName());
        MixActivity mix = Robolectric.buildActivity(MixActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.shows);
        assertTrue(AdTests.tap(mix.getWindow().getDecorView(), "广告"));
        assertEquals(1, events.clicks);
        mix.onBackPressed();
        assertEquals(1, events.dismisses);
        assertTrue(mix.isFinishing());
    }

    @Test
    public void aPositionIsTooSoonOnlyWithinItsIntervalOfTheSavedCacheTime() {
        // Seconds, to match the cache time that updateCache stores here.
        int now = (int) (System.currentTimeMillis() / 1000);
        AdSdk.getInstance().updateCache("position", 0, now);
        // With 60 passed as the interval, a cache time 0 s old is within it and gives -1; at 226 a
        // time 120 s old is past it and gives 0.
        assertEquals(-1, AdSdk.getInstance().getCacheCount("position", 60, 0));
        AdSdk.getInstance().updateCache("position", 0, now - 120);
        assertEquals(0, AdSdk.getInstance().getCacheCount("position", 60, 0));
    }

    /**
     * A factory whose timeout has fired (run) reports failure -300 and then drops the late
     * onLoaded. One that has loaded drops the onError that follows. So results hold exactly these
     * two entries, in this order.
     */
    @Test
    public void aSourceResultAfterItsTimeoutOrItsLoadIsNotDelivered() {
        List<String> results = new ArrayList<>();
        ResultCallback<String> listener = new ResultCallback<String>() {
            public void onData(int index, String ad) { results.add("data " + ad); }
            public void onFailure(int index, String unitId, int code, String message) { results.add("failure " + code); }
        };
        // Answers false and records nothing, so the listener is the only output the test reads.
        AdCallbackSink sink = new AdCallbackSink() {
            public boolean hasCache() { return false; }
            public boolean isAvailable() { return false; }
            public <T> void report(AdInfo info, int event, T extra) { }
            public void onRecord(AdInfo info, int event, int code, String msg, long time) { }
        };
        AdResponseCallbackFactory<String> timedOut = new AdResponseCallbackFactory<>(listener, 0, new AdInfo(), sink);
        timedOut.run();
        timedOut.onLoaded("late");
        AdResponseCallbackFactory<String> loaded = new AdResponseCallbackFactory<>(listener, 1, new AdInfo(), sink);
        loaded.onLoaded("ad");
        loaded.onError("", 1, "error");
        assertEquals(Arrays.asList("failure -300", "data ad"), results);
    }

    /** Counts what the ad reports, whatever its type. */
    static class Events implements AdSplashResponse.AdSplashInteractionListener,
            AdInterstitialResponse.AdInterstitialInteractionListener,
            AdNativeExpressResponse.AdNativeExpressInteractionListener,
            AdFullVideoResponse.AdFullVideoInteractionListener, AdRewarResponse.AdRewardInteractionListener,
            AdBannerResponse.AdBannerInteractionListener, AdDrawVideoResponse.AdDrawVideoInteractionListener,
            AdMixRespone.AdMixInteractionListener {
        /**
         * Per-type counters that showClickAndClose and the other tests compare with 1 after a
         * show.
         */
        int shows;
        int clicks;
        int dismisses;
        int completes;

        @Override
        public void onAdShow() {
            shows++;
        }

        @Override
        public void onAdClick() {
            clicks++;
        }

        /**
         * Fails the test as soon as a show error arrives, instead of leaving the counts at zero.
         */
        @Override
        public void onAdShowError(int code, String msg) {
            throw new AssertionError("show error " + code);
        }

        @Override
        public void onAdDismiss() {
            dismisses++;
        }

        /**
         * The native express close carries its response, but it counts the same as any other
         * dismiss.
         */
        @Override
        public void onAdDismiss(AdNativeExpressResponse response) {
            dismisses++;
        }

        @Override
        public void onVideoComplete() {
            completes++;
        }

        /**
         * Skips and rewards are not asserted, so these callbacks count nothing.
         */
        @Override
        public void onSkip() {
        }

        @Override
        public void onReward() {
        }
    }
}
