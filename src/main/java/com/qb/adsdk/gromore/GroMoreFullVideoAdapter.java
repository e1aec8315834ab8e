/*
 * Loads and shows a GroMore full-screen video ad for the AdFullVideoResponse contract. load
 * rejects non-Activity contexts, then either calls loadAd at once when the mediation config is
 * ready or registers a config callback that unregisters itself and calls loadAd. loadAd builds an
 * unmuted portrait slot, starts the SDK load and publishes the ad object as loadedAd for the base
 * class price and platform getters. show validates the ad, marks it shown, attaches a listener
 * that forwards SDK events to the caller, and displays it on the given Activity.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;

public class GroMoreFullVideoAdapter
    extends GroMoreBaseAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
    implements AdFullVideoResponse {

  private GMFullVideoAd fullVideoAd;

  /**
   * Relies on load having checked isActivityContext, since the ad object is built by casting
   * context to Activity; notifyRequest is sent before the SDK load starts.
   */
  private void loadAd(String adUnitId) {
    notifyRequest();
    GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

    AdSlotParams adSlotParams = this.adParam;
    // The slot user id is the params' vendor value, or empty when no params were set.
    String userId = adSlotParams == null ? "" : adSlotParams.getVendor();
    fullVideoAd = new GMFullVideoAd((Activity)context, adUnitId);
    GMAdSlotGDTOption gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false)
        .setGDTDetailPageMuted(false)
        .setAutoPlayPolicy(0)
        .build();

    GMAdSlotFullVideo build = new GMAdSlotFullVideo.Builder().setMuted(false)
        .setGMAdSlotGDTOption(gdtOption)
        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
        .setUserID(userId)
        .setOrientation(Configuration.ORIENTATION_PORTRAIT)
        .build();

    fullVideoAd.loadAd(build, new GMFullVideoAdLoadCallback() {
      @Override
      public void onFullVideoAdLoad() {
        QBAdLog.d("GroMoreFullVideoAdapter onFullVideoAdLoad");
        notifyLoaded(GroMoreFullVideoAdapter.this);
      }

      @Override
      public void onFullVideoLoadFail(AdError adError) {
        String log = "GroMoreFullVideoAdapter onError code({}) message({}) = ";
        QBAdLog.d(log, adError.code, adError.message);
        notifyError(adError.code, adError.message);
      }

      @Override
      public void onFullVideoCached() {
        QBAdLog.d("GroMoreFullVideoAdapter onFullVideoCached");
      }


    });

    // Assigned as soon as loadAd has been started, so the base getters see the ad without waiting
    // for the load callback.
    super.loadedAd = fullVideoAd;
  }

  @Override
  public void load() {
    QBAdLog.d("GroMoreFullVideoAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());

    if (! isActivityContext()) {
      notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
      return ;
    }

    // Kept in a field so the callback can pass itself to unregisterConfigCallback, leaving it
    // unregistered after its first call.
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
      QBAdLog.d("GroMoreFullVideoAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
      loadAd(getAdUnitId());
    } else {
      QBAdLog.d("GroMoreFullVideoAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
      GMMediationAdSdk.registerConfigCallback(configCallback);
    }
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
  public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
    // notifyStartShow runs even when a check below fails. The checks go in order: no ad object,
    // unavailable Activity, ad not ready; the first failing one is sent to the listener and show
    // returns false.
    notifyStartShow();

    Err err = null;
    if (fullVideoAd == null) {
      err = Err.AD_SHOW_FAIL_NO_OBJECT;
    } else if (!ActivityUtils.isAvailable(activity)) {
      err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
    } else if ( ! fullVideoAd.isReady()) {
      err = Err.AD_SHOW_NOT_VALID;
    } else {

      GMFullVideoAdListener fullVideoListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
          QBAdLog.d("GroMoreFullVideoAdapter onFullVideoAdShow");
          listener.onAdShow();
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
          String log = "GroMoreFullVideoAdapter onFullVideoAdShowFail code({}) message({}) = ";
          QBAdLog.d(log, adError.code, adError.message);
          listener.onAdShowError(adError.code, adError.message);
        }

        @Override
        public void onFullVideoAdClick() {
          QBAdLog.d("GroMoreFullVideoAdapter onFullVideoAdClick");
          listener.onAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
          QBAdLog.d("GroMoreFullVideoAdapter onFullVideoAdClosed");
          listener.onAdDismiss();
        }

        @Override
        public void onVideoComplete() {
          QBAdLog.d("GroMoreFullVideoAdapter onVideoComplete");
          listener.onVideoComplete();
        }

        @Override
        public void onVideoError() {
          QBAdLog.d("GroMoreFullVideoAdapter onVideoError");
          // A video playback error is reported as a show error with a fixed code; reward and skip
          // events are only logged.
          listener.onAdShowError(-30001, "视频错误");
        }

        @Override
        public void onRewardVerify(@NonNull RewardItem rewardItem) {
          QBAdLog.d("GroMoreFullVideoAdapter onRewardVerify");
        }

        @Override
        public void onSkippedVideo() {
          QBAdLog.d("GroMoreFullVideoAdapter onSkippedVideo");
        }

      };

      // Marked before showing so the base getters switch from the best loaded ecpm to the shown
      // ad's ecpm.
      super.markShown();
      fullVideoAd.setFullVideoAdListener(fullVideoListener);
      fullVideoAd.showFullAd(activity);
      return true;
    }

    listener.onAdShowError(err.code, err.msg);
    return false;
  }

  private GMSettingConfigCallback configCallback;

  @Override
  public boolean show(Activity activity, String adUnitId,
                      AdFullVideoResponse.AdFullVideoInteractionListener listener) {
    // Records the unit id in the shared AdRuntimeState before the plain show runs.
    AdRuntimeState.showAdUnitId = adUnitId;
    return show(activity, listener);
  }
}
