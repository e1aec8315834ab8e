/*
 * Wraps one splash ad unit for callers. load builds an AdStartController that wraps each loaded
 * splash response in a SplashAdWrapper and stores it to the cache. isReady, show and getResponse
 * then read the first loaded entry from that controller. load must run first, because the other
 * calls throw NullPointerException while no controller exists. isReady keeps the entry it finds,
 * so the next show or getResponse consumes it.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qb.adsdk.api.QBSplashAd;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.internal.adapter.AdCacheManager;

public class SplashAdImpl implements QBSplashAd<AdSplashResponse> {

    private AdStartController<AdSplashResponse> splashLoader;
    private AdCacheManager.CacheData<AdSplashResponse> cachedResponse;

    private final String unitId;

    public SplashAdImpl(String unitId) {
        this.unitId = unitId;
    }

    @Override
    public void entryAdScenario(String scenario) {
        // Called for its null check: it throws if load has not run, and otherwise refreshes the
        // held entry before the scenario is reported.
        isReady();
        AdEventTracker.getInstance().reportError(scenario);
    }

    @Override
    public boolean isReady() {
        if (this.splashLoader == null) {
            throw new NullPointerException("when exec isReady(), please load ad first.");
        } else {
            // The entry found is held so that the next show or getResponse uses exactly this
            // response.
            this.cachedResponse = splashLoader == null ? null : this.splashLoader.getFirstLoadStatus();
            return null != cachedResponse;
        }
    }

    @Override
    public void load(Context context, AdSlotParams adSlotParams, AdLoadListener<AdSplashResponse> adLoadListener) {

        // An empty unit id is rejected before any controller is built, so a failed load leaves an
        // earlier controller in place.
        if (TextUtils.isEmpty(unitId)) {
            throw new IllegalArgumentException("AD unitId not empty. Please set real unitId");
        }
        // Each load replaces the previous controller, while an entry held from an earlier isReady
        // stays in cachedResponse until it is used.
        this.splashLoader = new AdStartController<AdSplashResponse>() {

            @Override
            public AdLoadResultCallback<AdSplashResponse> createLoader(AdLoadListener<AdSplashResponse> adLoadListener, AdRequestListener adRequestListener) {

                return AdLoadCallbackAdapter.create(adLoadListener, adRequestListener, (adRequest, base) -> wrapSplash(adRequestListener, adRequest, base));
            }

            private AdSplashResponse wrapSplash(AdRequestListener adRequestListener, AdInfo adRequest, AdSplashResponse response) {

                SplashAdWrapper splashAdWrapper = new SplashAdWrapper(response, adRequest, adRequestListener);
                // Each wrapped response is stored to the cache as soon as it is created.
                splashAdWrapper.storeToCache();
                return splashAdWrapper;
            }

            @Override
            public String getAdType() {
                return "splash";
            }
        };
        splashLoader.setLoadListener(LoadListenerAdapter.wrap(unitId, adLoadListener));
        splashLoader.setRequestParams(adSlotParams);
        splashLoader.startLoad(context, unitId);
    }

    @Override
    public boolean show(ViewGroup container, String scenario, AdSplashResponse.AdSplashInteractionListener listener) {

        if (splashLoader == null) {
            throw new NullPointerException("when exec show(), please load ad first.");
        } else {
            // The held entry is shown once and then cleared; without one, the controller is asked
            // again, and false means nothing has loaded.
            if (this.cachedResponse != null) {
                this.cachedResponse.data.show(container, listener);
                this.cachedResponse = null;
                return true;
            } else {
                AdCacheManager.CacheData<AdSplashResponse> loaded = splashLoader.getFirstLoadStatus();
                if (loaded != null) {
                    loaded.data.show(container, listener);
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public AdSplashResponse getResponse() {

        if (this.splashLoader == null) {
            throw new NullPointerException("when exec getResponse(), please load ad first.");
        } else if (cachedResponse != null) {
            // Handing out the held response clears it, as show does, so a second call goes back to
            // the controller.
            AdSplashResponse adResponse = cachedResponse.data;
            cachedResponse = null;
            return adResponse;
        } else {
            AdCacheManager.CacheData<AdSplashResponse> cacheData = splashLoader.getFirstLoadStatus();
            return cacheData == null ? null : cacheData.data;
        }
    }
}
