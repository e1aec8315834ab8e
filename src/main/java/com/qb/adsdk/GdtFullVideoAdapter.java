/*
 * Loads and shows a full-screen video ad through the GDT UnifiedInterstitialAD. load needs an
 * Activity context and creates the ad with a listener that reports loading results through the
 * base adapter's notify methods. After that, it sends show-time events to the listener that show
 * stores. ECPM and win/loss bidding notices go to the platform ad object, and show is meant to
 * follow a successful load.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public class GdtFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Stays null until load passes its Activity check, which is why the ECPM and notification
     * methods guard against null.
     */
    private UnifiedInterstitialAD interstitialAd;

    /**
     * Assigned only by a show that passes all checks; the click, close and exposure callbacks call
     * it directly, so they rely on show having run first.
     */
    private AdFullVideoResponse.AdFullVideoInteractionListener adListener;

    public GdtFullVideoAdapter() {
    }

    @Override
    public void load() {
        QBAdLog.d("GDTFullVideoAdapter load unitId {}", getAdUnitId());
        // A non-Activity context fails at once with NO_ACTIVITY, before any request is reported.
        if (!isActivityContext()) {
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }
        // The request is reported only after the context check, so rejected loads are not counted
        // as requests.
        notifyRequest();
        // 1.拉取全屏广告
        interstitialAd = new UnifiedInterstitialAD((Activity) context, getAdUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                QBAdLog.d("GDTFullVideoAdapter onADClicked");
                adListener.onAdClick();
            }

            @Override
            public void onADClosed() {
                QBAdLog.d("GDTFullVideoAdapter onADClosed");
                adListener.onAdDismiss();
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTFullVideoAdapter onADExposure");
                adListener.onAdShow();
            }

            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTFullVideoAdapter onADLeftApplication");
            }

            @Override
            public void onADOpened() {
                QBAdLog.d("GDTFullVideoAdapter onADOpened");
            }

            @Override
            public void onADReceive() {
                QBAdLog.d("GDTFullVideoAdapter onADReceive");
                // This adapter itself is handed over as the loaded response, since it implements
                // AdFullVideoResponse.
                notifyLoaded(GdtFullVideoAdapter.this);
            }

            @Override
            public void onNoAD(AdError error) {
                int code = error.getErrorCode();
                String message = error.getErrorMsg();
                QBAdLog.d("GDTFullVideoAdapter onError code({}) message({}) = ", code, message);
                // The platform's own error code and message are passed on unchanged.
                notifyError(code, message);
            }

            @Override
            public void onRenderFail() {
                // Render failures before show has set a listener are dropped; afterwards they are
                // reported with the "ylh-" prefix.
                if (adListener != null) {
                    adListener.onAdShowError(Err.AD_SHOW_ERROR.code, "ylh-" + Err.AD_SHOW_ERROR.msg);
                }
            }

            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTFullVideoAdapter onVideoCached");
            }

            @Override
            public void onRenderSuccess() {

            }
        });

        // Video autoplays only on Wi-Fi and starts with sound.
        interstitialAd.setVideoOption(
                new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                        .setAutoPlayMuted(false)
                        .build()
        );

        // Starts the request; the outcome arrives later through onADReceive or onNoAD.
        interstitialAd.loadFullScreenAD();
    }

    @Override
    public int getECPM() {
        // Returns 0 before a load has created the ad object.
        return interstitialAd != null ? interstitialAd.getECPM() : 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adnId) {
        // The base class is told first, then the platform ad if one exists.
        super.sendLossNotification(winPrice, lossReason, adnId);
        if (interstitialAd != null) {
            interstitialAd.sendLossNotification(winPrice, lossReason, adnId);
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        super.sendWinNotification(winPrice);
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public boolean show(Activity activity, AdFullVideoResponse.AdFullVideoInteractionListener callback) {
        // The show attempt is reported before the checks, so attempts that fail below are still
        // recorded.
        notifyStartShow();
        // Checks run in order: ad object present, then a usable Activity, then ad validity; each
        // failure reports through the callback and returns false without touching adListener.
        if (interstitialAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            callback.onAdShowError(err.code, err.msg);
            return false;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            callback.onAdShowError(err.code, err.msg);
            return false;
        }
        if (!interstitialAd.isValid()) {
            Err err = Err.AD_SHOW_NOT_VALID;
            callback.onAdShowError(err.code, err.msg);
            return false;
        }
        // The listener is stored before showFullScreenAD so events raised during showing reach it.
        adListener = callback;
        interstitialAd.showFullScreenAD(activity);
        return true;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoResponse.AdFullVideoInteractionListener callback) {
        // The scene is written to the shared config and stays set after this call.
        config.scenario = scene;
        return show(activity, callback);
    }


}
