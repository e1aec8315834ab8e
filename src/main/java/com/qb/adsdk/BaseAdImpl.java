/*
 * Holds one ad unit's loader and hands out its results. load starts an explicit request, while
 * isReady, onAutoLoadTick and entryAdScenario poll the loader and, for bidding slots only, start a
 * background reload when nothing is cached. isReady stores the loader's last result in
 * cachedResponse, which getResponse returns once before falling back to the first-load result.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.api.QBBaseAd;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;

/**
 * Base Ad Implement
 */
public abstract  class BaseAdImpl<T> implements QBBaseAd, LoadListenerAdapter.CompletionCallback {
    protected final String unitId;
    protected final AdSlotParams adConfig;
    /**
     * Null until load or autoLoad runs; both replace it wholesale with a fresh createLoader()
     * instance.
     */
    protected AdStartController<T> loader; // 广告加载proxy
    /**
     * Filled by isReady and consumed by getResponse, which clears it after one read.
     */
    protected AdCacheManager.CacheData<T> cachedResponse;
    private boolean skipNextAutoLoad = false;

    public BaseAdImpl(String unitId, AdSlotParams params) {
        this.unitId = unitId;
        this.adConfig = params;
    }

    /**
     * The flag starts false, so ticks 1, 3 and 5 call isReady while ticks 2 and 4 only reset the
     * flag; at most every other tick can trigger an autoLoad.
     */
    @Override
    public void onAutoLoadTick() {
        // 每两次调用只拉取一次
        if (skipNextAutoLoad) {
            skipNextAutoLoad = false;
            return;
        }
        skipNextAutoLoad = true;
        // 尝试拉取一次广告
        this.isReady();
    }

    @Override
    public void entryAdScenario(String scenario) {
        this.isReady();
        AdEventTracker.getInstance().reportError(scenario);
    }

    /**
     * 刚返回的广告结果，如果缓存了一个则显示缓存否则是first load的结果
     */
    public T getResponse() {
        if (loader == null) return null;
        // Example: after isReady finds a result, the first call returns it and nulls the field; a
        // second call returns the first-load result instead.
        if (cachedResponse != null) {
            T response = cachedResponse.data;
            cachedResponse = null;
            return response;
        }
        AdCacheManager.CacheData<T> cache = loader.getFirstLoadStatus();
        return cache == null ? null : cache.data;
    }

    @Override
    public boolean isReady() {
        QBAdLog.d("QBBaseAdImpl#isReady......");
        if (loader == null) {
            this.autoLoad(null); // 拉取一条广告
            return false;
        }
        // Overwrites any earlier cached result, even with null.
        cachedResponse = loader.getLastLoadStatus();
        boolean status = cachedResponse != null;
        if (!status) { // 没有缓存广告则自动load
            this.autoLoad(null); // 拉取一条广告
        }
        return status;
    }

    public void load(Context context, AdLoadListener<T> listener) {
        // Throws for a null or empty unitId before any loader is created.
        if (TextUtils.isEmpty(unitId)) throw new IllegalArgumentException("AD unitId not empty. Please set real unitId");
        this.loader = createLoader();
        // The caller's listener is wrapped together with this instance as the CompletionCallback.
        this.loader.setLoadListener(LoadListenerAdapter.wrap(this.unitId, listener, this));
        this.loader.setRequestParams(adConfig);
        this.loader.startLoad(context, this.unitId);
    }

    public abstract AdStartController<T> createLoader();

    private void autoLoad(Context context) {
        if (adConfig == null || !adConfig.isBidding()) return; // 只有bidding才本地自动拉取
        // Avoids starting a second request while the current loader is still pending.
        if (loader != null && StatusChecks.isPending(loader.getLoadState())) {
            QBAdLog.d("autoLoad error, current req status is not end");
            return;
        }
        // isReady always passes null, so the SDK's current activity is the usual context here.
        if (context == null) context = AdSdk.getInstance().getCurrentActivity();
        if (context == null) {
            QBAdLog.d("autoLoad error, current activity object is null");
            return;
        }
        this.loader = createLoader();
        // No caller listener is attached: background reloads report only through the adapter to
        // this instance.
        this.loader.setLoadListener(LoadListenerAdapter.wrap(this.unitId, null, this));
        this.loader.setRequestParams(adConfig);
        this.loader.startLoad(context, this.unitId);
    }

}
