/*
 * Loads and shows a GroMore interstitial for an Activity context. load rejects non-Activity
 * contexts. It then either requests right away when the mediation config is already loaded, or
 * registers a one-shot config callback that requests once the config arrives. loadAd builds the
 * slot, starts the SDK load and reports the outcome through notifyLoaded or notifyError. show
 * checks the ad object and the activity, installs a listener that forwards click, close, show and
 * show-failure events, marks the ad shown and calls showAd. The GMInterstitialAd field is shared
 * by load, show and destroy.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;

/**
 * Interstitial adapter that waits for the mediation SDK config before requesting. Once loaded, it
 * hands itself to the caller as the response.
 */
public class GroMorePlainInterstitialAdapter extends GroMoreBaseAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse>
        implements AdInterstitialResponse {

    /**
     * Null until loadAd runs; show and destroy both check it before use.
     */
    private GMInterstitialAd interstitialAd;
    /**
     * Held in a field so that the callback can unregister itself by reference.
     */
    private GMSettingConfigCallback configCallback;

    /**
     * Casts the context to Activity. load() only reaches this after isActivityContext() passes, so
     * the cast relies on that check.
     */
    private void loadAd(String adUnitId) {
        // The request is reported before the SDK object is created, and so before any load result.
        notifyRequest();
        GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

        interstitialAd = new GMInterstitialAd((Activity) context, adUnitId);

        // The slot has sound on, a 600 by 600 image size and GDT options from GMAdOptionUtil.
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setMuted(false)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setImageAdSize(600, 600)
                .build();


        //加载广告回调
        interstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {

            @Override
            public void onInterstitialLoad() {
                QBAdLog.d("GroMoreInterstitialAdapter onInterstitialLoad");
                // The adapter itself is the loaded response, so the caller later calls show() on
                // this same instance.
                notifyLoaded(GroMorePlainInterstitialAdapter.this);
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // The SDK's code and message are passed to notifyError unchanged.
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreInterstitialAdapter onError code({}) message({}) = ", code, message);

                notifyError(code, message);
            }
        });
        // Set as soon as the request is issued, whether or not the load later succeeds.
        loadedAd = interstitialAd;
    }

    @Override
    public void load() {
        QBAdLog.d("GroMoreInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());

        // Rejects before any config callback is registered, so a non-Activity context never starts
        // a request.
        if(!isActivityContext()){
            // This rejection goes through notifyError, the same path as an SDK load failure.
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }

        // Unregisters itself on the first config load, so a later config refresh does not start a
        // second request for this adapter.
        configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                GMMediationAdSdk.unregisterConfigCallback(configCallback);
                // The unit id is read when the config arrives, not when load was called.
                loadAd(getAdUnitId());
            }
        };

        // With config present the request starts within this call; otherwise it waits for
        // configLoad.
        if (GMMediationAdSdk.configLoadSuccess()) {
            QBAdLog.d("GroMoreInterstitialAdapter#load unitId {} configLoadSuccess.", getAdUnitId());
            // On this branch the config callback is created but never registered.
            loadAd(getAdUnitId());
        } else {
            QBAdLog.d("GroMoreInterstitialAdapter#load unitId {} 当前config配置不存在，正在请求config配置.", getAdUnitId());
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    @Override
    public void destroy() {
        // Does nothing if loadAd never ran.
        if(interstitialAd != null){
            interstitialAd.destroy();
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
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        QBAdLog.d("GroMoreInterstitialAdapter#show: xxxxxxxxxxxxx " + (interstitialAd != null && interstitialAd.isReady()));
        // Show counts as started even when a check below fails and reports a show error instead.
        notifyStartShow();

        if (interstitialAd == null) {
            // listener is used without a null check here and in every SDK event below, so callers
            // must pass a non-null one.
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        // This checks the activity passed to show, which may differ from the context used to load.
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }



        QBAdLog.d("GroMoreInterstitialAdapter#show: yyyyyyyyyyy");

        // The listener is replaced on every show before showAd, so events go to the most recent
        // caller's listener.
        interstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
            // onAdLeftApplication and onAdOpened are only logged. Each of the other SDK events
            // maps to exactly one listener call.
            @Override
            public void onAdLeftApplication() {
                QBAdLog.d("GroMoreInterstitialAdapter onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                QBAdLog.d("GroMoreInterstitialAdapter onAdOpened");
            }

            @Override
            public void onInterstitialAdClick() {
                QBAdLog.d("GroMoreInterstitialAdapter onInterstitialAdClick");
                listener.onAdClick();
            }

            @Override
            public void onInterstitialClosed() {
                QBAdLog.d("GroMoreInterstitialAdapter onInterstitialClosed");
                listener.onAdDismiss();
            }

            @Override
            public void onInterstitialShow() {
                QBAdLog.d("GroMoreInterstitialAdapter onInterstitialShow");
                listener.onAdShow();
            }

            @Override
            public void onInterstitialShowFail(AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreInterstitialAdapter onInterstitialShowFail code({}) message({}) = ", code, message);
                // The listener receives the SDK's own code and message, not an Err constant.
                listener.onAdShowError(code, message);
            }

        });

        // Marked shown before showAd, so a show failure reported later by the SDK still leaves the
        // ad marked shown.
        markShown();
        interstitialAd.showAd(activity);
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialInteractionListener listener) {
        // The scene is written onto the shared config, so a later two-argument show keeps the last
        // scene set.
        config.scenario = scene;
        show(activity, listener);
    }
}
