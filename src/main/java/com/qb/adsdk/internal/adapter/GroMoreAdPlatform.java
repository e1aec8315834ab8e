/*
 * GroMore mediation implementation of AdPlatform. initActual builds a segment user info holding
 * the channel from AdInitConfig and a map from ChannelInfo.fillChannelInfo, and keeps it in the
 * static userInfo field. It passes that user info, together with the app id, app name, Pangle
 * option and debug flag, to GMMediationAdSdk.initialize. tryForceGroMoreSdkToUpdateUserInfo later
 * updates the custom infos on that stored object. The request info set through
 * setSplashRequestInfo is also static, so it is shared process-wide.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.gromore.ChannelInfo;
import com.qb.adsdk.gromore.GroMoreFullVideoAdapter;
import com.qb.adsdk.gromore.GroMoreInterstitialAdapter;
import com.qb.adsdk.gromore.GroMorePlainInterstitialAdapter;
import com.qb.adsdk.gromore.GroMoreInterstitialFullVideoAdapter;
import com.qb.adsdk.gromore.GroMoreNativeExpressAdapter;
import com.qb.adsdk.gromore.GroMoreRewardVideoAdapter;
import com.qb.adsdk.gromore.GroMoreSplashAdapter;

import java.util.HashMap;
import java.util.Map;

public class GroMoreAdPlatform extends AdPlatform {
    public static final String NAME = "gromore";
    private static final String TAG = "GroMoreAdPlatform";
    /**
     * Static, so it can be set without a platform instance.
     */
    public static TTNetworkRequestInfo gmNetworkRequestInfo;
    /**
     * Null until initActual runs.
     */
    public static GMConfigUserInfoForSegment userInfo;

    @Override
    public String getAdVersion() {
        return TTMediationAdSdk.getSdkVersion();
    }

    @Override
    public boolean hasAdActivity(String className) {
        return className.contains("com.kwad.sdk");
    }

    @Override
    public void initActual(Context context, AdPolicyConfig.VendorConfig adPolicyConfig, AdInitConfig adInitConfig) {
        userInfo = new GMConfigUserInfoForSegment();
        // 设置渠道
        userInfo.setChannel(adInitConfig.getChannel());
        // fillChannelInfo receives a fresh empty map on each call.
        Map<String, String> channelInfos = ChannelInfo.fillChannelInfo(context, new HashMap<>());
        userInfo.setCustomInfos(channelInfos);

        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId(adPolicyConfig.getUnionAppId())
                .setAppName(adPolicyConfig.getAppName())
                .setPangleOption(new GMPangleOption.Builder()
                        .setTitleBarTheme(-1) // 活动页面主题
                        .build())
                .setDebug(adInitConfig.isDebug())
                .setConfigUserInfoForSegment(userInfo)
                .build();
        GMMediationAdSdk.initialize(context, config);
    }

    @Override
    public boolean initAdPlatformSuccess() {
        return false;
    }

    @Override
    public String platformName() {
        return NAME;
    }

    /**
     * "interstitial" maps to GroMorePlainInterstitialAdapter, while GroMoreInterstitialAdapter is
     * reachable only as "interstitial1". "full_video1" is likewise a separate key from
     * "full_video".
     */
    @Override
    public void registerAdType() {
        registerAdapterFetcher("splash", GroMoreSplashAdapter::new);
        registerAdapterFetcher("full_video", GroMoreFullVideoAdapter::new);
        registerAdapterFetcher("interstitial", GroMorePlainInterstitialAdapter::new);
        registerAdapterFetcher("native", GroMoreNativeExpressAdapter::new);
        registerAdapterFetcher("reward_video", GroMoreRewardVideoAdapter::new);
        registerAdapterFetcher("interstitial1", GroMoreInterstitialAdapter::new);
        registerAdapterFetcher("full_video1", GroMoreInterstitialFullVideoAdapter::new);
    }

    public static void setSplashRequestInfo(TTNetworkRequestInfo gmNetworkRequestInfo) {
        GroMoreAdPlatform.gmNetworkRequestInfo = gmNetworkRequestInfo;
    }

    /**
     * Requires initActual to have run first, because userInfo is null before that. It rebuilds the
     * channel map the same way initActual does.
     */
    public static void tryForceGroMoreSdkToUpdateUserInfo(Context context) {
        Map<String, String> customInfos = userInfo.getCustomInfos();
        Map<String, String> map = ChannelInfo.fillChannelInfo(context, new HashMap<>());
        // Map.equals compares entries, not identity, so a rebuilt map with the same contents
        // leaves userInfo untouched.
        if (!map.equals(customInfos)) {
            userInfo.setCustomInfos(map);
        }
    }
}
