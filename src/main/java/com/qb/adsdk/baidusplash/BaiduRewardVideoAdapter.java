/*
 * Wraps a Baidu reward video ad as an AdRewarResponse. load() reads a user id and extra data from
 * adParam, creates the SDK ad with a listener, and sets both values before starting the load. Load
 * success and failure go to the base adapter. Playback events and verified rewards go to the
 * listener stored by a successful show(). The bidding overrides report win and loss results to the
 * SDK ad.
 */
package com.qb.adsdk.baidusplash;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.qb.adsdk.callback.AdRewarResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class BaiduRewardVideoAdapter extends AdAdapter<AdRewarResponse.AdRewardInteractionListener, AdRewarResponse> implements AdRewarResponse {

    private RewardVideoAd ad;
    /**
     * Null until show() passes its checks; reward and playback callbacks from before then are
     * dropped.
     */
    private AdRewarResponse.AdRewardInteractionListener listener6;
    private boolean loaded;

    @Override
    public void load() {
        // With no adParam, both values fall back to "", so the SDK setters still receive text.
        String userId = adParam == null ? "" : adParam.getVendor();
        String extra = adParam == null ? "" : adParam.getExtraData();
        // String.valueOf is used so that a null from adParam logs as "null".
        QBAdLog.d("BdRewardVideoAdapter load unitId {} userId[{}] extra[{}]", getAdUnitId(), String.valueOf(userId), String.valueOf(extra));
        notifyRequest();
        ad = new RewardVideoAd(context, getAdUnitId(), new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdRewardVideoAdapter onAdLoaded");
                loaded = true;
                // The adapter passes itself as the loaded response because it implements
                // AdRewarResponse.
                notifyLoaded(BaiduRewardVideoAdapter.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdRewardVideoAdapter onVideoDownloadFailed");
                if (listener6 != null) {
                    // A failed download becomes a show error with code -1 and an empty message,
                    // and only after show() has stored a listener.
                    listener6.onAdShowError(-1, "");
                }
            }

            @Override
            public void playCompletion() {
                QBAdLog.d("BdRewardVideoAdapter playCompletion");
                if (listener6 != null) {
                    listener6.onVideoComplete();
                }
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdRewardVideoAdapter onAdShow");
                if (listener6 != null) {
                    listener6.onAdShow();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                QBAdLog.d("BdRewardVideoAdapter onAdClose");
                if (listener6 != null) {
                    listener6.onAdDismiss();
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdRewardVideoAdapter onAdClick");
                if (listener6 != null) {
                    listener6.onAdClick();
                }
            }

            @Override
            public void onAdFailed(String errReason) {
                QBAdLog.d("BdRewardVideoAdapter onAdFailed code({}) message({}) = ", -1, errReason);
                // The SDK provides only a reason string, so the code is fixed at -1.
                notifyError(-1, errReason);
            }

            @Override
            public void onAdSkip(float playScale) {
                // A skip is only logged; the listener is not told.
                QBAdLog.d("BdRewardVideoAdapter onAdSkip");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                QBAdLog.d("BdRewardVideoAdapter onRewardVerify {}", rewardVerify);
                // The reward goes out only when the SDK reports true verification and a listener
                // is present; a false result is logged and dropped.
                if (listener6 != null && rewardVerify) {
                    listener6.onReward();
                }
            }
        });
        // The user id and extra info are set after construction but before load(), so they go with
        // the request.
        ad.setUserId(userId);
        ad.setExtraInfo(extra);
        ad.load();
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getECPM() {
        // Null or empty level text gives 0, and otherwise it is parsed, so "200" gives 200.
        // Non-numeric text throws NumberFormatException.
        String ecpmLevel = ad.getECPMLevel();
        if (TextUtils.isEmpty(ecpmLevel)) {
            return 0;
        }
        return Integer.valueOf(ecpmLevel);
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String slotId) {
        // The SDK gets the fixed string "203"; the loss details go only to the base class.
        super.sendLossNotification(winnerPrice, lossReason, slotId);
        if (ad != null) {
            ad.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int price) {
        super.sendWinNotification(price);
        if (ad != null) {
            // The price is sent as a decimal string, so 450 becomes "450".
            ad.biddingSuccess(String.valueOf(price)); //填入实际的竞胜价格
        }
    }

    @Override
    public void show(Activity activity, AdRewarResponse.AdRewardInteractionListener listener) {
        notifyStartShow();
        // Checks run in order: no ad, unusable activity, not ready. The first one that fails is
        // reported to the passed listener, and no SDK show happens.
        Err err = null;
        if (ad == null) {
            err = Err.AD_SHOW_FAIL_NO_OBJECT;
        } else if (!ActivityUtils.isAvailable(activity)) {
            err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
        } else if (!ad.isReady()) {
            err = Err.AD_SHOW_NOT_VALID;
        } else {
            // The listener is stored before ad.show() so that callbacks during playback, including
            // the reward, are forwarded.
            listener6 = listener;
            ad.show();
            return;
        }
        listener.onAdShowError(err.code, err.msg);
    }

    @Override
    public void show(Activity activity, String scene, AdRewarResponse.AdRewardInteractionListener listener) {
        // The scene stays on the shared config after this call.
        config.scenario = scene;
        show(activity, listener);
    }

}
