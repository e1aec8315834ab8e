/*
 * Entry point that initializes the SDK, reports its version and returns ad objects selected by a
 * type string. The native, interstitial and full-video getters take AdSlotParams up front, while
 * the splash getter does not, because QBSplashAd receives its slot in load.
 */
package com.qb.adsdk.api;

import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdSplashResponse;

public interface SDKManager {

     /**
       * 初始化 SDK
     */
     void init();

     /**
      * 获取SDK版本号
     * @return version
      */
     String getVersion();

     /**
       * 开屏广告
     */
     QBSplashAd<AdSplashResponse> getSplashAd(String type);

     /**
       * 信息流广告
     */
     QBNativeAd getNativeAd(String type, AdSlotParams slotParams);

     /**
       * 插屏广告
     */
     QBInterstitialAd getInterstitialAd(String type, AdSlotParams slotParams);

     /**
       * 激励视频广告
     */
     QBFullVideoAd getFullVideoAd(String type, AdSlotParams slotParams);

}
