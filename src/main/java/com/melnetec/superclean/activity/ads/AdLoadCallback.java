/*
 * Empty implementation of AdSdk.FullVideoListener covering the load, show, click, completion,
 * skip, dismiss, reward and error events. Any event a subclass leaves alone is dropped silently.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.AdSdk;

/**
 * 全屏视频广告回调（AdSdk.loadFullVideoAd），默认不处理；按需覆写
 */
public class AdLoadCallback implements AdSdk.FullVideoListener {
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
    public void onVideoComplete(String unitId) {
    }

    @Override
    public void onVideoSkip(String unitId) {
    }

    @Override
    public void onAdDismiss(String unitId) {
    }

    /**
     * Does nothing by default, so a subclass that grants a reward must override it.
     */
    @Override
    public void onReward(String unitId) {
    }

    @Override
    public void onError(String unitId, int errCode, String errMessage) {
    }
}
