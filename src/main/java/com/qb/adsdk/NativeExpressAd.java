/*
 * Native express ad that loads a list of responses through a controller built in createLoader.
 * Each loaded response is wrapped and stored in the cache as it arrives. show prefers a response
 * held in cachedResponse and uses it once, taking it out of both the cache and the field.
 * Otherwise show falls back to the loader's first load status. In either case only the first item
 * of the list is shown, wrapped again with its ad config and the loader.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.api.QBNativeAd;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.internal.adapter.AdCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告对象：load 后由 show 展示缓存的或首次加载的第一条广告
 */
public class NativeExpressAd extends BaseAdImpl<List<AdNativeExpressResponse>> implements QBNativeAd {

    public NativeExpressAd(String unitId, AdSlotParams params) {
        super(unitId, params);
    }

    @Override
    public AdStartController<List<AdNativeExpressResponse>> createLoader() {
        return new AdStartController<List<AdNativeExpressResponse>>() {

            @Override
            public AdLoadResultCallback<List<AdNativeExpressResponse>> createLoader(AdLoadListener<List<AdNativeExpressResponse>> listener, AdRequestListener requestListener) {
                // On a successful load the raw list is mapped through wrapResponse before it is
                // handed on, so the caching below happens for every load.
                return AdLoadCallbackAdapter.create(listener, requestListener, (adInfo, list) -> wrapResponse(requestListener, adInfo, list));
            }

            // 每条广告包装后存入缓存
            private List<AdNativeExpressResponse> wrapResponse(AdRequestListener requestListener, AdInfo adInfo, List<AdNativeExpressResponse> list) {
                List<AdNativeExpressResponse> wrappers = new ArrayList<>(list.size());
                for (AdNativeExpressResponse response : list) {
                    NativeExpressAdWrapper wrapper = new NativeExpressAdWrapper(response, adInfo, requestListener, NativeExpressAd.this);
                    // Each wrapper is cached as it is built, so every ad in the list can be
                    // reached from the cache, not only the first.
                    wrapper.storeToCache();
                    wrappers.add(wrapper);
                }
                // The result keeps the order and size of the input list; an empty input gives an
                // empty list.
                return wrappers;
            }

            @Override
            public String getAdType() {
                return "native";
            }
        };
    }

    @Override
    public boolean show(ViewGroup container, String scene, AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        // With no loader, show returns false and the interaction listener receives no callback.
        if (loader == null) {
            return false;
        }
        if (cachedResponse != null) {
            // The entry is removed from the cache and the field is cleared before showing, so this
            // object never shows the same cached entry twice.
            cachedResponse.remove();
            AdCacheManager.CacheData<List<AdNativeExpressResponse>> data = cachedResponse;
            cachedResponse = null;
            return show(data, container, scene, listener);
        }
        // This path runs only when nothing is cached, and its result depends on whatever the
        // loader last recorded for its first load.
        return show(loader.getFirstLoadStatus(), container, scene, listener);
    }

    private boolean show(AdCacheManager.CacheData<List<AdNativeExpressResponse>> data, ViewGroup container, String scene,
                         AdNativeExpressResponse.AdNativeExpressInteractionListener listener) {
        // Null data or an empty list returns false. For a list of three ads only index 0 is shown,
        // and the other two are left untouched.
        if (data == null || data.data == null || data.data.isEmpty()) {
            return false;
        }
        new NativeExpressAdWrapper(data.data.get(0), data.adConfig, loader, this).show(container, scene, listener);
        return true;
    }
}
