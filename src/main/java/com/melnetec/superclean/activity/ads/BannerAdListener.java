/*
 * Implements AdSdk.InterstitialListener with empty methods, so a subclass overrides only the
 * events it needs.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.AdSdk;

/**
 * 插屏广告回调（AdSdk.loadInterstitialAd），默认不处理；按需覆写
 */
public class BannerAdListener implements AdSdk.InterstitialListener {
    @Override
    public void onAdLoad(String unitId) {
    }

    @Override
    public void onAdShow(String unitId) {
    }

    @Override
    public void onAdClick(String unitId) {
    }

    @Override
    public void onAdDismiss(String unitId) {
    }

    /**
     * Errors are dropped unless a subclass overrides this.
     */
    @Override
    public void onError(String unitId, int errCode, String errMessage) {
    }
}
