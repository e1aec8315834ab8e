/*
 * Empty splash-ad interaction listener. Show, click, show-error and dismiss events are ignored
 * until a subclass overrides them.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.callback.AdSplashResponse;

/**
 * 开屏广告展示回调，默认不处理；按需覆写
 */
public class SplashAdListener implements AdSplashResponse.AdSplashInteractionListener {
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdShowError(int code, String msg) {
    }

    @Override
    public void onAdDismiss() {
    }
}
