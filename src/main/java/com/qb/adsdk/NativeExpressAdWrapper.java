/*
 * Wraps a native template ad response so that showing it routes interaction callbacks through
 * InteractionListenerWrapper, which informs the AdEventReporter and then forwards each event to
 * the caller's listener. When a QBBaseAd is supplied, a show or a show error calls its isReady,
 * which can start the next background load. destroy passes straight through to the wrapped
 * response.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;

public class NativeExpressAdWrapper extends BaseAdResponseWrapper implements AdNativeExpressResponse {

    private AdNativeExpressResponse delegate;
    /**
     * Set only by the four-argument constructor; with the three-argument one it stays null and
     * shows never poll the ad unit.
     */
    private QBBaseAd baseAd;

    public NativeExpressAdWrapper(AdNativeExpressResponse response, AdInfo adRequest, AdEventReporter adLoader) {
        super(adRequest, adLoader, response);
        this.delegate = response;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void show(ViewGroup container, AdNativeExpressInteractionListener listener) {
        // A new listener wrapper is built on each show, carrying the current baseAd.
        delegate.show(container, new InteractionListenerWrapper(listener, adRequest, delegate, adLoader, baseAd));
    }

    @Override
    public void show(ViewGroup container, String scene, AdNativeExpressInteractionListener listener) {
        delegate.show(container, scene, new InteractionListenerWrapper(listener, adRequest, delegate, adLoader, baseAd));
    }

    public static class InteractionListenerWrapper extends BaseAdResponseWrapper.AdListenerWrapper implements AdNativeExpressInteractionListener {
        AdNativeExpressInteractionListener wrappedListener;
        private QBBaseAd baseAd;

        public InteractionListenerWrapper(AdNativeExpressInteractionListener listener, AdInfo adRequest, AdResponse delegate, AdEventReporter adLoader, QBBaseAd baseAd) {
            super(adRequest, delegate, adLoader);
            this.wrappedListener = listener;
            this.baseAd = baseAd;
        }

        @Override
        public void onAdClick() {
            // On each event the reporter is told before the caller's listener, and a null reporter
            // or listener is simply skipped.
            if (adLoader != null) {
                adLoader.onLoaded(adRequest, delegate);
            }
            if (wrappedListener != null) {
                wrappedListener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss(AdNativeExpressResponse response) {
            if (adLoader != null) {
                adLoader.onCached(adRequest, delegate);
            }
            if (wrappedListener != null) {
                wrappedListener.onAdDismiss(response);
            }
        }

        @Override
        public void onAdShow() {
            if (adLoader != null) {
                adLoader.onBidResult(adRequest, delegate);
            }
            if (wrappedListener != null) {
                wrappedListener.onAdShow();
            }
            // Polling the ad unit after display refreshes its cached result or starts a reload for
            // the next show.
            if (baseAd != null) {
                baseAd.isReady();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            if (wrappedListener != null) {
                wrappedListener.onAdShowError(code, msg);
            }
            // A failed show also polls the ad unit, giving it a chance to fetch a replacement.
            if (baseAd != null) {
                baseAd.isReady();
            }
        }
    }

    /**
     * Used when the wrapper should drive reloads of the owning ad unit through baseAd.
     */
    public NativeExpressAdWrapper(AdNativeExpressResponse response, AdInfo adRequest, AdEventReporter adLoader, QBBaseAd baseAd) {
        super(adRequest, adLoader, response);
        this.delegate = response;
        this.baseAd = baseAd;
    }
}
