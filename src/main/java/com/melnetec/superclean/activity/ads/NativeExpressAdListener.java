/*
 * Empty interaction listener for a shown native-express ad, plus a reportError hook that is not
 * part of the SDK interface.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.callback.AdNativeExpressResponse;

/**
 * 信息流广告展示回调，默认不处理；reportError 在广告加载失败时调用
 */
public class NativeExpressAdListener implements AdNativeExpressResponse.AdNativeExpressInteractionListener {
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
    public void onAdDismiss(AdNativeExpressResponse response) {
    }

    /**
     * Not an SDK callback, and it does nothing unless a subclass overrides it.
     */
    public void reportError(String unitId, int code, String msg) {
    }
}
