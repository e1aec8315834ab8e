/*
 * Reports only the first template ad of a loaded batch as the result; the rest are ignored.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

/**
 * 信息流模板广告适配器，仅返回第1个模板广告
 */
public class NativeExpressSingleAdapter extends GdtNativeExpressAdapter<AdNativeExpressResponse> {
    @Override
    public void onAdsLoaded(List<AdNativeExpressResponse> ads) {
        notifyLoaded(ads.get(0));
    }
}
