/*
 * Turns a loaded batch of template ads into one response that wraps the first ad together with
 * this adapter and its config.
 */
package com.qb.adsdk;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

/**
 * 穿山甲信息流模板广告适配器，仅返回第1个模板广告
 */
public class TTNativeExpressLoader extends TTNativeExpressAdapter<AdNativeExpressResponse> {
    @Override
    public void handleAdsLoaded(List<TTNativeExpressAd> ads) {
        // Expects a non-empty list; get(0) throws on an empty one.
        notifyLoaded(new TTNativeExpressAdapter.TTNativeExpressResponse(this, ads.get(0), config));
    }
}
