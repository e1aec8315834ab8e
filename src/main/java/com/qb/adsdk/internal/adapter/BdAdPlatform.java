/*
 * Baidu implementation of AdPlatform. initActual builds a BDAdConfig from the vendor config's app
 * name and union app id and initializes it. registerAdType maps six type keys to Baidu adapter
 * constructors. Because initAdPlatformSuccess always returns false, initSuccess() is true only
 * after init() completed without throwing.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.baidu.mobads.sdk.api.AdSettings;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.qb.adsdk.baidusplash.BaiduFullVideoAdapter;
import com.qb.adsdk.baidusplash.BaiduInterstitialAdapter;
import com.qb.adsdk.baidusplash.BaiduMix20Adapter;
import com.qb.adsdk.baidusplash.BaiduNativeAdapter;
import com.qb.adsdk.baidusplash.BaiduRewardVideoAdapter;
import com.qb.adsdk.baidusplash.BaiduSplashAdapter;
import com.qb.adsdk.bean.AdPolicyConfig;

/**
 * 百度
 */
public class BdAdPlatform extends AdPlatform {
    public static final String NAME = "bd";

    @Override
    public String getAdVersion() {
        return AdSettings.getSDKVersion();
    }

    @Override
    public boolean hasAdActivity(String className) {
        // A substring match on the class name, so any class whose name contains that package
        // prefix matches.
        return className.contains("com.baidu.mobads");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig adPolicyConfig, AdInitConfig adInitConfig) {
        BDAdConfig config = new BDAdConfig.Builder().setAppName(adPolicyConfig.getAppName())
                .setAppsid(adPolicyConfig.getUnionAppId())
                .build(context);
        config.init();
    }

    @Override
    public boolean initAdPlatformSuccess() {
        return false;
    }

    @Override
    public String platformName() {
        return NAME;
    }

    @Override
    public void registerAdType() {
        // Each constructor reference serves as the factory, so createAdapter builds a new adapter
        // on every call.
        registerAdapterFetcher("splash", BaiduSplashAdapter::new);
        registerAdapterFetcher("full_video", BaiduFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", BaiduInterstitialAdapter::new);
        registerAdapterFetcher("reward_video", BaiduRewardVideoAdapter::new);
        registerAdapterFetcher("native", BaiduNativeAdapter::new);
        registerAdapterFetcher("mix20", BaiduMix20Adapter::new);
    }
}
