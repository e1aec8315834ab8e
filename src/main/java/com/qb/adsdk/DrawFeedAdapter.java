/*
 * Loads draw-feed express video ads through TTAdSdk and exposes each one as an
 * AdDrawVideoResponse. load checks the context, reports the request and builds a full-screen
 * AdSlot. It then hands the SDK result to notifyError or notifyLoaded from the AdAdapter base.
 * Each loaded TTNativeExpressAd is wrapped in a TTDrawVideoResponse, whose show sets listeners,
 * calls render and puts the rendered view into the caller's container once rendering succeeds. No
 * bidding price is reported, and win or loss notifications are ignored.
 */
package com.qb.adsdk;

import com.qb.adsdk.constant.Err;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdDrawVideoResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;
import com.qb.adsdk.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawFeedAdapter extends AdAdapter<AdDrawVideoResponse.AdDrawVideoInteractionListener, List<AdDrawVideoResponse>> {

    @Override
    public void load() {
        QBAdLog.d("TTDrawVideoAdapter load unitId {}", getAdUnitId());
        // The number of ads requested comes from the slot params' sequence; with no params, one ad
        // is asked for.
        AdSlotParams adSlotParams = adParam;
        int count = 1;
        if (null != adSlotParams) {
            count = adSlotParams.getSequence();
        }
        // createAdNative below casts context to Activity, so a non-Activity context is rejected
        // with NO_ACTIVITY before notifyRequest is sent.
        if (!isActivityContext()) {
            notifyError(Err.Code.NO_ACTIVITY, "不支持非Activity请求广告");
            return;
        }

        notifyRequest();
        // The express view is requested at the full screen size, converted from pixels by
        // DensityUtils.px2dip.
        float width = DensityUtils.px2dip(context, DensityUtils.getScreenWidth(context));
        float height = DensityUtils.px2dip(context, DensityUtils.getScreenHeight(context));
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getAdUnitId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(width,height)
                .setAdCount(count)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(((Activity) context));
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {

                QBAdLog.d("TTDrawVideoAdapter onError code({}) message({}) = ", code, message);
                notifyError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                QBAdLog.d("TTDrawVideoAdapter onNativeExpressAdLoad size" + (ads == null ? 0 : ads.size()));
                // A null or empty result is reported as error -30002 rather than as an empty
                // loaded list, so notifyLoaded only receives at least one response.
                if (ads == null || ads.isEmpty()) {
                    notifyError(-30002, "暂无广告");
                } else {
                    List<AdDrawVideoResponse> adInfos = new ArrayList<>(ads.size());
                    for (TTNativeExpressAd ttAd : ads) {
                        // Each wrapper is built with this adapter as its owning AdAdapter.
                        adInfos.add(new TTDrawVideoResponse(DrawFeedAdapter.this, ttAd, config));
                    }
                    notifyLoaded(adInfos);
                }
            }
        });
    }

    @Override
    public int getECPM() {
        // No price is available from this path, so 0 is reported and the bid notifications below
        // do nothing.
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winPlatform) {}

    @Override
    public void sendWinNotification(int secondPrice) {}

    /**
     * Holds one loaded express ad; destroy releases it, and show renders it into a container and
     * forwards render, show and click events to the caller's listener.
     */
    public static class TTDrawVideoResponse extends AdResponseWrapper implements AdDrawVideoResponse {

        private TTNativeExpressAd ttAd;

        public TTDrawVideoResponse(AdAdapter<?, ?> adapter, TTNativeExpressAd ttAd, AdInfo adRequest) {
            super(adapter);
            this.ttAd = ttAd;
        }

        @Override
        public void destroy() {
            if (null != ttAd) {
                ttAd.destroy();
            }
        }

        @Override
        public void show(ViewGroup container, AdDrawVideoResponse.AdDrawVideoInteractionListener listener) {

            // Every video callback is empty, but a video listener is still attached before render
            // is called.
            ttAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                }

                @Override
                public void onVideoAdStartPlay() {
                }

                @Override
                public void onVideoAdPaused() {
                }

                @Override
                public void onVideoAdContinuePlay() {
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                }

                @Override
                public void onVideoAdComplete() {
                }

                @Override
                public void onClickRetry() {
                }
            });

            ttAd.setCanInterruptVideoPlay(true);

            //设置视频广告的交互监听
            ttAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {                 @Override

                public void onRenderSuccess(View view, float v, float v1) {
                    QBAdLog.d("TTDrawVideoAdapter onRenderSuccess");
                    // The SDK's own express view is used rather than the callback's view argument.
                    // A View can have only one parent, so it is detached from any previous parent
                    // first; this keeps addView from throwing when show runs again. The container
                    // is then cleared so the ad view becomes its only child.
                    View videoView = ttAd.getExpressAdView();
                    if(videoView.getParent() != null) {
                        ((ViewGroup)videoView.getParent()).removeView(videoView);
                    }

                    container.removeAllViews();
                    container.addView(videoView);
                }                 @Override

                public void onRenderFail(View view, String s, int i) {
                    QBAdLog.d("TTDrawVideoAdapter onRenderFail");

                    // A render failure reaches the caller as a show error carrying the SDK's code
                    // and message.
                    listener.onAdShowError(i, s);
                }                 @Override

                public void onAdShow(View view, int i) {
                    QBAdLog.d("TTDrawVideoAdapter onAdShow");

                    listener.onAdShow();
                }                 @Override

                public void onAdClicked(View view, int i) {
                    QBAdLog.d("TTDrawVideoAdapter onAdClicked");

                    listener.onAdClick();
                }             });

            // render is called last, so both listeners are already set when the SDK reports render
            // success or failure.
            ttAd.render();
        }
    }
}
