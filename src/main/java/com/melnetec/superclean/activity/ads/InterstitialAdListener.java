/*
 * Empty interaction listener for a shown interstitial ad, plus a close hook that is not part of
 * the SDK interface.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.callback.AdInterstitialResponse;

/**
 * 插屏广告展示回调，默认不处理；close 在广告加载失败时调用
 */
public class InterstitialAdListener implements AdInterstitialResponse.AdInterstitialInteractionListener {
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismiss() {
    }

    @Override
    public void onAdShowError(int code, String msg) {
    }

    /**
     * Not an SDK callback, so callers invoke it themselves.
     */
    public void close() {
    }
}
