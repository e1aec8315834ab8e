/*
 * Adapter platform for the GDT SDK. It reports the SDK version, initializes the SDK with the
 * vendor's app id, and registers adapter factories under the type keys that
 * BaseAd.createAdapterFor produces.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.internal.adapter.AdInitConfig;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

public class GdtPlatform extends AdPlatform {
    @Override
    public String getAdVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public boolean hasAdActivity(String classname) {
        // Treats any activity whose class name contains the SDK's package prefix as one of its ad
        // activities.
        return classname.contains("com.qq.e.ads");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendorConfig, AdInitConfig adInitConfig) {
        // The multi-process flag comes from the init config's enabled switch and is set before
        // GDTAdSdk.init.
        MultiProcessFlag.setMultiProcess(adInitConfig.isEnabled());

        GDTAdSdk.init(context.getApplicationContext(), vendorConfig.getUnionAppId());
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Reports success unconditionally, whatever the outcome of init.
        return true;
    }

    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", SplashAdapter::new);
        registerAdapterFetcher("interstitial", GdtInterstitialAdapter::new);
        registerAdapterFetcher("banner", GdtBannerAdapter::new);
        registerAdapterFetcher("native", NativeExpressListCallback::new);
        registerAdapterFetcher("draw_feed", GdtDrawVideoAdapter::new);
        registerAdapterFetcher("full_video", GdtFullVideoAdapter::new);
        registerAdapterFetcher("reward_video", RewardVideoAdapter::new);
        // These suffixed keys match requests with index 1, such as interstitial with index 1, and
        // reuse the base adapters.
        registerAdapterFetcher("interstitial1", GdtInterstitialAdapter::new);
        registerAdapterFetcher("full_video1", GdtFullVideoAdapter::new);
        registerAdapterFetcher("native1", NativeExpressListCallback::new);

        // Key built for a mix request whose category is 20 and whose index is 20.
        registerAdapterFetcher("mix20", NativeExpressSingleAdapter::new);
    }

    @Override
    public String platformName() {
        return "ylh";
    }
}
