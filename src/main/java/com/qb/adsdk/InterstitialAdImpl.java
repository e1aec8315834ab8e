/*
 * Interstitial ad built on BaseAdImpl. createLoader supplies a controller whose loader adapts load
 * callbacks and turns each loaded response into an InterstitialAdWrapper that puts itself in the
 * cache. show prefers a previously cached response, consuming it, and otherwise falls back to the
 * loader's first-load result. Both paths display through a new wrapper bound to this ad and the
 * loader.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.api.QBInterstitialAd;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.internal.adapter.AdCacheManager;

public class InterstitialAdImpl extends BaseAdImpl<AdInterstitialResponse> implements QBInterstitialAd
{
    public InterstitialAdImpl(String key, AdSlotParams params)
    {
        super(key, params);
    }

    @Override
    public AdStartController<AdInterstitialResponse> createLoader()
    {
        return new AdStartController<AdInterstitialResponse>()
        {
            @Override
            public AdLoadResultCallback<AdInterstitialResponse> createLoader(
                    AdLoadListener<AdInterstitialResponse> listener, AdRequestListener requestListener)
            {
                // The function given to the adapter maps each raw interstitial response to a
                // cached wrapper, using the request listener of this load.
                return AdLoadCallbackAdapter.create(listener, requestListener,
                        (adInfo, newer) -> wrapResponse(requestListener, adInfo, newer));
            }

            private AdInterstitialResponse wrapResponse(AdRequestListener requestListener, AdInfo adInfo,
                                             AdInterstitialResponse newer)
            {
                InterstitialAdWrapper wrapper = new InterstitialAdWrapper(newer, adInfo, requestListener,
                        InterstitialAdImpl.this);
                // The wrapper enters the cache before it is returned, so the cached entry and the
                // value handed back are the same object.
                wrapper.storeToCache();
                return wrapper;
            }

            @Override
            public String getAdType()
            {
                return "interstitial";
            }
        };
    }

    @Override
    public boolean show(Activity activity, String actionBarGroup, AdInterstitialResponse.AdInterstitialInteractionListener interactionListener)
    {
        // Without a loader, which means before any load, nothing can be shown and false is
        // returned.
        if (loader == null)
        {
            return false;
        }

        if (cachedResponse != null)
        {
            // The cache entry is removed and the field is cleared further down, so a cached
            // response is displayed at most once. Here the loader serves as the wrapper's request
            // listener.
            cachedResponse.remove();
            InterstitialAdWrapper wrapper = new InterstitialAdWrapper(
                    cachedResponse.data,
                    cachedResponse.adConfig,
                    loader,
                    InterstitialAdImpl.this);
            wrapper.show(activity, actionBarGroup, interactionListener);
            cachedResponse = null;
            return true;
        }

        AdCacheManager.CacheData<AdInterstitialResponse> firstLoadStatus = loader.getFirstLoadStatus();
        // With no cached response and no first-load data, show reports failure by returning false.
        if (firstLoadStatus == null)
        {
            return false;
        }

        InterstitialAdWrapper wrapper = new InterstitialAdWrapper(
                firstLoadStatus.data,
                firstLoadStatus.adConfig,
                loader,
                InterstitialAdImpl.this);
        wrapper.show(activity, actionBarGroup, interactionListener);
        return true;
    }
}
