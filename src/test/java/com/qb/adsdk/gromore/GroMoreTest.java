/*
 * Tests GroMoreAdPlatform against the GroMore SDK stub, and tests ChannelInfo.fillChannelInfo's
 * reading of the UMENG_CHANNEL meta-data. The first test clears the stub's static configLoaded
 * flag, so an adapter's load has to wait until the config answer posted on the main looper runs.
 * The second test edits the package meta-data through Robolectric's package manager and checks the
 * segment map built for two channel strings.
 */
package com.qb.adsdk.gromore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.qb.adsdk.AdInfo;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdInitConfig;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The GroMore platform: it loads only once its config is there, and segments users by channel. */
@RunWith(RobolectricTestRunner.class)
public class GroMoreTest {

    @Test
    public void anAdRequestWaitsForTheGroMoreConfig() throws Exception {
        // configLoaded is static and can be left true by an earlier test; clearing it forces the
        // wait this test checks.
        Field configLoaded = GMMediationAdSdk.class.getDeclaredField("configLoaded");
        configLoaded.setAccessible(true);
        configLoaded.set(null, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdPolicyConfig.VendorConfig vendor = new AdPolicyConfig.VendorConfig();
        vendor.setUnionAppId("g5000001");
        GroMoreAdPlatform platform = new GroMoreAdPlatform();
        // init asks the SDK for its config; the answer comes later on the main looper
        platform.init(activity, vendor, new AdInitConfig.Builder().build());

        // The adapter gets its context, config and listener before load, which reads them.
        AdAdapter adapter = platform.createAdapter("interstitial");
        AdInfo config = new AdInfo();
        config.unitId = "gromore_interstitial";
        adapter.setContext(activity);
        adapter.setConfig(config);
        Inner inner = new Inner();
        adapter.setListener(inner);
        adapter.load();
        // Before the main looper runs the config answer, the adapter has not asked for an ad.
        assertEquals(0, inner.requests);

        // Running the posted config answer lets the waiting load go ahead: the request count
        // becomes exactly 1 and an ad arrives.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, inner.requests);
        assertNotNull(inner.loaded);
    }

    @Test
    public void channelInfoBuildsTheSegmentMapFromTheChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The internal mutable PackageInfo is edited, so its meta-data is what the package manager
        // returns to ChannelInfo.
        ApplicationInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        // From "huawei_store_2_agentA" the test expects the first, second and fourth
        // underscore-separated parts, upper-cased, as CP, CN and CA; the third part is not
        // checked.
        info.metaData.putString("UMENG_CHANNEL", "huawei_store_2_agentA");
        Map<String, String> segments = ChannelInfo.fillChannelInfo(context, new HashMap<>());
        assertEquals("HUAWEI", segments.get("CP"));
        assertEquals("STORE", segments.get("CN"));
        assertEquals("AGENTA", segments.get("CA"));
        // DAY is checked only for presence.
        assertNotNull(segments.get("DAY"));

        info.metaData.putString("UMENG_CHANNEL", "xiaomi");
        segments = ChannelInfo.fillChannelInfo(context, new HashMap<>());
        assertEquals("XIAOMI", segments.get("CP"));
        // A channel with a single part gives "NA" for the parts it lacks.
        assertEquals("NA", segments.get("CN"));
        assertEquals("NA", segments.get("CA"));
    }

    /**
     * Counts onRequest calls and keeps the last loaded object; the other callbacks are ignored.
     */
    static class Inner implements AdLoadInnerListener<Object> {
        int requests;
        Object loaded;

        @Override
        public void onRequest() {
            requests++;
        }

        @Override
        public void onStartShow() {
        }

        @Override
        public void onLoaded(Object o) {
            loaded = o;
        }

        @Override
        public void onError(String code, int errorCode, String errorMsg) {
        }

        @Override
        public void sendWinNotification(int price) {
        }

        @Override
        public void sendLossNotification(int ecpm, int lossReason, String adId) {
        }
    }
}
