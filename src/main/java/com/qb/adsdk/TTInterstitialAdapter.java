/*
 * Wraps the Pangle (ByteDance open ad SDK) full-screen video ad as an interstitial adapter. load
 * requests one ad and keeps it when it arrives, then reports success or failure through the
 * AdAdapter notify methods. show checks that an ad was loaded and that the activity can be used,
 * connects the SDK's interaction callbacks to the caller's listener and shows the ad. The scene
 * overload records the scenario in config before calling the plain show.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

/**
 * 字节穿山甲全屏广告适配器
 */
public class TTInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener, AdInterstitialResponse>
        implements AdInterstitialResponse {

    private TTFullScreenVideoAd ttFullScreenAd;

    @Override
    public void load() {
        QBAdLog.d("TTInterstitialAdapter2 load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // The request is reported before the SDK call, so a failure inside the callback follows
        // its own request event.
        notifyRequest();

        AdSlotParams params = adParam;
        // The width falls back to 350 when there are no slot params or the width is 0 or less.
        // Height 0 is passed with it to the express size.
        float expectedWidth = params == null ? 0.0F : params.getWidth();
        if (expectedWidth <= 0.0F) {
            expectedWidth = 350.0F;
        }
        //穿山甲广告加载
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expectedWidth, 0.0F)
                .setImageAcceptedSize(640, 320)
                .build();

        // Both result paths report through callbacks: onError passes the SDK code and message to
        // notifyError, and a loaded ad is stored before notifyLoaded.
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTInterstitialAdapter2 onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                QBAdLog.d("TTInterstitialAdapter2 onFullScreenVideoAdLoad");
                ttFullScreenAd = ttFullScreenVideoAd;
                // Passes this adapter as the AdInterstitialResponse, so later show calls use the
                // stored ad.
                notifyLoaded(TTInterstitialAdapter.this);
            }

            @Override
            public void onFullScreenVideoCached() {
                QBAdLog.d("TTInterstitialAdapter2 onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                QBAdLog.d("TTInterstitialAdapter2 onFullScreenVideoCached");
            }
        });
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // The show start is reported before the checks below, so a refused show is still recorded
        // as started.
        notifyStartShow();

        // Without a loaded ad, the listener gets AD_SHOW_FAIL_NO_OBJECT and nothing is shown.
        if (ttFullScreenAd == null) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        // An activity that ActivityUtils rejects fails with AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE
        // before any listener is attached.
        if (!ActivityUtils.isAvailable(activity)) {
            listener.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code, Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
            return;
        }

        // Only show, bar click and close reach the caller's listener, as onAdShow, onAdClick and
        // onAdDismiss. Video complete and skip are only logged.
        ttFullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("TTInterstitialAdapter2 onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                QBAdLog.d("TTInterstitialAdapter2 onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                QBAdLog.d("TTInterstitialAdapter2 onAdClose");
                listener.onAdDismiss();
            }

            @Override
            public void onVideoComplete() {
                QBAdLog.d("TTInterstitialAdapter2 onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                QBAdLog.d("TTInterstitialAdapter2 onSkippedVideo");
            }
        });
        // The interaction listener is attached before this call, so the SDK's first callbacks
        // reach the caller.
        ttFullScreenAd.showFullScreenVideoAd(activity);
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int ecpm, int secondEcpm, String adnId) {
    }

    @Override
    public void sendWinNotification(int secondEcpm) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void show(Activity activity, String scene, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Stores the scene on config before delegating, so it is already set while the show runs.
        config.scenario = scene;
        show(activity, listener);
    }
}
