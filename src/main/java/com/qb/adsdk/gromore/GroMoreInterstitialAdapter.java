/*
 * Loads and shows a GroMore interstitial full-screen ad for the AdInterstitialResponse contract.
 * load accepts only Activity contexts and calls loadAd at once when the mediation config is ready,
 * otherwise through a config callback that unregisters itself first. loadAd builds an unmuted
 * portrait slot with a 600 by 600 image size, starts the SDK load, and sets loadedAd so the base
 * class can report price, network and unit id. show validates the ad, calls markShown, attaches a
 * listener that forwards show, failure, click and close events to the caller, and displays the ad.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;

public class GroMoreInterstitialAdapter
    extends
      GroMoreBaseAdapter<AdInterstitialResponse.AdInterstitialInteractionListener,
          AdInterstitialResponse> implements AdInterstitialResponse {

  private GMInterstitialFullAd interstitialAd;

  /**
   * Relies on load having checked isActivityContext, as the ad object is built by casting context
   * to Activity; notifyRequest is sent before the SDK load is started.
   */
  private void loadAd(String adUnitId) {
    notifyRequest();
    GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

    AdSlotParams adSlotParams = this.adParam;
    // An absent AdSlotParams gives an empty user id; otherwise the vendor value is sent as the
    // user id.
    String userId = adSlotParams == null ? "" : adSlotParams.getVendor();

    interstitialAd = new GMInterstitialFullAd((Activity)context, adUnitId);
    GMAdSlotGDTOption gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false)
        .setGDTDetailPageMuted(false)
        .setAutoPlayPolicy(0)
        .build();
    GMAdSlotInterstitialFull build = new GMAdSlotInterstitialFull.Builder().setMuted(false)
        .setGMAdSlotGDTOption(gdtOption)
        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
        // 期望view宽高
        .setImageAdSize(600, 600)
        .setUserID(userId)
        .setOrientation(Configuration.ORIENTATION_PORTRAIT)
        .build();


    // A successful load passes this adapter to notifyLoaded; a failure passes the SDK's code and
    // message to notifyError; the cached event is only logged.
    interstitialAd.loadAd(build, new GMInterstitialFullAdLoadCallback() {
      @Override
      public void onInterstitialFullAdLoad() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onInterstitialFullAdLoad");
        notifyLoaded(GroMoreInterstitialAdapter.this);
      }

      @Override
      public void onInterstitialFullCached() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onInterstitialFullCached");
      }

      @Override
      public void onInterstitialFullLoadFail(@NonNull AdError adError) {
        String log = "GroMoreFullVideoInterstitialAdapter onError code({}) message({}) = ";
        QBAdLog.d(log, adError.code, adError.message);
        notifyError(adError.code, adError.message);
      }
    });

    // Set right after loadAd returns, not in the load callback, so base getters already read this
    // ad object.
    super.loadedAd = interstitialAd;
  }

  @Override
  public void load() {
    QBAdLog.d("GroMoreFullVideoInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
    if (! isActivityContext()) {
      notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
      return ;
    }

    // Stored in a field so the anonymous callback can unregister itself, leaving it unregistered
    // after its first call.
    configCallback = new GMSettingConfigCallback() {
      @Override
      public void configLoad() {
        // 移除回调 如果想继续使用回调 则无需移除
        GMMediationAdSdk.unregisterConfigCallback(configCallback);

        // 加载广告
        loadAd(getAdUnitId());
      }
    };
    if (GMMediationAdSdk.configLoadSuccess()) {
      QBAdLog.d("GroMoreFullVideoInterstitialAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
      loadAd(getAdUnitId());
    } else {
      QBAdLog.d("GroMoreFullVideoInterstitialAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
      GMMediationAdSdk.registerConfigCallback(configCallback);
    }
  }

  @Override
  public void destroy() {

  }

  @Override
  public int getECPM() {
    return 0;
  }

  @Override
  public void sendLossNotification(int lossEcpm, int reason, String adnId) {
  }

  @Override
  public void sendWinNotification(int secondEcpm) {
  }


  @Override
  public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
    notifyStartShow();

    if (interstitialAd == null) {
      listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
      return ;
    }
    if (!ActivityUtils.isAvailable(activity)) {
      listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
      return ;
    }
    if (!interstitialAd.isReady()) {
      listener.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
      return ;
    }

    GMInterstitialFullAdListener interstitialListener = new GMInterstitialFullAdListener() {
      @Override
      public void onInterstitialFullShow() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onInterstitialFullShow");
        listener.onAdShow();
      }

      @Override
      public void onInterstitialFullShowFail(@NonNull AdError adError) {
        String log = "GroMoreFullVideoInterstitialAdapter onInterstitialFullShowFail code({}) message({}) = ";
        QBAdLog.d(log, adError.code, adError.message);
        listener.onAdShowError(adError.code, adError.message);
      }

      @Override
      public void onInterstitialFullClick() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onInterstitialFullClick");
        listener.onAdClick();
      }

      @Override
      public void onInterstitialFullClosed() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onInterstitialFullClosed");
        listener.onAdDismiss();
      }

      @Override
      public void onAdOpened() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onAdOpened");
      }

      @Override
      public void onAdLeftApplication() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onAdLeftApplication");
      }

      // Video completion is logged but not forwarded to the listener; a video error becomes a show
      // error with a fixed code.
      @Override
      public void onVideoComplete() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onVideoComplete");
      }

      @Override
      public void onVideoError() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onVideoError");
        listener.onAdShowError(-30001, "视频错误");
      }

      @Override
      public void onRewardVerify(@NonNull RewardItem rewardItem) {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onRewardVerify");
      }

      @Override
      public void onSkippedVideo() {
        QBAdLog.d("GroMoreFullVideoInterstitialAdapter onSkippedVideo");
      }

    };

    // markShown comes before showAd so base getters switch to the shown ad's ecpm, and the
    // listener is set before the ad displays.
    super.markShown();
    interstitialAd.setAdInterstitialFullListener(interstitialListener);
    interstitialAd.showAd(activity);
  }

  private GMSettingConfigCallback configCallback;

  @Override
  public void show(Activity activity, String adUnitId,
                   AdInterstitialResponse.AdInterstitialInteractionListener listener) {
    // The unit id goes into shared AdRuntimeState before delegating to the plain show.
    AdRuntimeState.showAdUnitId = adUnitId;
    show(activity, listener);
  }
}
