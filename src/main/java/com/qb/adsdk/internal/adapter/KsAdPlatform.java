/*
 * Kuaishou implementation of AdPlatform. initActual passes the union app id, app name and debug
 * flag into an SdkConfig and calls KsAdSDK.init. registerAdType maps seven type keys, including
 * draw_feed, to Kuaishou adapter constructors.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.kuaishou.KsDrawFeedAdapter;
import com.qb.adsdk.kuaishou.KsFullVideoAdapter;
import com.qb.adsdk.kuaishou.KsInterstitialAdapter;
import com.qb.adsdk.kuaishou.KsMix20Adapter;
import com.qb.adsdk.kuaishou.KsNativeAdapter;
import com.qb.adsdk.kuaishou.KsRewardVideoAdapter;
import com.qb.adsdk.kuaishou.KsSplashAdapter;

/**
 * 快手
 */
public class KsAdPlatform extends AdPlatform {
    public static final String NAME = "ks";

    @Override
    public String getAdVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public boolean hasAdActivity(String className) {
        return className.contains("com.kwad.sdk");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig adPolicyConfig, AdInitConfig adInitConfig) {
        SdkConfig config = new SdkConfig.Builder().appId(adPolicyConfig.getUnionAppId())
                .appName(adPolicyConfig.getAppName())
                .showNotification(true)
                .debug(adInitConfig.isDebug())
                .build();
        KsAdSDK.init(context, config);
    }

    @Override
    public boolean initAdPlatformSuccess() {
        // Treats a non-null app id in the SDK as initialized, so initSuccess() becomes true
        // whenever the SDK holds an app id, even if this platform's init() did not set the flag.
        return KsAdSDK.getAppId() != null;
    }

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        // Each constructor reference serves as the factory, so createAdapter builds a new adapter
        // on every call.
        registerAdapterFetcher("splash", KsSplashAdapter::new);
        registerAdapterFetcher("full_video", KsFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", KsInterstitialAdapter::new);
        registerAdapterFetcher("draw_feed", KsDrawFeedAdapter::new);
        registerAdapterFetcher("native", KsNativeAdapter::new);
        registerAdapterFetcher("reward_video", KsRewardVideoAdapter::new);
        registerAdapterFetcher("mix20", KsMix20Adapter::new);
    }
}
