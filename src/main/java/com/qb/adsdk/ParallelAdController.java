/*
 * Loads one ad placement from several sources at once and reports a single result. load first
 * tries a cache hit for the filtered configs. On a miss it starts every source through loadSource,
 * and each adapter stores its ad in AdCacheManager via put and reports back through onData or
 * onFailure. Those callbacks record per-source status in a LoadCounter and call onCompleted.
 * Depending on the SDK policy value, onCompleted picks the first ready or first successful index,
 * reads that source's cache entry and notifies listener3, which receives at most one error.
 */
package com.qb.adsdk;

import androidx.annotation.NonNull;

import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdAdapter;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.AdPlatform;
import com.qb.adsdk.internal.adapter.AdPlatformRegistry;
import com.qb.adsdk.internal.adapter.CacheStore;
import com.qb.adsdk.util.Objects;

import java.util.ArrayList;
import java.util.List;

public class ParallelAdController<T> extends BaseAd<T> implements ResultCallback<T>,
        AdCallbackSink, CacheStore {

    /**
     * Receives the final result; while it is null, results and errors are dropped.
     */
    private AdLoadResultCallback<T> listener3;
    private List<AdInfo> sources;
    /**
     * Per-load status table indexed like sources; it is created anew on each load that misses the
     * cache.
     */
    private LoadCounter<T> loadCounter;
    /**
     * Used only in debug log output in this class.
     */
    private int priority;
    /**
     * Latches after the first error, so later failures produce no further onError calls.
     */
    private boolean errorReported = false;

    /**
     * Skipped when request.isAvailable() returns true or no listener is set.
     */
    private void notifySuccess(AdInfo adConfig, T adData) {
        if (request.isAvailable()) {
            return;
        }
        if (listener3 != null) {
            listener3.onAdLoaded(adConfig, adData);
        }
    }

    private void onCompleted() {
        if (request.isAvailable()) {
            return;
        }
        // Policy 0 uses firstReadyIndex (logged as high); any other value uses firstSuccessIndex
        // (logged as fast).
        int checkPolicy = AdSdk.getInstance().getPolicyValue();
        int highLoadedAdIndex;
        if (checkPolicy == 0) {
            highLoadedAdIndex = loadCounter.firstReadyIndex();
        } else {
            highLoadedAdIndex = loadCounter.firstSuccessIndex();
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdParallelController#onCompleted: {} {} {} {}", platformUnitName, priority,
                    checkPolicy == 0 ? "high" : "fast", highLoadedAdIndex);
        }
        // A result of -1 returns without action, so a later onData or onFailure call tries again.
        // A result of -2 is logged as all empty and reported as an error.
        if (highLoadedAdIndex == -1) {
            return;
        } else if (highLoadedAdIndex == -2) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdParallelController#onCompleted: highLoadedAdIndex == ALL_FOUND_EMPTY");
            }
            onError("", 0, "");
            return;
        }

        // The ad is read back from AdCacheManager, not taken from onData. If the chosen source has
        // no cache entry, the placement fails.
        final AdCacheManager.CacheData<T> cacheData = AdCacheManager.getInstance()
                .getCache(selectAd(sources, highLoadedAdIndex));
        if (cacheData == null) {
            if (QBAdLog.isDebug()) {
                QBAdLog.d("AdParallelController#onCompleted: cacheData == null");
            }
            onError("", 0, "");
            return;
        }
        T adObject = cacheData.data;
        notifySuccess(cacheData.adConfig, adObject);
    }

    public void setListener(@NonNull AdLoadResultCallback<T> l) {
        this.listener3 = l;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public <T> void put(AdInfo config, int retry, T data) {
        AdCacheManager.getInstance().putCache(platformAdCode, platformUnitName, config, retry, data, false);
    }

    @Override
    public <T> void report(AdInfo config, int retry, T data) {
        // report stores exactly as put does.
        put(config, retry, data);
    }

    /**
     * Empty sources do nothing, and no callback fires. A cache hit on filtersInPlatform answers at
     * once without contacting any source; otherwise every source is started in list order.
     */
    public void load(List<AdInfo> sources, List<AdInfo> filtersInPlatform) {
        if (Objects.isEmpty(sources)) {
            return;
        }
        this.sources = sources;
        if (request.isAvailable()) {
            return;
        }
        final AdCacheManager.CacheData<T> cacheData = AdCacheManager.getInstance().getCache(filtersInPlatform);
        if (cacheData != null) {
            QBAdLog.d("AdParallelController#load getCache: {} {} {}", platformUnitName, priority, cacheData.data);
            T adObject = cacheData.data;
            notifySuccess(cacheData.adConfig, adObject);
            return;
        }
        QBAdLog.d("AdParallelController#load getCache: {} {}", platformUnitName, priority);
        // The counter is sized before any loadSource call, because a source can fail synchronously
        // and call onFailure inside the loop.
        loadCounter = LoadCounter.create();
        loadCounter.init(sources.size());
        loadCounter.resetStatuses();
        for (int i = 0, num = sources.size(); i < num; i++) {
            loadSource(i, sources.get(i));
        }
    }

    /**
     * Returns a one-element list for the chosen source, or an empty list when the index exceeds
     * the size or the entry is null, in the list form getCache takes.
     */
    private List<AdInfo> selectAd(List<AdInfo> sources, int highLoadedAdIndex) {
        List<AdInfo> configs = new ArrayList<AdInfo>();
        if (highLoadedAdIndex > sources.size()) {
            return configs;
        }
        AdInfo config = sources.get(highLoadedAdIndex);
        if (config != null) {
            configs.add(config);
        }
        return configs;
    }

    private void loadSource(final int index, final AdInfo config) {
        final String unitId = config.unitId;

        // Every attempt is reported with event code 7 before any check, so limited and failing
        // sources are included.
        AdEventTracker.getInstance().reportEvent(platformAdCode, config, 7, 0, null, 0);

        int cacheValue = AdSdk.getInstance().getCacheValue(platformUnitName, unitId);
        // A non-zero cache value for this unit is reported as limited and fails the index at once,
        // without creating an adapter.
        if (cacheValue != 0) {
            AdSdk.getInstance().reportAdLimited(platformAdCode, config, cacheValue, 0);
            onFailure(index, "", 0, "");
            return;
        }

        long timeout = AdSdk.getInstance().getAdConfigManager().getUnitTimeout(platformUnitName);
        final AdPlatform platform = AdPlatformRegistry.getPlatform(config.vendor);
        // Vendor lookup, init state and adapter support are checked in that order. Each failure is
        // recorded and then fails this index, so the counter still gets a status for it.
        if (platform == null) {
            onRecord(config, 0, Err.AD_CODE_VENDOR_NOT_FOUND.code, Err.AD_CODE_VENDOR_NOT_FOUND.msg, 0);
            onFailure(index, unitId, Err.AD_CODE_VENDOR_NOT_FOUND.code, Err.AD_CODE_VENDOR_NOT_FOUND.msg);
            return;
        }
        if (!platform.initSuccess()) {
            onRecord(config, 0, Err.AD_CODE_VENDOR_NOT_INIT.code, Err.AD_CODE_VENDOR_NOT_INIT.msg, 0);
            onFailure(index, unitId, Err.AD_CODE_VENDOR_NOT_INIT.code, Err.AD_CODE_VENDOR_NOT_INIT.msg);
            return;
        }
        final int adType = config.type;
        AdAdapter adAdapter = createAdapterFor(platform, platformSceneId, adType);
        if (adAdapter == null) {
            onRecord(config, 0, Err.AD_CODE_TYPE_NOT_SUPPORT.code, Err.AD_CODE_TYPE_NOT_SUPPORT.msg, 0);
            onFailure(index, unitId, Err.AD_CODE_TYPE_NOT_SUPPORT.code, Err.AD_CODE_TYPE_NOT_SUPPORT.msg);
            return;
        }

        // The unit's cache value is updated only once an adapter exists, just before loading.
        AdSdk.getInstance().updateCacheValue(platformUnitName, unitId);

        adAdapter.setContext(request.getContext());
        adAdapter.setAdParam(listener);
        adAdapter.setConfig(config);
        adAdapter.setCacheStore(this);
        // The result callback carries this source's index and the unit timeout, with this
        // controller as the sink, so outcomes land in the matching counter slot.
        adAdapter.setListener(AdResponseCallbackFactory.schedule(this, index, config,
                timeout, this));
        adAdapter.load();
    }

    /**
     * One-shot through errorReported. When called from onCompleted, the unit id and message are
     * empty strings and the code is 0.
     */
    private void onError(String unitId, int code, String message) {
        if (request.isAvailable()) {
            return;
        }
        if (errorReported) {
            return;
        }
        this.errorReported = true;
        if (listener3 != null) {
            listener3.onError(unitId, code, message);
        }
    }

    @Override
    public void onData(int sourceIndex, T adObject) {
        // status 2: loaded
        loadCounter.setStatus(sourceIndex, 2, adObject);
        // Each status change re-runs selection, so a result can be delivered before every source
        // has finished.
        onCompleted();
    }

    @Override
    public void onFailure(int sourceIndex, String unitId, int code, String message) {
        // status 3: failed
        loadCounter.setStatus(sourceIndex, 3, null);
        onCompleted();
    }
}
