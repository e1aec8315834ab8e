/*
 * Adapts the GroMore mediation rewarded-video ad to the SDK's AdRewarResponse contract. load
 * checks for an Activity context, then either loads at once or waits for the mediation config
 * through a one-shot callback. loadRewardAd builds the ad slot, starts the load and reports
 * request, loaded or error through the base adapter's notify methods. show checks the loaded ad
 * and the target Activity. It then attaches a GMRewardedAdListener that forwards reward, show,
 * click, close, completion and error events to the caller's listener, and displays the ad. destroy
 * releases the pending config callback and the ad.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class GroMoreRewardVideoAdapter extends GroMoreBaseAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse>
        implements AdRewarResponse {
    /**
     * Created by loadRewardAd. Until then it is null, which show reports as having no ad object.
     */
    private GMRewardAd rewardAd;
    /**
     * Kept in a field so that both its own configLoad and destroy can unregister the same
     * instance.
     */
    private GMSettingConfigCallback configCallback;

    @Override
    public void load() {
        QBAdLog.d("GroMoreRewardVideoAdapter#load unitId {}", getAdUnitId());

        // GMRewardAd needs an Activity; loadRewardAd casts context to one.
        if (!isActivityContext()) {
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }
        configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // Unregisters before loading so that a later config notification does not start a
                // second load through this callback.
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                loadRewardAd(getAdUnitId());
            }
        };
        // If the config is already available, no callback is registered. Otherwise the load waits
        // until configLoad fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            QBAdLog.d("GroMoreRewardVideoAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
            loadRewardAd(getAdUnitId());
        } else {
            QBAdLog.d("GroMoreRewardVideoAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadRewardAd(String adnUnitId) {
        // The request is reported only when the load actually starts. A deferred load therefore
        // reports its request after the config arrives.
        notifyRequest();
        GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);
        rewardAd = new GMRewardAd((Activity) context, adnUnitId);
        GMAdSlotGDTOption gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false)
                .setGDTDetailPageMuted(false).setAutoPlayPolicy(0).build();

        String userId = "";
        if (adParam != null) {
            // The vendor value from adParam is sent as the user id. Both the user id and the extra
            // data stay empty when adParam is null.
            userId = adParam.getVendor();
        }
        String extraData = "";
        if (adParam != null) {
            extraData = adParam.getExtraData();
        }

        // The same extra data string is passed under each of the three network keys.
        Map<String, String> extraMap = new HashMap<String, String>(3);
        extraMap.put("pangle", extraData);
        extraMap.put("gdt", extraData);
        extraMap.put("ks", extraData);

        GMAdSlotRewardVideo adSlotRewardVideo = new GMAdSlotRewardVideo.Builder()
                .setUserID(userId)//用户id
                .setCustomData(extraMap)
                .setMuted(false)
                .setGMAdSlotGDTOption(gdtOption)
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setOrientation(1)// 设置横竖屏
                .build();

        rewardAd.loadAd(adSlotRewardVideo, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardVideoAdLoad");
                // Loaded is reported here. The cached callback below only logs.
                notifyLoaded(GroMoreRewardVideoAdapter.this);
            }

            @Override
            public void onRewardVideoCached() {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardVideoCached");
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {

                int code = adError.code;
                String message = adError.message;

                QBAdLog.d("GroMoreRewardVideoAdapter onError code({}) message({}) = ", code, message);

                notifyError(code, message);
            }
        });

        // Assigned right after loadAd is issued and before any load callback, so it is set even if
        // the load later fails.
        loadedAd = rewardAd;
    }


    @Override
    public void destroy() {
        if (configCallback != null) GMMediationAdSdk.unregisterConfigCallback(configCallback);
        // Destroys the ad only if load built it.
        if (rewardAd != null) rewardAd.destroy();
    }

    @Override
    public void show(Activity context, AdRewardInteractionListener callback) {
        // Reported before the checks below, so the start-show notice comes before any show error.
        notifyStartShow();
        final AdRewardInteractionListener cb = callback;
        QBAdLog.d("GroMoreRewardVideoAdapter#show isReady={} {} {} ", rewardAd != null && rewardAd.isReady(), getAdPlatform(), getAdUnitId());
        // Each failed precondition reports one show error to the caller and returns without
        // showing. The checks are, in order: no ad, an unusable Activity, and an ad that is not
        // ready.
        if (rewardAd == null) {
            cb.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        if (!ActivityUtils.isAvailable(context)) {
            cb.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        if (!rewardAd.isReady()) {
            cb.onAdShowError(Err.AD_SHOW_NOT_VALID.code, Err.AD_SHOW_NOT_VALID.msg);
            return;
        }

        GMRewardedAdListener adListener = new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardVerify");
                cb.onReward();
            }

            @Override
            public void onRewardedAdShow() {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardedAdShow");
                cb.onAdShow();
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardedAdShowFail code({}) message({}) = ", code, message);
                cb.onAdShowError(code, message);
            }

            @Override
            public void onRewardClick() {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardClick");
                cb.onAdClick();
            }

            @Override
            public void onRewardedAdClosed() {
                QBAdLog.d("GroMoreRewardVideoAdapter onRewardedAdClosed");
                cb.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("GroMoreRewardVideoAdapter onVideoComplete");
                cb.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                QBAdLog.d("GroMoreRewardVideoAdapter onVideoError");
                // This callback carries no error details, so the fixed code -30001 is reported.
                cb.onAdShowError(-30001, "视频错误");
            }

            @Override
            public void onSkippedVideo() {
            }
        };

        // Marked shown and given its listener before showRewardAd, so the listener is in place
        // before the show can fire events.
        markShown();
        rewardAd.setRewardAdListener(adListener);

        rewardAd.showRewardAd(context);
    }



    @Override
    public int getECPM() {
        // No eCPM is read from the ad; 0 is returned.
        return 0;
    }
    @Override
    public void sendLossNotification(int winnerEcpm, int reason, String adnId) {
    }
    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void show(Activity context, String bidEcpm, AdRewardInteractionListener callback) {
        // Stores the bid price in shared static state, then shows the ad the same way as the
        // two-argument overload.
        AdRuntimeState.bidEcpm = bidEcpm;
        show(context, callback);
    }
}
