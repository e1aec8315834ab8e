/*
 * Wraps a full-screen video response so that each show call passes the delegate a listener wrapper
 * instead of the caller's listener. That wrapper reports click, show and dismiss to the
 * AdEventReporter, through onLoaded, onBidResult and onCached respectively, before relaying each
 * event to the caller's listener. After a dismiss it also calls isReady on the optional QBBaseAd.
 * adRequest, adLoader and delegate in the listener wrapper come from the base classes.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdResponse;

public class FullVideoResponseWrapper extends BaseAdResponseWrapper implements AdFullVideoResponse {

    private AdFullVideoResponse delegate;
    private QBBaseAd baseAd;

    /**
     * Without a baseAd, the field stays null and onAdDismiss skips the isReady call.
     */
    public FullVideoResponseWrapper(AdFullVideoResponse response, AdInfo info, AdEventReporter loader) {
        super(info, loader, response);
        this.delegate = response;
    }

    public FullVideoResponseWrapper(AdFullVideoResponse response, AdInfo info, AdEventReporter loader, QBBaseAd baseAd) {
        super(info, loader, response);
        this.delegate = response;
        this.baseAd = baseAd;
    }

    @Override
    public boolean show(Activity activity, AdFullVideoInteractionListener listener) {
        // A new listener wrapper is built per show; the delegate goes in as the AdResponse that
        // the reporter receives.
        return delegate.show(activity, new FullVideoListenerWrapper(listener, adRequest, delegate, adLoader, baseAd));
    }

    @Override
    public boolean show(Activity activity, String scenario, AdFullVideoInteractionListener listener) {
        return delegate.show(activity, scenario, new FullVideoListenerWrapper(listener, adRequest, delegate, adLoader, baseAd));
    }

    public static class FullVideoListenerWrapper extends AdListenerWrapper implements AdFullVideoInteractionListener {

        AdFullVideoInteractionListener listener;
        QBBaseAd baseAd;

        public FullVideoListenerWrapper(AdFullVideoInteractionListener listener, AdInfo represent, AdResponse adress, AdEventReporter loader, QBBaseAd baseAd) {
            super(represent, adress, loader);
            this.listener = listener;
            this.baseAd = baseAd;
        }

        @Override
        public void onAdClick() {
            // The reporter is told before the caller's listener, and a null loader or listener is
            // skipped.
            if (adLoader != null) {
                adLoader.onLoaded(adRequest, delegate);
            }
            if (listener != null) listener.onAdClick();
        }

        @Override
        public void onAdDismiss() {
            if (adLoader != null) {
                adLoader.onCached(adRequest, delegate);
            }
            if (listener != null) listener.onAdDismiss();
            // Runs after the caller's dismiss; the return value of isReady is discarded.
            if (baseAd != null) baseAd.isReady();
        }

        @Override
        public void onAdShow() {
            if (adLoader != null) {
                adLoader.onBidResult(adRequest, delegate);
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(int code, String message) {
            // Show errors, skips and completion are only relayed, and the reporter is not told.
            if (listener != null) listener.onAdShowError(code, message);
        }

        @Override
        public void onSkip() {
            if (listener != null) listener.onSkip();
        }

        @Override
        public void onVideoComplete() {
            if (listener != null) listener.onVideoComplete();
        }

    }

}
