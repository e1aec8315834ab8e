/*
 * Adapts the GroMore mediation splash ad to the SDK's AdSplashResponse contract. load refreshes
 * user info, requires an Activity context and sizes the ad from adParam or the screen. It then
 * loads the ad with the shared network request info and the adapter timeout, and reports timeout,
 * failure or success through the base adapter's notify methods. show checks the ad and, when the
 * container belongs to an Activity, that the Activity is usable. It then attaches a listener that
 * forwards show, failure, click, skip and dismiss events, and renders the ad into the given
 * container.
 */
package com.qb.adsdk.gromore;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.GroMoreAdPlatform;
import com.qb.adsdk.util.ActivityUtils;
import com.qb.adsdk.util.DensityUtils;

public class GroMoreSplashAdapter extends GroMoreBaseAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse>
        implements AdSplashResponse {
    /**
     * Set by load before the load finishes. It is null only if load returned early or never ran.
     */
    private TTSplashAd splashAd;

    @Override
    public void load() {
        // Runs before the Activity check, so user info is refreshed even when the request is then
        // rejected.
        GroMoreAdPlatform.tryForceGroMoreSdkToUpdateUserInfo(context);

        QBAdLog.d("GroMoreSplashAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());

        if (!isActivityContext()) {
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }
        notifyRequest();
        int widthScreen = DensityUtils.getScreenWidth(context);
        int heightScreen = DensityUtils.getScreenHeight(context);
        // With no adParam the ad fills the screen. Otherwise adParam's size is used, except that a
        // width of -1 or a height of -2 is replaced by the screen dimension. Example: an adParam
        // of 720 by -2 on a 1080 by 2340 screen gives 720 by 2340.
        int imageWidth = adParam == null ? widthScreen : (int) adParam.getWidth();
        int imageHeight = adParam == null ? heightScreen : (int) adParam.getHeight();
        if (imageWidth == -1) {
            imageWidth = widthScreen;
        }
        if (imageHeight == -2) {
            imageHeight = heightScreen;
        }

        splashAd = new TTSplashAd((Activity) context, getAdUnitId());

        // 初始化splash
        AdSlot adSlot = new AdSlot.Builder()
                .setImageAdSize(imageWidth, imageHeight)
                .setSplashButtonType(1)
                .setDownloadType(1)
                .build();
        QBAdLog.d("GroMoreSplashAdapter#load: {} {}", GroMoreAdPlatform.gmNetworkRequestInfo.mAppId,
                GroMoreAdPlatform.gmNetworkRequestInfo.mAdNetworkSlotId);

        // The request info is a static on GroMoreAdPlatform, shared by every splash load, and is
        // passed together with the adapter timeout.
        splashAd.loadAd(adSlot, GroMoreAdPlatform.gmNetworkRequestInfo, new TTSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                // A timeout is reported with the fixed code -200, through the same notifyError
                // path as a failed load.
                int code = -200;
                String m = "物理位超时";
                QBAdLog.d("GroMoreSplashAdapter onError code({}) message({}) = ", code, m);
                notifyError(code, m);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                int code = adError.code;
                String message = adError.message;

                QBAdLog.d("GroMoreSplashAdapter onError code({}) message({}) = ", code, message);

                notifyError(code, message);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                QBAdLog.d("GroMoreSplashAdapter onSplashScreenAdLoad");
                notifyLoaded(GroMoreSplashAdapter.this);
            }
        }, getTimeout());

        // Assigned before any load callback fires, so it is set even if the load later fails or
        // times out.
        loadedAd = splashAd;
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener callback) {

        if (splashAd == null) {
            callback.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }
        Context context = container.getContext();
        // The availability check applies only when the container's context is an Activity. Any
        // other context goes straight to showing.
        if (context instanceof Activity) {
            if (!ActivityUtils.isAvailable((Activity) context)) {
                callback.onAdShowError(Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.code,
                        Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE.msg);
                return;
            }
        }
        final AdSplashInteractionListener cb = callback;
        TTSplashAdListener cbImpl = new TTSplashAdListener() {
            @Override
            public void onAdShow() {
                QBAdLog.d("GroMoreSplashAdapter onAdShow");
                cb.onAdShow();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                int code = adError.code;
                String message = adError.message;
                QBAdLog.d("GroMoreSplashAdapter onFullVideoAdShowFail code({}) message({}) = ", code, message);
                cb.onAdShowError(code, message);
            }

            @Override
            public void onAdClicked() {
                QBAdLog.d("GroMoreSplashAdapter onAdClicked");
                cb.onAdClick();
            }

            @Override
            public void onAdSkip() {
                // A skip and a normal dismiss both report onAdDismiss, so the caller cannot tell
                // them apart.
                QBAdLog.d("GroMoreSplashAdapter onAdSkip");
                cb.onAdDismiss();
            }

            @Override
            public void onAdDismiss() {
                QBAdLog.d("GroMoreSplashAdapter onAdDismiss");
                cb.onAdDismiss();
            }
        };

        // The listener is attached before showAd, so events raised during the show are delivered.
        splashAd.setTTAdSplashListener(cbImpl);

        markShown();
        splashAd.showAd(container);
    }


    @Override
    public int getECPM() {
        // No eCPM is read from the ad; 0 is returned.
        return 0;
    }
    @Override
    public void sendLossNotification(int winnerEcpm, int reason, String adnId) {
    }
    @Override
    public void sendWinNotification(int price) {
    }

}
