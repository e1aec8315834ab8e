/*
 * Implements SDKManager by forwarding each call to a delegate when one is set. Otherwise it builds
 * the local ad objects directly from the given slot id and params. getVersion falls back to the
 * same fixed version string sent as sdkVersion in request parameters.
 */
package com.qb.adsdk;

import com.qb.adsdk.api.QBFullVideoAd;
import com.qb.adsdk.api.QBInterstitialAd;
import com.qb.adsdk.api.QBNativeAd;
import com.qb.adsdk.api.QBSplashAd;
import com.qb.adsdk.api.SDKManager;

public class SDKManagerProxy implements SDKManager {

    /**
     * While this is null, every getter creates a fresh ad object on each call rather than reusing
     * one.
     */
    private SDKManager delegate;

    /**
     * Does nothing, so calling it neither initialises the delegate nor any local ad type.
     */
    @Override
    public void init() {

    }

    @Override
    public String getVersion() {
        if (delegate != null) {
            return delegate.getVersion();
        }
        return "2.12.1";
    }

    @Override
    public QBSplashAd getSplashAd(String adUnitId) {
        if (delegate != null) {
            return delegate.getSplashAd(adUnitId);
        } else {
            return new SplashAdImpl(adUnitId);
        }
    }

    @Override
    public QBNativeAd getNativeAd(String slotId, AdSlotParams params) {
        if (delegate != null) {
            return delegate.getNativeAd(slotId, params);
        } else {
            return new NativeExpressAd(slotId, params);
        }
    }

    @Override
    public QBFullVideoAd getFullVideoAd(String slotId, AdSlotParams params) {
        if (delegate != null) {
            return delegate.getFullVideoAd(slotId, params);
        } else {
            return new FullVideoAdImpl(slotId, params);
        }
    }

    @Override
    public QBInterstitialAd getInterstitialAd(String slotId, AdSlotParams params) {
        if (delegate != null) {
            return delegate.getInterstitialAd(slotId, params);
        } else {
            return new InterstitialAdImpl(slotId, params);
        }
    }
}
