/*
 * Loads one splash-screen ad through KsAdSDK and shows it at full size in a caller's container,
 * with the adapter serving as its own response. load checks the SDK and the numeric unit id and
 * reports the request. Once the SDK delivers a non-null ad, it stores that ad in splashAd and
 * calls notifyLoaded with this object. show requires the stored ad and asks the SDK for a view
 * bound to callbacks that relay click, start, end, skip and error events to the listener. It then
 * replaces the container's content with that view, and bid results go to the stored ad.
 */
package com.qb.adsdk.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

public class KsSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Null until onSplashScreenAdLoad supplies a non-null ad.
     */
    private KsSplashScreenAd splashAd;

    @Override
    public void load() {

        // getTimeout is only logged; the scene built below carries just the unit id.
        QBAdLog.d("ksSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }

        long unitId;
        try {
            // An unparsable id becomes 0 and fails the check below.
            unitId = Long.parseLong(getAdUnitId());
        } catch (Exception e) {
            unitId = 0L;
        }
        if (unitId == 0) {
            notifyError(-98, "广告配置代码位id异常");
            return;
        }


        // The request is reported only after both validation steps pass.
        notifyRequest();
        loadManager.loadSplashScreenAd(new KsScene.Builder(unitId).build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("ksSplashAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onRequestResult(int i) {
                // The request result value is only logged.
                QBAdLog.d("ksSplashAdapter onRequestResult {}", i);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                QBAdLog.d("ksSplashAdapter onSplashScreenAdLoad {}", ksSplashScreenAd);
                // A null ad is reported straight to the listener field with -99 and a null first
                // argument, not through notifyError.
                if (ksSplashScreenAd == null) {
                    listener.onError(null, -99, "没有广告");
                } else {
                    splashAd = ksSplashScreenAd;
                    notifyLoaded(KsSplashAdapter.this);
                }

            }
        });


    }

    @Override
    public int getECPM() {
        if (splashAd != null) {
            return splashAd.getECPM();
        }
        return 0;
    }

    @Override
    public void sendLossNotification(int ver, int winType, String currentType) {
        super.sendLossNotification(ver, winType, currentType);
        if (splashAd != null) {
            AdExposureFailedReason reason = new AdExposureFailedReason();
            reason.winEcpm = ver;
            int adnNetworkRitId = 0;
            // winType 1 reports 2 and any other value reports 0; ver fills winEcpm.
            switch (winType) {
                case 1:
                    adnNetworkRitId = 2;
                    break;
                case 3:
                    adnNetworkRitId = 0;
                    break;
            }
            splashAd.reportAdExposureFailed(adnNetworkRitId, reason);
        }
    }

    @Override
    public void sendWinNotification(int ver) {
        // After the base class runs, ver is set on the ad as its bid ecpm.
        super.sendWinNotification(ver);
        if (splashAd != null) {
            splashAd.setBidEcpm(ver);
        }
    }

    @Override
    public void show(ViewGroup viewGroup, AdSplashResponse.AdSplashInteractionListener listener) {
        // A missing ad and an ad the SDK no longer reports as enabled each send their Err code and
        // message and stop the show.
        if (splashAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        if (!splashAd.isAdEnable()) {
            Err err = Err.AD_SHOW_NOT_VALID;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        Context context = viewGroup.getContext();
        // An unavailable activity ends the show without any listener callback; a context that is
        // not an Activity skips this check.
        if (context instanceof Activity && !ActivityUtils.isAvailable((Activity) context)) {
            return;
        }
        // Each relay checks the listener for null, and both onAdShowEnd and onSkippedAd map to
        // onAdDismiss.
        View view = splashAd.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                QBAdLog.d("ksSplashAdapter onAdClicked");
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShowEnd() {
                QBAdLog.d("ksSplashAdapter onAdShowEnd");
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }

            @Override
            public void onAdShowError(int code, String extra) {
                QBAdLog.d("ksSplashAdapter onAdShowError {} {}", code, extra);
                if (listener != null) {
                    listener.onAdShowError(code, extra);
                }
            }

            @Override
            public void onAdShowStart() {
                QBAdLog.d("ksSplashAdapter onAdShowStart");
                if (listener != null) {
                    listener.onAdShow();
                }

            }

            // Download tips dialog events are only logged.
            @Override
            public void onDownloadTipsDialogCancel() {
                QBAdLog.d("ksSplashAdapter onDownloadTipsDialogCancel");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                QBAdLog.d("ksSplashAdapter onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                QBAdLog.d("ksSplashAdapter onDownloadTipsDialogShow");
            }

            @Override
            public void onSkippedAd() {
                QBAdLog.d("ksSplashAdapter onSkippedAd");
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        });

        // Existing children are cleared and the splash view gets MATCH_PARENT in both directions
        // so that it fills the container.
        viewGroup.removeAllViews();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
    }


}
