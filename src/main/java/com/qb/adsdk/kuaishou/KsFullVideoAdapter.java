/*
 * Loads one full-screen video ad through KsAdSDK and acts as its own response, so the loaded ad
 * lives in a field that getECPM, the bidding notices and show all read. load checks the
 * configuration, requests the ad and keeps only the first result, then passes the adapter itself
 * to notifyLoaded. show checks the ad and the activity, binds the caller's listener and starts
 * playback with sound on; the show that takes a scene records the scene first. Before a successful
 * load the ad is null: ECPM is 0, notices are not forwarded and show fails.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

/**
 * 快手全屏视频适配器，本身即响应，只保留第1个广告
 */
public class KsFullVideoAdapter extends AdAdapter<AdFullVideoResponse.AdFullVideoInteractionListener, AdFullVideoResponse> implements AdFullVideoResponse {

    /**
     * Null until onFullScreenVideoAdLoad succeeds; each later successful load replaces it with
     * that load's first ad.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    @Override
    public void load() {
        QBAdLog.d("KsFullVideoAdapter load unitId {}", getAdUnitId());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        long unitId = KsInterstitialAdapter.parseUnitId(getAdUnitId());
        if (loadManager == null || unitId == 0) {
            // A missing load manager or an id that parses to 0 fails before any request is
            // reported.
            notifyError(-98, "广告配置代码位id异常");
            return;
        }
        notifyRequest();
        loadManager.loadFullScreenVideoAd(new KsScene.Builder(unitId).screenOrientation(1).build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                QBAdLog.d("KsFullVideoAdapter onError code({}) message({}) = ", code, msg);
                notifyError(code, msg);
            }

            @Override
            public void onFullScreenVideoResult(List<KsFullScreenVideoAd> list) {
                // Only logged; the adapter is marked loaded from onFullScreenVideoAdLoad.
                QBAdLog.d("KsFullVideoAdapter onFullScreenVideoResult");
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                if (list == null || list.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // Any ads after the first are dropped.
                fullScreenVideoAd = list.get(0);
                notifyLoaded(KsFullVideoAdapter.this);
            }
        });
    }

    @Override
    public int getECPM() {
        return fullScreenVideoAd == null ? 0 : fullScreenVideoAd.getECPM();
    }

    @Override
    public void sendLossNotification(int ver, int winType, String currentType) {
        // The base class is told first; the SDK gets the loss report only once an ad has loaded.
        super.sendLossNotification(ver, winType, currentType);
        if (fullScreenVideoAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            // ver is the winning price, passed on as winEcpm.
            reason.winEcpm = ver;
            // winType 1 reports 2, every other winType 0
            fullScreenVideoAd.reportAdExposureFailed(winType == 1 ? 2 : 0, reason);
        }
    }

    @Override
    public void sendWinNotification(int ver) {
        super.sendWinNotification(ver);
        if (fullScreenVideoAd != null) {
            // The winning price is handed to the ad as its bid ECPM.
            fullScreenVideoAd.setBidEcpm(ver);
        }
    }

    @Override
    public boolean show(Activity activity, AdFullVideoInteractionListener listener) {
        // This is called before the checks, so a show that fails below is still marked as started.
        notifyStartShow();
        Err err = null;
        // The checks run in order and the first failure wins, e.g. a null ad with a finished
        // activity reports AD_SHOW_FAIL_NO_OBJECT; on failure the listener gets the error and
        // false is returned.
        if (fullScreenVideoAd == null) {
            err = Err.AD_SHOW_FAIL_NO_OBJECT;
        } else if (!ActivityUtils.isAvailable(activity)) {
            err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
        } else if (!fullScreenVideoAd.isAdEnable()) {
            err = Err.AD_SHOW_NOT_VALID;
        }
        if (err != null) {
            listener.onAdShowError(err.code, err.msg);
            return false;
        }
        // The listener is set before showFullScreenVideoAd so that no callback from playback is
        // missed.
        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("KsFullVideoAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onPageDismiss() {
                QBAdLog.d("KsFullVideoAdapter onPageDismiss");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayError");
                listener.onAdShowError(-30001, "视频错误");
            }

            @Override
            public void onVideoPlayEnd() {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayEnd");
                listener.onVideoComplete();
            }

            @Override
            public void onVideoPlayStart() {
                QBAdLog.d("KsFullVideoAdapter onVideoPlayStart");
                // Exposure is reported to the caller when the video starts playing.
                listener.onAdShow();
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("KsFullVideoAdapter onSkippedVideo");
                listener.onSkip();
            }
        });
        fullScreenVideoAd.showFullScreenVideoAd(activity, new KsVideoPlayConfig.Builder().videoSoundEnable(true).build());
        return true;
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoInteractionListener listener) {
        // The scene is stored in config before the normal show path runs, overwriting any earlier
        // scene.
        config.scenario = scene;
        return show(activity, listener);
    }
}
