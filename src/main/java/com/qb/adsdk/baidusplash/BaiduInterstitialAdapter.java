/*
 * Wraps a Baidu express interstitial ad as an AdInterstitialResponse. load() creates the SDK ad
 * and attaches a load listener: onADLoaded reports success to the base adapter, and both
 * onAdFailed and onNoAd report errors with the SDK's own code and message. Exposure, click and
 * close events go to the listener stored by a successful show(). Cache and video-download
 * callbacks only log or do nothing, so they never change the load outcome. destroy() releases the
 * SDK ad if one was created, and the bidding overrides relay results to the SDK.
 */
package com.qb.adsdk.baidusplash;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class BaiduInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    private ExpressInterstitialAd ad;
    /**
     * Null until show() passes its checks, so exposure, click and close events from before then
     * are dropped.
     */
    private AdInterstitialResponse.AdInterstitialInteractionListener listener5;

    @Override
    public void load() {
        QBAdLog.d("BdInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // Reported before the SDK ad exists, so the request is recorded ahead of any load
        // callback.
        notifyRequest();
        ad = new ExpressInterstitialAd(context, getAdUnitId());
        // The listener is attached before load() so that no load result is missed.
        ad.setLoadListener(new ExpressInterstitialListener() {
            // The cache callbacks are empty; readiness comes from onADLoaded, not from caching.
            @Override
            public void onAdCacheSuccess() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdInterstitialAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdInterstitialAdapter onVideoDownloadFailed");
            }

            @Override
            public void onAdFailed(int code, String message) {
                QBAdLog.d("BdInterstitialAdapter onAdFailed code[{}] message[{}]", code, message);
                // A load failure and a no-fill (onNoAd) both go to notifyError with the SDK's code
                // and message, so callers cannot tell them apart.
                notifyError(code, message);
            }

            @Override
            public void onLpClosed() {
                QBAdLog.d("BdInterstitialAdapter onLpClosed");
            }

            @Override
            public void onADExposed() {
                QBAdLog.d("BdInterstitialAdapter onADExposed");
                if (listener5 != null) {
                    listener5.onAdShow();
                }
            }

            @Override
            public void onADExposureFailed() {
                // An exposure failure is only logged; no show error reaches the listener.
                QBAdLog.d("BdInterstitialAdapter onADExposureFailed");
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdInterstitialAdapter onAdClick");
                if (listener5 != null) {
                    listener5.onAdClick();
                }
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("BdInterstitialAdapter onAdClose");
                if (listener5 != null) {
                    listener5.onAdDismiss();
                }
            }

            @Override
            public void onADLoaded() {
                QBAdLog.d("BdInterstitialAdapter onADLoaded");
                // The adapter passes itself as the loaded response because it implements
                // AdInterstitialResponse.
                notifyLoaded(BaiduInterstitialAdapter.this);
            }

            @Override
            public void onNoAd(int code, String message) {
                QBAdLog.d("BdInterstitialAdapter onNoAd code[{}] message[{}]", code, message);
                notifyError(code, message);
            }
        });
        ad.load();
    }

    @Override
    public void destroy() {
        // The null check allows destroy() before load() or after a load that never created the ad.
        if (ad != null)
            ad.destroy();
    }

    @Override
    public int getECPM() {
        // Null or empty level text yields 0, and otherwise it is parsed, so "80" gives 80.
        // Non-numeric text makes Integer.valueOf throw NumberFormatException.
        String ecpmLevel = ad.getECPMLevel();
        if (TextUtils.isEmpty(ecpmLevel)) {
            return 0;
        }
        return Integer.valueOf(ecpmLevel);
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String slotId) {
        // Only the base class gets the loss details; the SDK is sent the fixed string "203".
        super.sendLossNotification(winnerPrice, lossReason, slotId);
        if (ad != null) {
            ad.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int price) {
        super.sendWinNotification(price);
        if (ad != null) {
            // The price goes to the SDK as a decimal string, so 500 becomes "500".
            ad.biddingSuccess(String.valueOf(price)); //填入实际的竞胜价格
        }
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        notifyStartShow();

        // Checks run in order: missing ad, unusable activity, not ready. The first one that fails
        // is reported to the passed listener, and nothing is shown.
        Err err = null;
        if (ad == null) {
            err = Err.AD_SHOW_FAIL_NO_OBJECT;
        } else if (!ActivityUtils.isAvailable(activity)) {
            err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
        } else if (!ad.isReady()) {
            err = Err.AD_SHOW_NOT_VALID;
        } else {
            // The listener is stored before ad.show(activity) so that exposure during showing is
            // forwarded. Unlike the full-screen video ad, this SDK call takes the activity.
            listener5 = listener;
            ad.show(activity);
            return;
        }
        listener.onAdShowError(err.code, err.msg);
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // The scene stays on the shared config after this call, not just for this show.
        config.scenario = scene;
        show(activity, listener);
    }
}
