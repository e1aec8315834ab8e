/*
 * Loads native express ads from the TTAdSdk and wraps each for display. load builds an AdSlot from
 * adParam, requests ads and passes a non-empty list to the subclass's handleAdsLoaded; an empty or
 * null result becomes an error instead. TTNativeExpressResponse wraps one TTNativeExpressAd: show
 * registers dislike and interaction callbacks and then renders. On render success it places the
 * view in the container and remembers it, so a later show only re-attaches that view without
 * rendering again. Bidding hooks report an eCPM of 0 and ignore win and loss notices.
 */
package com.qb.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdResponseWrapper;

import java.util.List;

public abstract class TTNativeExpressAdapter<R> extends AdAdapter<AdNativeExpressResponse.AdNativeExpressInteractionListener, R> {

    @Override
    public void load() {
        QBAdLog.d("TTNativeExpressAdapter load unitId {}", getAdUnitId());
        // Request is reported before the asynchronous load, so it is counted even when loading
        // later fails.
        notifyRequest();

        // Without adParam the values are count 1, width -1 and height -2; the checks below turn
        // those width and height markers into 350 and 0, and any other size is passed through
        // unchanged.
        int adCount = adParam == null ? 1 : adParam.getSequence();
        float viewWidth = adParam == null ? -1.0F : adParam.getWidth();
        float viewHeight = adParam == null ? -2.0F : adParam.getHeight();

        if (viewWidth == -1.0F) {
            viewWidth = 350;
        }
        if (viewHeight == -2.0F) {
            viewHeight = 0;
        }

        AdSlot slot = new AdSlot.Builder().setCodeId(getAdUnitId())
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(viewWidth, viewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        // Uses the adapter's context; results arrive through the listener, one callback per
        // request.
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                QBAdLog.d("TTNativeExpressAdapter onError code({}) message({}) = ", code, message);
                TTNativeExpressAdapter.this.notifyError(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("TTNativeExpressAdapter onNativeExpressAdLoad size {} ", ads == null ? 0 : ads.size());
                }
                // A null or empty list is reported as error -30002, so handleAdsLoaded never sees
                // an empty list.
                if (ads == null || ads.isEmpty()) {
                    TTNativeExpressAdapter.this.notifyError(-30002, "暂无广告");
                    return;
                }
                handleAdsLoaded(ads);
            }
        });
    }

    /**
     * Subclasses turn the non-empty TT list into the result type R and notify listeners
     * themselves.
     */
    public abstract void handleAdsLoaded(List<TTNativeExpressAd> ads);

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(int ecpm) {

    }

    @Override
    public void sendLossNotification(int ecpm, int winEcpm, String adn) {

    }

    /**
     * Holds per-ad display state: renderedView stays null until the first successful render.
     */
    public static class TTNativeExpressResponse extends AdResponseWrapper implements AdNativeExpressResponse {

        private TTNativeExpressAd expressAd;
        private View renderedView;
        private AdInfo adParam;

        public TTNativeExpressResponse(AdAdapter<?, ?> adapter, TTNativeExpressAd expressAd, AdInfo adParam) {
            super(adapter);
            this.expressAd = expressAd;
            this.adParam = adParam;
        }

        @Override
        public void show(final ViewGroup container, String scenario, final AdNativeExpressInteractionListener listener) {
            // Writes the scenario into the shared adParam, which must be non-null, before showing.
            adParam.scenario = scenario;
            show(container, listener);
        }

        @Override
        public void show(final ViewGroup container, final AdNativeExpressInteractionListener listener) {
            Context context = container.getContext();

            // The Activity is found by unwrapping ContextWrapper layers; if none is found, the
            // finishing check, view reuse and dislike setup are all skipped, but rendering still
            // happens.
            final Activity activity = getActivity(context);
            if (activity != null) {
                if (activity.isFinishing()) {
                    return;
                }

                // Re-show path: the earlier view is moved from its old parent into this container
                // and the method returns, so the listener passed in this call is not attached and
                // no new render occurs.
                if (renderedView != null) {
                    container.removeAllViews();
                    ViewParent parent = renderedView.getParent();
                    if (parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(renderedView);
                    }
                    container.addView(renderedView);
                    return;
                }

                // Choosing a dislike reason detaches the express view from its parent and reports
                // a dismiss to the listener.
                expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        QBAdLog.d("TTNativeExpressAdapter onSelected");
                        View view = expressAd.getExpressAdView();
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        listener.onAdDismiss(TTNativeExpressResponse.this);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {
                    }
                });
            }
            // Must be set before render below, since render triggers these callbacks.
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    QBAdLog.d("TTNativeExpressAdapter onAdClicked");

                    listener.onAdClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    QBAdLog.d("TTNativeExpressAdapter onAdShow");

                    listener.onAdShow();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    QBAdLog.d("TTNativeExpressAdapter onRenderFail");

                    listener.onAdShowError(code, msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    QBAdLog.d("TTNativeExpressAdapter onRenderSuccess");

                    // Detaching first is needed because a View can have only one parent; addView
                    // would throw otherwise.
                    View expressView = expressAd.getExpressAdView();
                    if (expressView.getParent() != null) {
                        ((ViewGroup) expressView.getParent()).removeView(expressView);
                    }
                    container.removeAllViews();
                    container.addView(expressView);

                    // Stores the callback's view argument, which is what the re-show path adds
                    // later.
                    renderedView = view;
                }

            });

            // Starts rendering; success or failure arrives asynchronously through the listener set
            // above.
            expressAd.render();
        }

        @Override
        public void destroy() {
            // Releases the TT ad; renderedView is kept, so a later show would still re-attach it.
            if (expressAd != null) {
                expressAd.destroy();
            }
        }

        /**
         * Walks getBaseContext until an Activity is found; an application context or any
         * non-wrapper ends the loop with null.
         */
        private Activity getActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
