/*
 * Checks how AdSdk starts and how AdLoader requests end, against a StubServer that each test
 * starts in setUp and stops in tearDown through AdTests. Most tests first call AdTests.init, which
 * rebuilds the SDK singletons and waits for the init callback. They then load a position and read
 * the response or error code that an AdTests.Loaded listener recorded. The timeout test swaps the
 * "ylh" platform for SilentPlatform, whose adapters never finish, and moves the main looper's
 * clock forward so the load ends with an error code.
 */
package com.qb.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.lordara.common.net.HostRedirect;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdInitConfig;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdPlatformRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import server.AdApi;
import server.StubServer;

/** AdSdk's start (the policy from the server stand-in) and the errors a request can end in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AdTests.startServer();
    }

    @After
    public void tearDown() {
        AdTests.stopServer(server);
    }

    @Test
    public void initLoadsThePolicyAndInitialisesTheVendorsItNames() throws Exception {
        // True only when the SDK's init callback reported success; AdTests.init has already reset
        // the SDK singletons.
        assertTrue(AdTests.init());
        assertTrue(AdSdk.getInstance().isPolicyReady());
        // The first recorded policy request carries the app id that AdTests.appInfo sets.
        assertEquals("superclean", server.table(AdApi.POLICY_REQUESTS).get(0).getAsJsonObject().get("appId").getAsString());
        // a vendor's adapters exist once its SDK is initialised
        assertNotNull(AdPlatformRegistry.getPlatform("ylh").createAdapter("splash"));
        assertNotNull(AdPlatformRegistry.getPlatform("csj").createAdapter("splash"));
    }

    @Test
    public void aRequestBeforeThePolicyIsReadyWaitsForIt() throws Exception {
        // Reset and init by hand with a null callback, so nothing here waits for the policy before
        // the load starts.
        AdTests.resetSdk();
        AdSdk.getInstance().init(app, AdTests.appInfo(), null);
        AdTests.Loaded<AdSplashResponse> loaded = new AdTests.Loaded<>();
        AdLoader.loadSplash(app, "ylh_splash", null, loaded);
        // The load has not ended yet: the policy request is still in flight.
        assertFalse(loaded.done());
        // AdTests.await keeps idling the main looper until the policy answer lets the waiting load
        // finish with a response.
        assertNotNull(AdTests.await(loaded));
    }

    @Test
    public void aFailedPolicyLoadReportsItsErrorCode() throws Exception {
        server.stop();
        assertFalse(AdTests.init());
        AdTests.Loaded<AdSplashResponse> loaded = new AdTests.Loaded<>();
        AdLoader.loadSplash(app, "ylh_splash", null, loaded);
        AdTests.await(loaded);
        // The cast unboxes the Integer code; Loaded.done holds once await returns, and a null
        // response leaves code as the set field.
        assertEquals(-90002, (int) loaded.code);
    }

    @Test
    public void positionsMissingDisabledOrTooSlowGiveTheirCodes() throws Exception {
        assertTrue(AdTests.init());
        Activity activity = AdTests.activity();
        // Each position is expected to end with its own code and no response: an unknown name, a
        // disabled position, and "ylh_native" asked for as an interstitial.
        assertEquals(-90011, interstitialError(activity, "no_such_position"));
        assertEquals(-90013, interstitialError(activity, "disabled"));
        assertEquals(-90012, interstitialError(activity, "ylh_native"));

        // a vendor that never answers: the three GDT tiers of l109 outlast the position's timeout
        AdPlatformRegistry.registerPlatform("ylh", new SilentPlatform());
        AdTests.Loaded<List<AdNativeExpressResponse>> loaded = new AdTests.Loaded<>();
        AdLoader.loadNativeExpress(activity, "l109", null, loaded);
        // Advances the paused main looper by five seconds, so delayed work such as the position's
        // timeout runs; SilentPlatform's adapter never ends the load itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(AdTests.await(loaded));
        assertEquals(-90020, (int) loaded.code);
    }

    /**
     * Loads an interstitial, asserts that it gave no response, and returns the error code. After
     * await, response is null, so code is the field that ended the wait and is never null when
     * unboxed.
     */
    private static int interstitialError(Activity activity, String position) throws Exception {
        AdTests.Loaded<AdInterstitialResponse> loaded = new AdTests.Loaded<>();
        AdLoader.loadInterstitial(activity, position, null, loaded);
        assertNull(AdTests.await(loaded));
        return loaded.code;
    }

    /** A vendor whose ads are requested and never come. */
    static class SilentPlatform extends AdPlatform {
        /**
         * Sets the inherited initSuccess flag and also answers true from initAdPlatformSuccess,
         * because initActual does nothing that could set it.
         */
        SilentPlatform() {
            initSuccess = true;
        }

        @Override
        public AdAdapter createAdapter(String adType) {
            // The adapter only calls notifyRequest in load and never reports a load or an error,
            // so the request stays open until the position's timeout ends it.
            return new AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, Object>() {
                @Override
                public void load() {
                    notifyRequest();
                }

                @Override
                public int getECPM() {
                    return 0;
                }
            };
        }

        @Override
        public String getAdVersion() {
            return "";
        }

        @Override
        public boolean hasAdActivity(String className) {
            return false;
        }

        @Override
        public void initActual(Context context, AdPolicyConfig.VendorConfig config, AdInitConfig initConfig) {
        }

        @Override
        public boolean initAdPlatformSuccess() {
            return true;
        }

        @Override
        public String platformName() {
            // Matches the "ylh" key it is registered under in the timeout test, where it replaces
            // the platform for the rest of that test.
            return "ylh";
        }

        @Override
        public void registerAdType() {
        }
    }
}
