/*
 * Loads Baidu feed ads and lets subclasses decide how to report the list. load() builds a native
 * manager, applies an optional width from adParam, and requests feed ads. A non-empty result goes
 * to the abstract onLoaded, and an empty result or any SDK failure goes to notifyError.
 * NativeAdWrapper is the per-ad response subclasses report: on show it registers the container for
 * clicks and exposure and adds a rendered feed view to the container. At the adapter level eCPM is
 * 0 and the bidding hooks do nothing; each wrapper handles eCPM and bidding for its own response.
 */
package com.qb.adsdk.baidusplash;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.qb.adsdk.AdInfo;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNativeAdapter<R> extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {
    /**
     * Created anew on each load(), replacing the manager from an earlier call.
     */
    protected BaiduNativeManager nativeManager;

    @Override
    public void load() {
        QBAdLog.d("BdNativeVideoAdapter load unitId {}", getAdUnitId());
        notifyRequest();

        nativeManager = new BaiduNativeManager(context, getAdUnitId());

        // The width is cast to int, dropping any fraction, so 360.7 becomes 360. Without adParam
        // it is 0, and 0 leaves the builder's width unset.
        int reqWidth = adParam == null ? 0 : (int) adParam.getWidth();

        RequestParameters.Builder builder = new RequestParameters.Builder();
        if (reqWidth != 0) {
            builder.setWidth(reqWidth);
        }
        // The policy value 1 is passed as given to the request builder.
        RequestParameters parameters = builder.downloadAppConfirmPolicy(1).build();
        nativeManager.setCacheVideoOnlyWifi(true);
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> datas) {
                QBAdLog.d("BdNativeVideoAdapter onNativeLoad size" + (datas == null ? 0 : datas.size()));
                // A null or empty list is treated as no fill, so onLoaded never receives an empty
                // list; that is what lets subclasses read element 0.
                if (datas != null && !datas.isEmpty()) {
                    onLoaded(datas);
                } else {
                    notifyError(-30002, "暂无广告");
                }

            }

            @Override
            public void onNativeFail(int i, String s) {
                QBAdLog.d("BdNativeVideoAdapter onError code({}) message({}) = ", i, s);
                // A failure and a no-fill (onNoAd) both pass the SDK code and message unchanged to
                // notifyError.
                notifyError(i, s);
            }

            @Override
            public void onLpClosed() {
                QBAdLog.d("BdNativeVideoAdapter onLpClosed");
            }

            @Override
            public void onVideoDownloadSuccess() {
                QBAdLog.d("BdNativeVideoAdapter onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                QBAdLog.d("BdNativeVideoAdapter onVideoDownloadFailed");
            }

            @Override
            public void onNoAd(int i, String s) {
                QBAdLog.d("BdNativeVideoAdapter onNoAd code({}) message({}) = ", i, s);
                notifyError(i, s);
            }
        });
    }

    @Override
    public int getECPM() {
        // The adapter itself reports no price; per-ad eCPM comes from NativeAdWrapper.getECPM.
        return 0;
    }

    @Override
    public void sendLossNotification(int winnerPrice, int lossReason, String slotId) {
    }

    @Override
    public void sendWinNotification(int price) {
    }

    /**
     * Called only with a non-null, non-empty list; implementations must call notifyLoaded with
     * their response type.
     */
    public abstract void onLoaded(List<NativeResponse> data);

    /**
     * Binds one native response to a container for display, with eCPM and bidding for that
     * response. It holds the adapter through the base wrapper and shares the adapter's config.
     */
    public static class NativeAdWrapper extends AdResponseWrapper implements AdNativeExpressResponse {

        private NativeResponse nativeResponse;
        private AdInfo config;

        public NativeAdWrapper(AdAdapter<?, ?> adapter, NativeResponse nativeResponse, AdInfo config) {
            super(adapter);
            this.nativeResponse = nativeResponse;
            this.config = config;
        }

        @Override
        public void show(ViewGroup container, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // The rendered view is built with the container's context.
            Context context = container.getContext();

            List<View> clickViews = new ArrayList<>();
            // The same one-element list, holding only the container, is passed as both view lists,
            // so the whole container handles interaction.
            clickViews.add(container);
            nativeResponse.registerViewForInteraction(container, clickViews, clickViews, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdUnionClick() {
                    QBAdLog.d("BdNativeVideoAdapter onAdUnionClick");
                }

                @Override
                public void onADExposed() {
                    QBAdLog.d("BdNativeVideoAdapter onAdShow");
                    // The listener is not null-checked, so show() must be given a non-null
                    // listener.
                    listener.onAdShow();
                }

                @Override
                public void onADExposureFailed(int i) {
                    QBAdLog.d("BdNativeVideoAdapter onADExposureFailed:" + i);
                    // An exposure failure is reported as code -20001. The SDK's own code i is only
                    // logged.
                    listener.onAdShowError(-20001, "广告渲染失败");
                }

                @Override
                public void onAdClick() {
                    QBAdLog.d("BdNativeVideoAdapter onAdClicked");
                    listener.onAdClick();
                }

                @Override
                public void onADStatusChanged() {
                    QBAdLog.d("BdNativeVideoAdapter onADStatusChanged");
                }
            });

            // A new view is created on each show and added to the container without removing
            // existing children, so repeated shows add more views.
            FeedNativeView feedNativeView = new FeedNativeView(context);
            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            // The cast requires the response to be an XAdNativeResponse; any other implementation
            // throws ClassCastException.
            feedNativeView.setAdData((XAdNativeResponse) nativeResponse);
            container.addView(feedNativeView);
        }

        @Override
        public void show(ViewGroup container, String scene, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
            // The scene is written to the config shared with the adapter and its other wrappers.
            config.scenario = scene;
            show(container, listener);
        }

        @Override
        public void destroy() {
        }

        @Override
        public int getECPM() {
            // Null or empty level text yields 0, and otherwise it is parsed, so "120" gives 120.
            // Non-numeric text throws NumberFormatException.
            String ecpmLevel = nativeResponse.getECPMLevel();
            if (TextUtils.isEmpty(ecpmLevel)) {
                return 0;
            }
            return Integer.valueOf(ecpmLevel);
        }


        @Override
        public void sendLossNotification(int winnerPrice, int lossReason, String slotId) {
            // The base wrapper gets the loss details, and the SDK response gets the fixed string
            // "203".
            super.sendLossNotification(winnerPrice, lossReason, slotId);
            if (nativeResponse != null) {
                nativeResponse.biddingFail("203");
            }
        }

        @Override
        public void sendWinNotification(int price) {
            super.sendWinNotification(price);
            if (nativeResponse != null) {
                // The price is sent as a decimal string, so 90 becomes "90".
                nativeResponse.biddingSuccess(String.valueOf(price)); //填入实际的竞胜价格
            }
        }
    }
}
