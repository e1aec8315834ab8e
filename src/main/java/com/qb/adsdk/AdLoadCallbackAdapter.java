/*
 * Turns a load result into calls on the caller's AdLoadListener and the request tracker. Errors go
 * only to the tracker. A loaded result is first gated by tracker.isReady(), then optionally
 * rewritten by the transformer, given to the listener, and finally reported to the tracker as an
 * AdResponse.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdResponse;

import java.util.List;

public class AdLoadCallbackAdapter<T> implements AdLoadResultCallback<T> {
    private AdLoadListener<T> listener;
    private AdRequestListener tracker;
    private AdResponseTransformer<T> transformer;

    public AdLoadCallbackAdapter(AdLoadListener<T> listener, AdRequestListener tracker) {
        this.listener = listener;
        this.tracker = tracker;
    }

    /**
     * This is the only way to set a transformer; the public constructor leaves it null, so
     * responses pass through unchanged.
     */
    public static <T> AdLoadCallbackAdapter<T> create(AdLoadListener<T> listener, AdRequestListener tracker, AdResponseTransformer<T> transformer) {
        AdLoadCallbackAdapter<T> adLoadCallback = new AdLoadCallbackAdapter<>(listener, tracker);
        adLoadCallback.transformer = transformer;
        return adLoadCallback;
    }

    @Override
    public void onError(String adUnitId, int error, String message) {
        tracker.onRequestError(adUnitId, error, message);
    }

    @Override
    public void onAdLoaded(AdInfo adConfig, T response) {
        // 已有结果时不再处理
        if (tracker.isReady()) return;
        tracker.onRequestStart(adConfig);
        // 广告混用
        if (transformer != null) response = transformer.merge(adConfig, response);
        listener.onLoaded(response);
        if (response instanceof AdResponse) {
            tracker.onAdResponse(adConfig, (AdResponse) response);
        } else if (response instanceof List) {
            // For a List result only the first element is reported, and it is cast to AdResponse.
            AdResponse fristResponse = (AdResponse) ((List) response).get(0);
            tracker.onAdResponse(adConfig, fristResponse);
        }
    }
}
