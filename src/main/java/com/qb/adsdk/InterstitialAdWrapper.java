/*
 * Wraps an interstitial response so that showing it routes interaction callbacks through a
 * tracking listener. The tracking listener first notifies the event reporter and then the caller's
 * listener; after a dismissal it also calls the optional QBBaseAd. destroy and both show overloads
 * delegate to the wrapped response.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdResponse;

public class InterstitialAdWrapper extends BaseAdResponseWrapper implements AdInterstitialResponse {

    private AdInterstitialResponse delegate;
    private QBBaseAd baseAd;

    public InterstitialAdWrapper(AdInterstitialResponse delegate, AdInfo adInfo,
                                 AdEventReporter adLoader, QBBaseAd baseAd) {
        super(adInfo, adLoader, delegate);
        this.delegate = delegate;
        this.baseAd = baseAd;
    }

    /**
     * Without a QBBaseAd, the tracking listener skips its post-dismiss call.
     */
    public InterstitialAdWrapper(AdInterstitialResponse delegate, AdInfo adRequest, AdEventReporter adLoader) {
        super(adRequest, adLoader, delegate);
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void show(Activity activity, AdInterstitialInteractionListener listener) {
        // A fresh tracking listener is built for each show, using the inherited adRequest and
        // adLoader.
        delegate.show(activity, new TrackingInterstitialListener(listener, adRequest, delegate, adLoader, baseAd));
    }

    @Override
    public void show(Activity activity, String reason, AdInterstitialInteractionListener listener) {
        delegate.show(activity, reason, new TrackingInterstitialListener(listener, adRequest, delegate, adLoader, baseAd));
    }

    /**
     * Each callback skips a step when the reporter, the user listener or the QBBaseAd is null.
     */
    public static class TrackingInterstitialListener extends AdListenerWrapper implements AdInterstitialInteractionListener {

        AdInterstitialInteractionListener userListener;
        QBBaseAd baseAd;

        public TrackingInterstitialListener(AdInterstitialInteractionListener userListener, AdInfo adInfo,
                                            AdResponse delegate, AdEventReporter adLoader, QBBaseAd baseAd) {
            super(adInfo, delegate, adLoader);
            this.userListener = userListener;
            this.baseAd = baseAd;
        }

        @Override
        public void onAdClick() {
            if (adLoader != null) {
                // A click is reported through onLoaded before the caller's listener sees it.
                adLoader.onLoaded(adRequest, delegate);
            }
            if (userListener != null) {
                userListener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (adLoader != null) {
                // A dismissal is reported via onCached and then forwarded to the caller; after
                // that QBBaseAd.isReady is invoked and its result is discarded.
                adLoader.onCached(adRequest, delegate);
            }
            if (userListener != null) {
                userListener.onAdDismiss();
            }
            if (baseAd != null) {
                baseAd.isReady();
            }
        }

        @Override
        public void onAdShow() {
            if (adLoader != null) {
                // A show is reported via onBidResult before it reaches the caller.
                adLoader.onBidResult(adRequest, delegate);
            }
            if (userListener != null) {
                userListener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(int code, String message) {
            // Show errors go only to the caller's listener; the reporter is not notified.
            if (userListener != null) {
                userListener.onAdShowError(code, message);
            }
        }
    }
}
