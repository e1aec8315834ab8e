/*
 * Plugs the CSJ platform (TTAdSdk) into the SDK. registerAdType maps each format key to an adapter
 * constructor, and initActual builds a TTAdConfig from the vendor and init settings and starts
 * TTAdSdk.init. The remaining overrides report the SDK version, the real init state and whether a
 * package name belongs to this SDK.
 */
package com.qb.adsdk;

import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdInitConfig;
import com.qb.adsdk.internal.adapter.AdPlatform;

public class CsjPlatformAdapter extends AdPlatform {

    @Override
    public void registerAdType() {
        // Keys match the getAdType strings used by AdLoader's loaders; "interstitial1",
        // "full_video1" and "mix20" are extra keys, and "full_video" and "full_video1" share
        // TTFullVideoAdapter.
        registerAdapterFetcher("splash", TtSplashAdapter::new);
        registerAdapterFetcher("interstitial", TtInterstitialAdapter::new);
        registerAdapterFetcher("banner", TTBannerAdapter::new);
        registerAdapterFetcher("full_video", TTFullVideoAdapter::new);
        registerAdapterFetcher("draw_feed", DrawFeedAdapter::new);
        registerAdapterFetcher("native", TtNativeExpressListAdapter::new);
        registerAdapterFetcher("reward_video", TTRewardVideoAdapter::new);
        registerAdapterFetcher("interstitial1", TTInterstitialAdapter::new);
        registerAdapterFetcher("full_video1", TTFullVideoAdapter::new);
        registerAdapterFetcher("mix20", TTNativeExpressLoader::new);
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig vendor, AdInitConfig config) {
        // Multi-process support follows config.isEnabled(), and debug follows config.isDebug();
        // app id and name come from the vendor entry.
        final TTAdConfig adConfig = new TTAdConfig.Builder()
                .appId(vendor.getUnionAppId())
                .useTextureView(true)
                .appName(vendor.getAppName())
                .titleBarTheme(-1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(config.isDebug())
                .directDownloadNetworkType(4,3)
                .supportMultiProcess(config.isEnabled())
                .build();
        QBAdLog.d("TTAdSdk TTAdSdk.Init thread main ---{}", Looper.myLooper() == Looper.getMainLooper());
        // Start time, so the success callback can log how long init took in milliseconds.
        final long start = System.currentTimeMillis();
        TTAdSdk.init(context, adConfig, new TTAdSdk.InitCallback(){
            @Override
            public void fail(int code, String msg) {
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback fail ---{} {}", code, msg);
            }

            @Override
            public void success() {
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback debug ---{}", adConfig.isDebug());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback version ---{}", getAdVersion());
                QBAdLog.d("TTAdSdk TTAdSdk.InitCallback success ---{}", System.currentTimeMillis() - start);
            }});
        // Called right after TTAdSdk.init returns, without waiting for either callback, so a
        // failed init is only logged; initAdPlatformSuccess asks TTAdSdk for the actual state.
        asynInitSuccess();
    }

    @Override
    public String getAdVersion() {
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public boolean hasAdActivity(String packageName) {
        // Plain substring match on the SDK's package prefix; a null packageName throws.
        return packageName.contains("com.bytedance.sdk.openadsdk");
    }

    @Override
    public boolean initAdPlatformSuccess() {
        return TTAdSdk.isInitSuccess();
    }

    @Override
    public String platformName() {
        return "csj";
    }
}
