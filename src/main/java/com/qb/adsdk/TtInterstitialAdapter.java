/*
 * Loads one interstitial template ad through TTAdSdk and acts as its own response. load requests a
 * single ad and reports this adapter through notifyLoaded; show renders the stored ad and displays
 * it once rendering succeeds. show depends on a prior successful load, since nativeAd is only set
 * in the load callback. Show failures reach the caller through onAdShowError, and the ad is
 * destroyed on dismiss or when the activity is no longer available.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.util.ActivityUtils;

import java.util.List;

public class TtInterstitialAdapter extends AdAdapter<AdInterstitialResponse.AdInterstitialInteractionListener,AdInterstitialResponse> implements AdInterstitialResponse {
    private TTNativeExpressAd nativeAd;

    @Override
    public void load() {
        QBAdLog.d("TTInterstitialAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        // Announces the request before the asynchronous call, so it is recorded ahead of any load
        // or error callback.
        notifyRequest();
        // Width falls back to 350 when there is no adParam or its width is not positive: a null
        // adParam gives 0, which becomes 350; height 0 is passed through unchanged.
        float expressViewAcceptedWidth = adParam == null ? 0 : adParam.getWidth();
        float expressViewAcceptedHeigth = 0;
        if (expressViewAcceptedWidth <= 0) expressViewAcceptedWidth = 350;
        // 创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewAcceptedWidth, expressViewAcceptedHeigth)
                .setImageAcceptedSize(640,320)
                .build();

        // 请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTInterstitialAdapter onError code({}) message({}) = ",code,message);
                notifyError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                QBAdLog.d("TTInterstitialAdapter onAdLoad");
                // A success callback with no ads becomes an error, so notifyLoaded is only reached
                // with nativeAd set.
                if (ads == null || ads.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                    return;
                }
                // Only the first ad is kept; the slot asks for one through setAdCount(1).
                nativeAd = ads.get(0);
                // The adapter itself is the AdInterstitialResponse handed to the caller.
                notifyLoaded(TtInterstitialAdapter.this);
            }
        });
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void sendWinNotification(int ecpm) {

    }

    @Override
    public void sendLossNotification(int winBidPrice, int lossReason, String adnId) {

    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void show(Activity activity, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Show start is recorded before the checks, so it is reported even when showing fails
        // below.
        notifyStartShow();
        if (nativeAd == null) {
            Err err = Err.AD_SHOW_FAIL_NO_OBJECT;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        if (!ActivityUtils.isAvailable(activity)) {
            // The loaded ad is released before the error is reported.
            nativeAd.destroy();
            Err err = Err.AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE;
            listener.onAdShowError(err.code, err.msg);
            return;
        }
        // Display does not happen here; it waits for onRenderSuccess below.
        nativeAd.render();
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                QBAdLog.d("TTInterstitialAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                QBAdLog.d("TTInterstitialAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                QBAdLog.d("TTInterstitialAdapter onRenderFail");
                listener.onAdShowError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                QBAdLog.d("TTInterstitialAdapter onRenderSuccess");
                // The activity is checked again because it may have closed while rendering ran.
                if (ActivityUtils.isAvailable(activity)) {
                    // 渲染成功后调用
                    nativeAd.showInteractionExpressAd(activity);
                } else {
                    listener.onAdShowError(-100, "Activity已关闭");
                    nativeAd.destroy();
                }
            }

            @Override
            public void onAdDismiss() {
                QBAdLog.d("TTInterstitialAdapter onAdDismiss");
                // The ad is released as soon as it is dismissed, before the caller hears of it.
                nativeAd.destroy();
                listener.onAdDismiss();
            }
        });
    }

    @Override
    public void show(Activity activity, String scenario, AdInterstitialResponse.AdInterstitialInteractionListener listener) {
        // Stores the scene on the shared config first so the plain show path runs with it.
        config.scenario = scenario;
        show(activity, listener);
    }

}
