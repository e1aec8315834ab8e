/*
 * Adapts a mediation SDK interstitial full-screen ad to the app's full-video response interface,
 * with the adapter itself acting as the loaded response. load rejects a non-Activity context. It
 * then calls loadAd at once if the SDK config is already available, or registers a one-shot config
 * callback that unregisters itself and then calls loadAd. loadAd reports the request, builds the
 * slot and forwards the SDK's load success or failure to notifyLoaded or notifyError. show checks
 * for a missing ad object and an unusable activity, relays SDK display events to the caller's
 * listener, marks the ad shown and displays it.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;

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
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;

public class GroMoreInterstitialFullVideoAdapter extends GroMoreBaseAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse>
        implements AdFullVideoResponse {

    /**
     * Assigned only in loadAd and read by show, so calling show before any load reports the
     * no-object error instead of displaying.
     */
    private GMInterstitialFullAd interstitialFullAd;
    /**
     * Kept in a field so configLoad can unregister the very instance that was registered.
     */
    private GMSettingConfigCallback configCallback;

    private void loadAd(String adUnitId) {
        // Fixed template size; the int casts in the slot builder pass 600 x 600.
        float expressViewWidth = 600;
        float expressViewHeight = 600;

        // Reported before the SDK object is built, so each load attempt is counted even if it
        // later fails.
        notifyRequest();
        GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

        // The slot's user id comes from adParam.getVendor(), or an empty string when there is no
        // adParam.
        String userId = adParam == null ? "" : adParam.getVendor();
        // The Activity cast depends on load having passed isActivityContext first; loadAd is only
        // reached through load.
        interstitialFullAd = new GMInterstitialFullAd((Activity) context, adUnitId);
        // Sound is left on for both autoplay and the detail page, matching setMuted(false) on the
        // slot below.
        GMAdSlotGDTOption mGdt = GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false)
                .setGDTDetailPageMuted(false).setAutoPlayPolicy(
                        0) .build();

        GMAdSlotInterstitialFull adSlotInterstitialFull = new GMAdSlotInterstitialFull.Builder()
                .setMuted(false) //配置广告初始声音
                .setGMAdSlotGDTOption(mGdt) //腾讯广告配置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) //百度广告配置
                .setImageAdSize((int) expressViewWidth, (int) expressViewHeight)//期望模板广告view的size
                .setUserID(userId)//用户id
                .setOrientation(1)//期望视频的播放方向
                .build();


        //加载广告回调
        interstitialFullAd.loadAd(adSlotInterstitialFull, new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullAdLoad");
                // The adapter passes itself because it implements AdFullVideoResponse; callers
                // later call show on this object.
                notifyLoaded(GroMoreInterstitialFullVideoAdapter.this);
            }


            @Override
            public void onInterstitialFullCached() {
                // Only logged; the load result has already been reported from
                // onInterstitialFullAdLoad.
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullCached");
            }

            @Override
            public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onError code({}) message({}) = ", code, message);

                // The SDK's code and message are forwarded unchanged to the error path.
                notifyError(code, message);
            }
        });

        // Set right after the load starts rather than in the success callback, so it holds the ad
        // object whatever the load outcome.
        loadedAd = interstitialFullAd;
    }

    @Override
    public void load() {
        QBAdLog.d("GroMoreInterstitialFullVideoAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());

        // Fails fast with NO_ACTIVITY and never contacts the SDK, because loadAd needs an
        // Activity.
        if(!isActivityContext()){
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }

        configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // Unregistering before loading keeps a later config refresh from starting a second
                // load through the same callback.
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                loadAd(getAdUnitId());
            }
        };

        // With config already present the ad loads synchronously from here; otherwise loading is
        // deferred until configLoad fires.
        if (GMMediationAdSdk.configLoadSuccess()) {
            QBAdLog.d("GroMoreInterstitialFullVideoAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
            loadAd(getAdUnitId());
        } else {
            QBAdLog.d("GroMoreInterstitialFullVideoAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
    }

    @Override
    public void sendWinNotification(int winPrice) {
    }

    @Override
    public boolean show(Activity activity, AdFullVideoInteractionListener listener) {

        // Runs before the guards, so the start of a show is reported even when show then returns
        // false.
        notifyStartShow();

        if (interstitialFullAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return false;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return false;
        }

        // Only show, show-fail, click, close, video-complete and video-error reach the caller; the
        // other events are only logged.
        GMInterstitialFullAdListener interactionListener = new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullShow");
                listener.onAdShow();
            }

            @Override
            public void onInterstitialFullShowFail(@NonNull AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullShowFail code({}) message({}) = ", code, message);
                listener.onAdShowError(code, message);
            }

            @Override
            public void onInterstitialFullClick() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullClick");
                listener.onAdClick();
            }


            @Override
            public void onInterstitialFullClosed() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onInterstitialFullClosed");
                listener.onAdDismiss();
            }


            @Override
            public void onAdLeftApplication() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onAdOpened");
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onVideoComplete");
                listener.onVideoComplete();
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onSkippedVideo");
            }

            @Override
            public void onVideoError() {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onVideoError");
                // A playback error is surfaced through the same show-error path as a failed show,
                // with a fixed code.
                listener.onAdShowError(-30001, "视频错误");
            }

            @Override
            public void onRewardVerify(@NonNull RewardItem rewardItem) {
                QBAdLog.d("GroMoreInterstitialFullVideoAdapter onRewardVerify");
            }
        };

        // The listener is attached before showAd, so events raised while the ad is being displayed
        // reach it.
        markShown();
        interstitialFullAd.setAdInterstitialFullListener(interactionListener);
        interstitialFullAd.showAd(activity);
        return true;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener) {
        // The scene is written into the shared config before delegating, so later reporting from
        // this adapter sees it.
        config.scenario = scene;
        return show(activity, listener);
    }
}
