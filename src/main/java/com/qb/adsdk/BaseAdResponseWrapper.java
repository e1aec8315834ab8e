package com.qb.adsdk;

import com.qb.adsdk.callback.AdResponse;

/**
 * Pass-through response: every call goes to the wrapped response, while adRequest and adLoader are
 * only held for subclasses.
 */
public class BaseAdResponseWrapper implements AdResponse {

    protected AdInfo adRequest;
    protected AdEventReporter adLoader;

    private AdResponse delegate4;

    public BaseAdResponseWrapper(AdInfo adRequest,
                              AdEventReporter adLoader, AdResponse response) {

        this.adRequest = adRequest;
        this.adLoader = adLoader;
        delegate4 = response;
    }

    @Override
    public int getECPM() {
        return delegate4.getECPM();
    }

    @Override
    public boolean isExpired() {
        return delegate4.isExpired();
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winPlatform) {
        delegate4.sendLossNotification(winPrice, lossReason, winPlatform);
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        delegate4.sendWinNotification(secondPrice);
    }

    @Override
    public AdSlotParams getAdParam() {
        return delegate4.getAdParam();
    }

    /**
     * Holds the request, response and reporter for subclasses and adds no behaviour of its own.
     */
    public static class AdListenerWrapper {

        protected AdInfo adRequest;
        protected AdEventReporter adLoader;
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
        delegate4.storeToCache();
    }

    @Override
    public String getAdPlatform() {
        return delegate4.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return delegate4.getAdUnitId();
    }

    @Override
    public int getAdFloorPrice() {
        return delegate4.getAdFloorPrice();
    }
}
