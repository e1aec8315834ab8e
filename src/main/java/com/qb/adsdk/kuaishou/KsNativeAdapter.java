/*
 * Takes the feed ads loaded through KsNativeExpressAdapter and returns every ad as its own
 * response, in SDK order.
 */
package com.qb.adsdk.kuaishou;

import com.kwad.sdk.api.KsFeedAd;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 快手信息流模板广告适配器
 */
public class KsNativeAdapter extends KsNativeExpressAdapter<List<AdNativeExpressResponse>> {

    @Override
    public void onFeedLoaded(List<KsFeedAd> list) {
        // Each response gets this adapter and the shared config; an empty list gives an empty
        // response list.
        List<AdNativeExpressResponse> responses = new ArrayList<>(list.size());
        for (KsFeedAd feedAd : list) {
            responses.add(new KsNativeExpressResponse(this, feedAd, config));
        }
        notifyLoaded(responses);
    }
}
