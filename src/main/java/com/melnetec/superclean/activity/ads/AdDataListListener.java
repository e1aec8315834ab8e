/*
 * Implements AdSdk's native-express listener with methods that do nothing, so a subclass overrides
 * only the events it uses.
 */
package com.melnetec.superclean.activity.ads;

import com.qb.adsdk.AdSdk;

import java.util.List;

/**
 * 信息流广告回调（AdSdk.loadNativeExpressAd），默认不处理；加载结果交给 onAdLoaded
 */
public class AdDataListListener implements AdSdk.NativeExpressListener {

    /**
     * Hook for subclasses. By default it ignores the items.
     */
    public void onAdLoaded(List<AdSdk.NativeExpressItem> items) {
    }

    @Override
    public void onLoaded(List<AdSdk.NativeExpressItem> items) {
        // Delivery goes through onAdLoaded, so a subclass can override either method to get the
        // loaded list.
        onAdLoaded(items);
    }

    @Override
    public void onAdShow(String id) {
    }

    @Override
    public void onAdClick(String id) {
    }

    @Override
    public void onAdDismiss(String id) {
    }

    @Override
    public void onError(String unitId, int errCode, String errMessage) {
    }
}
