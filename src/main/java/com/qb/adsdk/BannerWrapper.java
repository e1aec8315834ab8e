/*
 * Decorates a banner response: calls pass straight to the wrapped AdBannerResponse, while show
 * swaps the caller's interaction listener for a BannerInteractionWrapper. That wrapper first
 * notifies the AdEventReporter, when present, and then forwards to the caller's listener, when
 * present. A click goes to onLoaded, a dismiss to onCached and a show to onBidResult, each passed
 * the request and the inherited delegate. Show errors reach only the caller's listener.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdBannerResponse;
import com.qb.adsdk.callback.AdResponse;

public class BannerWrapper extends BaseAdResponseWrapper implements AdBannerResponse {

    private AdBannerResponse delegate;

    public BannerWrapper(AdBannerResponse delegate, AdInfo adInfo, AdEventReporter adLoader) {
        super(adInfo, adLoader, delegate);
        this.delegate = delegate;
    }

    @Override
    public void setRefreshInterval(int seconds) {
        this.delegate.setRefreshInterval(seconds);
    }

    @Override
    public void destroy() {
        this.delegate.destroy();
    }

    @Override
    public void show(ViewGroup viewGroup, AdBannerInteractionListener listener) {
        this.delegate.show(viewGroup, new BannerInteractionWrapper(listener, adRequest, delegate, adLoader));
    }

    public static class BannerInteractionWrapper extends AdListenerWrapper implements AdBannerInteractionListener {

        /**
         * The caller's listener; it may be null, in which case only the reporter is notified.
         */
        AdBannerInteractionListener delegate5;

        public BannerInteractionWrapper(AdBannerInteractionListener delegate, AdInfo request, AdResponse response, AdEventReporter adLoader) {
            super(request, response, adLoader);
            this.delegate5 = delegate;
        }

        @Override
        public void onAdClick() {
            if (this.adLoader != null) {
                this.adLoader.onLoaded(adRequest, delegate);
            }
            if (delegate5 != null) {
                delegate5.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (this.adLoader != null) {
                this.adLoader.onCached(adRequest, delegate);
            }
            if (delegate5 != null) {
                delegate5.onAdDismiss();
            }
        }

        /**
         * Show errors are not passed to the reporter.
         */
        @Override
        public void onAdShowError(int errorCode, String errorMessage) {
            if (delegate5 != null) {
                delegate5.onAdShowError(errorCode, errorMessage);
            }
        }

        @Override
        public void onAdShow() {
            if (this.adLoader != null) {
                this.adLoader.onBidResult(adRequest, delegate);
            }
            if (delegate5 != null) {
                delegate5.onAdShow();
            }
        }
    }
}
