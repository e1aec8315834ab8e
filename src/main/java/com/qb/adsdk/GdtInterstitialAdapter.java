/*
 * Wraps the SDK's UnifiedInterstitialAD so it follows the AdAdapter lifecycle. load creates the ad
 * bound to the Activity context, and its listener turns SDK callbacks into base-class
 * notifications: a no-ad or render failure becomes notifyError, and the first render success
 * becomes notifyLoaded with this adapter as the response. show later checks the ad object, the
 * activity and the ad's validity before it stores the interaction listener and displays the ad.
 * Exposure, click and close callbacks reach that listener only after show has stored it. The eCPM,
 * win and loss calls go to the SDK object when it exists.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener,AdInterstitialResponse> implements AdInterstitialResponse {
    /**
     * Created in load and null until then, so destroy, getECPM, the bidding notifications and show
     * each check it first.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Set only after show passes its checks, so before that the exposure, click and close
     * callbacks are only logged.
     */
    private AdInterstitialResponse.AdInterstitialInteractionListener interactionListener;
    /**
     * Atomic flag so that repeated render-success callbacks call notifyLoaded only once.
     */
    private AtomicBoolean renderNotified = new AtomicBoolean(false);

    @Override
    public void load() {
        QBAdLog.d("GDTInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // The SDK constructor takes an Activity, so any other context fails early with
        // NO_ACTIVITY, before a request is reported or an ad object exists.
        if (!isActivityContext()){
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }
        // Reported before the ad is built, so the request is recorded even when the SDK later
        // answers with no ad.
        notifyRequest();
        interstitialAd = new UnifiedInterstitialAD((Activity) context, getAdUnitId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                QBAdLog.d("GDTInterstitialAdapter onADReceive");
            }

            @Override
            public void onVideoCached() {
                QBAdLog.d("GDTInterstitialAdapter onVideoCached");
            }

            @Override
            public void onNoAD(AdError adError) {
                // The SDK's own error code and message go to notifyError unchanged.
                int code = adError.getErrorCode();
                String message = adError.getErrorMsg();
                QBAdLog.d("GDTInterstitialAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onADOpened() {
                QBAdLog.d("GDTInterstitialAdapter onADOpened");
            }

            @Override
            public void onADExposure() {
                QBAdLog.d("GDTInterstitialAdapter onADExposure");
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onADClosed() {
                QBAdLog.d("GDTInterstitialAdapter onADClosed");
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }

            @Override
            public void onADLeftApplication() {
                QBAdLog.d("GDTInterstitialAdapter onADLeftApplication");
            }

            @Override
            public void onADClicked() {
                QBAdLog.d("GDTInterstitialAdapter onADClicked");
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }

            @Override
            public void onRenderSuccess() {
                QBAdLog.d("GDTInterstitialAdapter onRenderSuccess");
                // Report the loaded ad only on the first successful render
                if (!renderNotified.getAndSet(true)) {
                    notifyLoaded(GdtInterstitialAdapter.this);
                }
            }

            @Override
            public void onRenderFail() {
                QBAdLog.d("GDTInterstitialAdapter onRenderFail");
                // A render failure carries no SDK error object, so a fixed code of -1 and the
                // callback name are reported instead.
                int error = -1;
                String message = "onRenderFail";
                QBAdLog.d("GDTInterstitialAdapter onRenderFail code({}) message({}) = ", error, message);
                notifyError(error, message);
            }
        });
        // The video option is applied before loadAD so that it takes effect for this load, and
        // auto-play muting is turned off.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(false)
                .build();
        interstitialAd.setVideoOption(videoOption);
        interstitialAd.loadAD();
    }

    @Override
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        // Returns 0 when load has not run or stopped before it created the ad object.
        if (interstitialAd != null) {
            return interstitialAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int i, int i1, String s) {
        // The base class handles the notification first, then the SDK object gets the same three
        // arguments.
        super.sendLossNotification(i, i1, s);
        if (interstitialAd != null) {
            interstitialAd.sendLossNotification(i, i1, s);
        }
    }

    @Override
    public void sendWinNotification(int i) {
        super.sendWinNotification(i);
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(i);
        }
    }

    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        // Runs before any check, so a show that fails is still recorded as a start.
        notifyStartShow();
        if (interstitialAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        // An unavailable activity also destroys the SDK ad, so the adapter cannot show this ad
        // afterwards.
        if (!ActivityUtils.isAvailable(activity)) {
            interstitialAd.destroy();
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        if(!interstitialAd.isValid()) {
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        // Stored only once every check has passed, so the error paths above never attach the
        // listener.
        interactionListener = listener;
        interstitialAd.show(activity);
    }

    @Override
    public void show(Activity activity, String sceneType,AdInterstitialInteractionListener listener) {
        // Written to the shared config before delegating, so the scenario stays set after this
        // call.
        config.scenario = sceneType;
        show(activity, listener);
    }
}
