/*
 * Loads one interstitial ad through KsAdSDK and acts as its own response, keeping the ad in a
 * field shared by getECPM, the bidding notices and show. It also holds parseUnitId, which the draw
 * and full-screen adapters reuse to turn the configured unit id into a number. load checks the id,
 * requests the ad and keeps the first result. show checks the ad and the activity, binds the
 * caller's listener and opens the ad with sound on. Before a successful load the ad is null, ECPM
 * is 0 and show fails through the listener.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * 快手插屏适配器，本身即响应，只保留第1个广告
 */
public class KsInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse> implements AdInterstitialResponse {

    private KsInterstitialAd interstitialAd;

    /**
     * 快手代码位 id 为数字，非数字或空时为 0
     */
    static long parseUnitId(String unitId) {
        try {
            // Long.parseLong throws NumberFormatException for null, empty, non-numeric or
            // out-of-range text, and all of these are caught. For example, "123" gives 123 and
            // "12a" gives 0. An id of "0" also gives 0, so callers treat it as invalid.
            return Long.parseLong(unitId);
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public void load() {
        QBAdLog.d("KsInterstitialAdapter load unitId {}", getAdUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        long unitId = parseUnitId(getAdUnitId());
        if (loadManager == null || unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        // This is reported only after the checks pass, so a bad id yields -98 with no request.
        notifyRequest();
        loadManager.loadInterstitialAd(new KsScene.Builder(unitId).build(), new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("KsInterstitialAdapter onError code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }

            @Override
            public void onRequestResult(int adNumber) {
                // Only logged; success is handled in onInterstitialAdLoad.
                QBAdLog.d("KsInterstitialAdapter onRequestResult {}", adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // Only the first ad is kept, and the adapter itself is passed to notifyLoaded.
                interstitialAd = list.get(0);
                notifyLoaded(KsInterstitialAdapter.this);
            }
        });
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getECPM() {
        // 0 until an ad has loaded.
        return interstitialAd == null ? 0 : interstitialAd.getECPM();
    }

    @Override
    public void sendLossNotification(int ver, int winType, String currentType) {
        super.sendLossNotification(ver, winType, currentType);
        if (interstitialAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // ver is the winning price, passed on as winEcpm; the base class is told before the
            // SDK.
            reason.winEcpm = ver;
            // winType 1 reports 2, every other winType 0
            interstitialAd.reportAdExposureFailed(winType == 1 ? 2 : 0, reason);
        }
    }

    @Override
    public void sendWinNotification(int ver) {
        super.sendWinNotification(ver);
        if (interstitialAd != null) {
            // Hands the winning price to the loaded ad; nothing happens before a load.
            interstitialAd.setBidEcpm(ver);
        }
    }

    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        // The show is marked as started before the checks, so failed shows count too. The method
        // returns nothing, so failures reach the caller only through onAdShowError.
        notifyStartShow();
        if (interstitialAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        // A null, finishing or destroyed activity stops the show here.
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsInterstitialAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                QBAdLog.d("KsInterstitialAdapter onAdShow");
                listener.onAdShow();
            }

            // Closing the ad is what reports dismissal; onPageDismiss below is only logged, so the
            // caller hears one dismiss.
            @Override
            public void onAdClosed() {
                QBAdLog.d("KsInterstitialAdapter onAdClosed");
                listener.onAdDismiss();
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsInterstitialAdapter onPageDismiss");
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                QBAdLog.d("KsInterstitialAdapter onVideoPlayError");
                listener.onAdShowError(-30001, "视频错误");
            }

            // Playback start, end and skip are not forwarded.
            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onSkippedAd() {
            }
        });
        interstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialInteractionListener listener) {
        // The scene is saved in config before the normal show path runs.
        config.scenario = scene;
        show(activity, listener);
    }
}
