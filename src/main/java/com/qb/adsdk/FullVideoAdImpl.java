/*
 * Full-screen video ad built on BaseAdImpl. Its loader wraps each loaded response in a
 * FullVideoResponseWrapper tied to the request and this ad, then stores it to the cache. show
 * plays the held cachedResponse if there is one, otherwise the loader's first loaded entry, and
 * reports whether a wrapper was shown.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.api.QBFullVideoAd;
import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.internal.adapter.AdCacheManager;

public class FullVideoAdImpl extends BaseAdImpl<AdFullVideoResponse> implements QBFullVideoAd {
    public FullVideoAdImpl(String unitId, AdSlotParams params) {
        super(unitId, params);
    }

    @Override
    public AdStartController<AdFullVideoResponse> createLoader() {
        return new AdStartController<AdFullVideoResponse>(){

            @Override
            public AdLoadResultCallback<AdFullVideoResponse> createLoader(AdLoadListener<AdFullVideoResponse> callback, AdRequestListener request) {
                // The lambda wraps each successful load with the request and this ad before the
                // result reaches the caller.
                return AdLoadCallbackAdapter.create(callback, request, (info, data) -> wrapResponse(request, info, data));
            }

            private AdFullVideoResponse wrapResponse(AdRequestListener request, AdInfo info, AdFullVideoResponse data) {

                AdFullVideoResponse adMixResponse = new FullVideoResponseWrapper(data, info, request, FullVideoAdImpl.this);
                ((FullVideoResponseWrapper) adMixResponse).storeToCache();
                return adMixResponse;
            }

            @Override
            public String getAdType() {
                return "full_video";
            }
        };
    }

    @Override
    public boolean show(Activity activity, String scene, AdFullVideoResponse.AdFullVideoInteractionListener listener) {
        // With no loader, show returns false; true only means a wrapper's show was called.
        if (loader == null) {
            return false;
        }
        if (cachedResponse != null) {
            // The held entry is removed, rewrapped with the loader as request and shown, then the
            // field is cleared so the next show falls back to the loader.
            cachedResponse.remove();
            FullVideoResponseWrapper wrapper = new FullVideoResponseWrapper(cachedResponse.data, cachedResponse.adConfig, loader, this);
            wrapper.show(activity, scene, listener);
            cachedResponse = null;
            return true;
        }
        AdCacheManager.CacheData<AdFullVideoResponse> data = loader.getFirstLoadStatus();
        if (data == null) {
            return false;
        }
        FullVideoResponseWrapper wrapper = new FullVideoResponseWrapper(data.data, data.adConfig, loader, this);
        wrapper.show(activity, scene, listener);
        return true;
    }
}
