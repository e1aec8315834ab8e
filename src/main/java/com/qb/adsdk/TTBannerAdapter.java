/*
 * Loads one banner express ad through the bytedance open ad SDK and renders it into a caller's
 * container. load first reports the request, then asks for a single ad sized from adParam. It
 * keeps the first returned ad and reports either the load or an error to the base adapter. show
 * must follow a successful load: it sets the slide interval, hooks the dislike and interaction
 * callbacks, and swaps the rendered view into the container. The bidding hooks report no price and
 * do nothing.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;

import java.util.List;

public class TTBannerAdapter extends AdAdapter<AdBannerResponse.AdBannerInteractionListener, AdBannerResponse> implements AdBannerResponse {

    private TTNativeExpressAd expressAd;

    @Override
    public void load() {
        QBAdLog.d("TTBannerAdapter load unitId {} timeout {}", getAdUnitId(), getTimeout());
        notifyRequest();

        // Without adParam, the express size stays 0 by 0.
        float width = 0, height = 0;
        if (adParam != null) {
            width = adParam.getWidth();
            height = adParam.getHeight();
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        // Each load creates a new native loader bound to the adapter's context.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTBannerAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                QBAdLog.d("TTBannerAdapter onNativeExpressAdLoad");
                // 可以做一些广告集合非空判断
                if (ads == null || ads.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                } else {
                    // Only the first ad is kept, which matches the ad count of 1 requested above.
                    expressAd = ads.get(0);
                    notifyLoaded(TTBannerAdapter.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    @Override
    public void setRefreshInterval(int refreshSeconds) {
        if (expressAd != null) {
            expressAd.setSlideIntervalTime(refreshSeconds * 1000);
        }
    }

    @Override
    public int getECPM() {
        // Always reports an eCPM of 0.
        return 0;
    }

    @Override
    public void sendWinNotification(int price) {

    }

    @Override
    public void sendLossNotification(int lossPrice, int reason, String adnId) {

    }

    @Override
    public void show(final ViewGroup container, final AdBannerInteractionListener listener) {
        // This dereferences expressAd, so show must follow a successful load; the 30-second
        // interval replaces any value set earlier through setRefreshInterval.
        expressAd.setSlideIntervalTime(30 * 1000);
        expressAd.render();

        // The container's context is cast to Activity for the dislike callback; the null check
        // skips that callback when there is no context.
        Activity activity = (Activity) container.getContext();
        if (activity != null) {
            expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike option empties the container and reports a dismissal.
                    container.removeAllViews();
                    listener.onAdDismiss();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onShow() {
                }
            });
        }

        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                QBAdLog.d("TTBannerAdapter onAdClicked");
                listener.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                QBAdLog.d("TTBannerAdapter onAdShow");
                listener.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                QBAdLog.d("TTBannerAdapter onRenderFail");
                // A render failure surfaces as a show error carrying the SDK's code and message.
                listener.onAdShowError(code, msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                QBAdLog.d("TTBannerAdapter onRenderSuccess");
                // On a successful render, the ad view replaces the container's existing views.
                container.removeAllViews();
                container.addView(view);
            }
        });
    }
}
