/*
 * Turns every template ad in a loaded batch into its own TTNativeExpressResponse sharing this
 * adapter and its config, and reports the whole list, in arrival order, through one notifyLoaded
 * call.
 */
package com.qb.adsdk;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿山甲信息流模板广告适配器
 */
public class TtNativeExpressListAdapter extends TTNativeExpressAdapter<List<AdNativeExpressResponse>> {
    @Override
    public void handleAdsLoaded(List<TTNativeExpressAd> ads) {
        List<AdNativeExpressResponse> nativeAdResponses = new ArrayList<>(ads.size());
        for (TTNativeExpressAd ad : ads) {
            nativeAdResponses.add(new TTNativeExpressAdapter.TTNativeExpressResponse(this, ad, config));
        }
        notifyLoaded(nativeAdResponses);
    }
}
