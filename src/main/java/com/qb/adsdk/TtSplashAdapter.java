/*
 * Loads and shows a splash ad through TTAdSdk. load waits until the platform registered as csj has
 * finished async init. Then loadSplashAd builds an AdSlot sized from the ad param or the screen
 * and requests the ad with the adapter's timeout. On success the adapter stores the TTSplashAd and
 * passes itself to notifyLoaded. show later attaches that ad's view and forwards clicks, shows and
 * dismissals.
 */
package com.qb.adsdk;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdPlatformRegistry;
import com.qb.adsdk.util.DensityUtils;

public class TtSplashAdapter extends AdAdapter<AdSplashResponse.AdSplashInteractionListener, AdSplashResponse> implements AdSplashResponse {

    /**
     * Kept in a field so the callback can unregister itself from the platform once it fires.
     */
    private AdPlatform.SuccessListener success;
    /**
     * Set only in onSplashAdLoad; show reports AD_SHOW_FAIL_NO_OBJECT while it is null.
     */
    private TTSplashAd splashAd;

    private void loadSplashAd() {
        // Because notifyRequest is called here, a load that waits on platform init announces its
        // request only after init completes.
        notifyRequest();
        int windowWidth = DensityUtils.getScreenWidth(context);
        int windowHeight = DensityUtils.getScreenHeight(context);
        // Sizes come from adParam, cast to int; with no adParam the screen size is used. A width
        // of -1 or a height of -2 also falls back to the screen: for example, width -1 on a 1080
        // px screen gives 1080.
        int expectedWidth = (int) (adParam == null ? windowWidth : adParam.getWidth());
        int expectedHeight = (int) (adParam == null ? windowHeight : adParam.getHeight());
        if (expectedWidth == -1) {
            expectedWidth = windowWidth;
        }
        if (expectedHeight == -2) {
            expectedHeight = windowHeight;
        }

        // The express view size is given in dp converted from pixels, while the image size below
        // stays in pixels.
        float expressViewWidth = DensityUtils.px2dip(context, expectedWidth);
        float expressViewHeight = DensityUtils.px2dip(context, expectedHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(expectedWidth, expectedHeight)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTSplashAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onTimeout() {
                QBAdLog.d("TTSplashAdapter onTimeout");
                // A timeout is reported as -30000 and a null ad as -20000, apart from the SDK
                // codes passed through onError.
                notifyError(-30000, "拉取广告超时");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                QBAdLog.d("TTSplashAdapter onAdLoad");
                if (ttSplashAd == null) {
                    notifyError(-20000, "暂无广告");
                    return;
                }
                splashAd = ttSplashAd;
                // The adapter itself is the loaded response, since it implements AdSplashResponse.
                notifyLoaded(TtSplashAdapter.this);
            }
        }, getTimeout());

    }

    @Override
    public void load() {
        QBAdLog.d("TTSplashAd load unitId {} timeout {}", getAdUnitId(), getTimeout());
        final AdPlatform platform = AdPlatformRegistry.getPlatform("csj");
        // If async init has not finished, loading is deferred to a success listener.
        if (platform.isAsynSuccess()) {
            loadSplashAd();
        } else {
            success = new AdPlatform.SuccessListener() {
                @Override
                public void onSuccess() {
                    if (success != null) {
                        // The listener unregisters itself before loading, so the platform drops it
                        // after this call.
                        platform.unRegisterSuccessListener(success);
                    }
                    loadSplashAd();
                }
            };
            platform.registerSuccessListener(success);
        }
    }

    @Override
    public void show(ViewGroup viewGroup, final AdSplashResponse.AdSplashInteractionListener listener) {
        if (splashAd == null) {
            // Showing before a successful load fails at once through the caller's listener.
            listener.onAdShowError(Err.AD_SHOW_FAIL_NO_OBJECT.code, Err.AD_SHOW_FAIL_NO_OBJECT.msg);
            return;
        }

        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                QBAdLog.d("TTSplashAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                QBAdLog.d("TTSplashAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onAdSkip() {
                QBAdLog.d("TTSplashAdapter onAdSkip");
                listener.onAdDismiss();
            }

            @Override
            public void onAdTimeOver() {
                QBAdLog.d("TTSplashAdapter onAdTimeOver");
                listener.onAdDismiss();
            }
        });
        View splashView = splashAd.getSplashView();
        // The container is cleared so the splash view is its only child.
        viewGroup.removeAllViews();
        viewGroup.addView(splashView);
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int winECPM, int loseReason, String adnId) {

    }

}
