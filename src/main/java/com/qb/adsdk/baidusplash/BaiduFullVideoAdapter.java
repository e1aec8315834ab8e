/*
 * Wraps a Baidu full-screen video ad as an AdFullVideoResponse. load() creates the SDK ad with a
 * listener: load success and failure go to the base adapter through notifyLoaded and notifyError,
 * and playback events go to the listener that show() stores. show() checks that the ad exists, the
 * activity is usable and the ad is ready, then hands control to the SDK. The bidding overrides
 * pass win and loss results to both the base class and the SDK ad.
 */
package com.qb.adsdk.baidusplash;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class BaiduFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    private FullScreenVideoAd ad;
    /**
     * Assigned only by a show() call that passes its checks; every playback callback null-checks
     * it, so SDK events that arrive before such a show reach no caller.
     */
    private AdFullVideoResponse.AdFullVideoInteractionListener listener4;
    private boolean loaded;

    @Override
    public void load() {
        QBAdLog.d("BdFullVideoAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // Reported before the SDK ad is built and loaded, so the request is recorded ahead of any
        // load callback it produces.
        notifyRequest();
        ad = new FullScreenVideoAd(context, getAdUnitId(),new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onAdLoaded() {
                QBAdLog.d("BdFullVideoAdapter onAdLoaded");
                loaded = true;
                // The adapter passes itself as the loaded response because it implements
                // AdFullVideoResponse.
                notifyLoaded(BaiduFullVideoAdapter.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdFullVideoAdapter onVideoDownloadFailed");
                // A failed video download surfaces as a show error with code -1 and an empty
                // message, and only once show() has stored a listener.
                if (listener4 != null) {
                    listener4.onAdShowError(-1, "");
                }
            }

            @Override
            public void playCompletion() {
                QBAdLog.d("BdFullVideoAdapter playCompletion");
                if (listener4 != null) {
                    listener4.onVideoComplete();
                }
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("BdFullVideoAdapter onAdShow");
                if (listener4 != null) {
                    listener4.onAdShow();
                }
            }

            @Override
            public void onAdClose(float playScale) {
                QBAdLog.d("BdFullVideoAdapter onAdClose");
                // The playScale argument is not forwarded; the listener only learns that the ad
                // was dismissed.
                if (listener4 != null) {
                    listener4.onAdDismiss();
                }
            }

            @Override
            public void onAdClick() {
                QBAdLog.d("BdFullVideoAdapter onAdClick");
                if (listener4 != null) {
                    listener4.onAdClick();
                }
            }

            @Override
            public void onAdFailed(String errReason) {
                QBAdLog.d("BdFullVideoAdapter onAdFailed code({}) message({}) = ", -1, errReason);
                // The SDK gives only a reason string, so -1 is used as the error code.
                notifyError(-1, errReason);
            }

            @Override
            public void onAdSkip(float playScale) {
                QBAdLog.d("BdFullVideoAdapter onAdSkip");
                if (listener4 != null) {
                    listener4.onSkip();
                }
            }
        });
        ad.load();
    }

    @Override
    public int getECPM() {
        // The SDK reports the level as text. Null or empty text yields 0, and otherwise the text
        // is parsed, so "150" gives 150. Non-numeric text makes Integer.valueOf throw
        // NumberFormatException.
        String ecpmLevel = ad.getECPMLevel();
        if (TextUtils.isEmpty(ecpmLevel)) {
            return 0;
        }
        return Integer.valueOf(ecpmLevel);
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String slotId) {
        // The base class is told first. The SDK receives only the fixed string "203"; winnerPrice,
        // lossReason and slotId go only to super.
        super.sendLossNotification(winnerPrice, lossReason, slotId);
        if (ad != null) {
            ad.biddingFail("203");
        }
    }

    @Override
    public void sendWinNotification(int price) {
        super.sendWinNotification(price);
        if (ad != null) {
            // The int price goes to the SDK as a decimal string, so 320 becomes "320".
            ad.biddingSuccess(String.valueOf(price)); //填入实际的竞胜价格
        }
    }

    @Override
    public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        notifyStartShow();

        // Checks run in order: missing ad, unusable activity, ad not ready. The first one that
        // fails picks the error, which goes to the passed listener without being stored, and the
        // method returns false.
        Err err = null;
        if (ad == null) {
            err = Err.AD_SHOW_FAIL_NO_OBJECT;
        } else if (!ActivityUtils.isAvailable(activity)) {
            err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
        } else if (!ad.isReady()) {
            err = Err.AD_SHOW_NOT_VALID;
        } else {
            // The listener is stored before ad.show() so that callbacks fired during showing are
            // forwarded.
            listener4 = listener;
            ad.show();
            return true;
        }
        listener.onAdShowError(err.code, err.msg);
        return false;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // The scene is written to the shared config before delegating, and it stays there for
        // later shows that reuse this config.
        config.scenario = scene;
        return show(activity, listener);
    }
}
