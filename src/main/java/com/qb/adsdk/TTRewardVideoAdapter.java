/*
 * Adapts a TTAdSdk reward video to AdAdapter. load builds an AdSlot from the unit id and adParam's
 * vendor and extra data. The SDK's load callback then stores the TTRewardVideoAd and reports the
 * adapter itself as loaded, or reports the error code and message. show requires a loaded ad and
 * an available activity before it installs a listener and starts playback. That listener maps
 * show, bar click, close, completion, video error and verified reward to the caller's listener.
 * getECPM returns 0, and destroy and the bidding notifications do nothing.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class TTRewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    private TTRewardVideoAd rewardVideoAd;

    @Override
    public void load() {
        // The vendor becomes the slot's user id; a null adParam gives empty strings.
        String userId = adParam == null ? "" : adParam.getVendor();
        String extraData = adParam == null ? "" : adParam.getExtraData();
        // String.valueOf prints a null vendor or extra as "null" instead of failing.
        QBAdLog.d("TTRewardVideoAdapter load unitId {} userId[{}] extra[{}]",
                getAdUnitId(),
                String.valueOf(userId),
                String.valueOf(extraData));
        notifyRequest();
        // Fixed 1080x1920 accepted size, orientation 1 and deep links enabled, whatever the
        // device.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setMediaExtra(extraData)
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTRewardVideoAdapter onError code({}) message({}) = {}", code, message, adSlot);
                notifyError(code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoAdLoad");
                // Stays null until this callback, so a show before it fails with
                // AD_SHOW_FAIL_NO_OBJECT.
                rewardVideoAd = ad;
                notifyLoaded(TTRewardVideoAdapter.this);
            }

            // Caching only logs; loaded is signaled on load, not on cache.
            @Override
            public void onRewardVideoCached() {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoCached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVideoCached");
            }
        });
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {
        // Runs before the checks, so a show that fails below is still reported as started.
        notifyStartShow();
        if (rewardVideoAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }

        // Replaced on each show. The listener argument must be non-null, since every call on it is
        // unguarded.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("TTRewardVideoAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                QBAdLog.d("TTRewardVideoAdapter onAdVideoBarClick");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("TTRewardVideoAdapter onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVerify {} {} {}", rewardVerify, code, msg);
            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("TTRewardVideoAdapter onVideoComplete");
                listener.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                QBAdLog.d("TTRewardVideoAdapter onVideoError");
                // A video error reaches the caller as show error -30001.
                listener.onAdShowError(-30001, "视频错误");
            }

            @Override
            public void onRewardArrived(boolean rewardVeify, int i, Bundle bundle) {
                QBAdLog.d("TTRewardVideoAdapter onRewardVerify {} {} {}", rewardVeify, i, bundle);
                // onReward fires only when the SDK marks the reward as verified.
                if (rewardVeify) {
                    listener.onReward();
                }
            }
        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void show(Activity activity, String scenario, AdRewarResponse.AdRewardInteractionListener listener) {
        // The scenario is stored on the shared config before the plain show runs.
        config.scenario = scenario;
        this.show(activity, listener);
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getECPM() {
        // Always 0, so this adapter reports no price for bidding.
        return 0;
    }

    @Override
    public void sendLossNotification(int i, int i1, String s) {
    }

    @Override
    public void sendWinNotification(int i) {
    }

}
