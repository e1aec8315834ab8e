/*
 * Forwards every AdResponse call unchanged to the response given in the constructor, so a subclass
 * overrides only what it changes. A null response makes every forwarded call throw
 * NullPointerException.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdResponse;

/**
 * Pass-through response: every call goes to the wrapped response, while adRequest and adLoader are
 * only held for subclasses.
 */
public class BaseAdResponseWrapper implements AdResponse {

    protected AdInfo adRequest;
    protected AdEventReporter adLoader;

    /**
     * Private, so subclasses reach the response only through the forwarding methods, for example
     * with super.
     */
    private AdResponse delegate;

    public BaseAdResponseWrapper(AdInfo adRequest,
                              AdEventReporter adLoader, AdResponse response) {

        this.adRequest = adRequest;
        this.adLoader = adLoader;
        // Stored as given, with no null check.
        delegate = response;
    }

    @Override
    public int getECPM() {
        return delegate.getECPM();
    }

    @Override
    public boolean isExpired() {
        return delegate.isExpired();
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winPlatform) {
        // The price, reason and platform pass to the wrapped response unchanged and in the same
        // order.
        delegate.sendLossNotification(winPrice, lossReason, winPlatform);
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        delegate.sendWinNotification(secondPrice);
    }

    @Override
    public AdSlotParams getAdParam() {
        return delegate.getAdParam();
    }

    /**
     * Holds the request, response and reporter for subclasses and adds no behaviour of its own.
     */
    public static class AdListenerWrapper {

        protected AdInfo adRequest;
        protected AdEventReporter adLoader;
        /**
         * Unlike the outer class's delegate, this field is protected, so subclasses read it
         * directly.
         */
        protected AdResponse delegate;

        /**
         * The argument order differs from the outer constructor: the response comes before the
         * reporter here.
         */
        public AdListenerWrapper(AdInfo adRequest,
                                 AdResponse response,
                                 AdEventReporter adLoader) {

            this.adRequest = adRequest;
            this.adLoader = adLoader;
            delegate = response;
        }
    }

    @Override
    public void storeToCache() {
        // The wrapped response, not this wrapper, decides what is cached.
        delegate.storeToCache();
    }

    @Override
    public String getAdPlatform() {
        return delegate.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return delegate.getAdUnitId();
    }

    @Override
    public int getAdFloorPrice() {
        return delegate.getAdFloorPrice();
    }
}
