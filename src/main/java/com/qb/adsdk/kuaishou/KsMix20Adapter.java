/*
 * Takes the feed ads loaded through KsNativeExpressAdapter and returns only the first as a single
 * response.
 */
package com.qb.adsdk.kuaishou;

import com.kwad.sdk.api.KsFeedAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

/**
 * 快手信息流模板广告适配器，仅返回第1个模板广告
 */
public class KsMix20Adapter extends KsNativeExpressAdapter<AdNativeExpressResponse> {

    @Override
    public void onFeedLoaded(List<KsFeedAd> list) {
        // get(0) throws on an empty list, so this needs at least one ad.
        notifyLoaded(new KsNativeExpressResponse(this, list.get(0), config));
    }
}
