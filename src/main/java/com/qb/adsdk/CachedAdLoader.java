/*
 * Serves an ad of one type from the shared cache for a set of physical slot ids instead of loading
 * it fresh. loadCache stores the ids and returns null when the SDK flag is set. Otherwise
 * queryCache turns the slot policies into a price-sorted AdInfo list with one entry per unit id,
 * asks AdCacheManager for a cached entry and passes it to the subclass's wrapCached with this
 * loader as reporter. The hit's request id and physical id are kept, so later timeout, bid, load
 * and error callbacks report under that request.
 */
package com.qb.adsdk;

import android.content.Context;

import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存加载capable
 * 提供加载多个物理位缓存的能力
 */
public abstract class CachedAdLoader<T> implements AdEventReporter {

    private PolicyManager policyConfig;
    private String[] physicalIds;
    /**
     * When true, regular units need a floor price above zero; bidding vendors are added
     * regardless.
     */
    private boolean highValueOnly;
    /**
     * Set only on a cache hit, so callbacks arriving before any hit report a null request id.
     */
    private String requestId;
    /**
     * Physical id of the cached entry, used as the key for AdSdk.putAdData when a bid result
     * arrives.
     */
    private String cacheKey;



    /**
     * Subclass hook that wraps raw cached data so its events come back through the given reporter.
     */
    public abstract T wrapCached(AdEventReporter reporter, AdInfo adInfo, T data);
    public abstract String getAdType();


    public CachedAdLoader() {
        this.policyConfig = AdSdk.getInstance().getAdConfigManager();
    }


    private T queryCache() {
        // 获取配置
        List<AdInfo> targets = collectVendorUnits(getAdType(), physicalIds);
        if (Objects.isEmpty(targets)) {
            return null;
        }
        // Unit ids are collected only for the debug log; the cache lookup receives the full AdInfo
        // list.
        String[] codeIds = new String[targets.size()];
        int index = 0;
        for (AdInfo adInfo : targets) {
            codeIds[index++] = adInfo.unitId;
        }
        QBAdLog.d("AdCacheContronller#_load 是否只包括高价代码位({}) 代码位列表: {}", highValueOnly, Arrays.toString(codeIds));
        // 查缓存
        AdCacheManager.CacheData<T> data = AdCacheManager.getInstance().getCache(targets);

        // Null means no listed unit has a cached ad; requestId and cacheKey then keep their
        // earlier values.
        if (data == null) {
            QBAdLog.d("AdCacheContronller#_load 没有缓存");
            return null;
        } else {
            QBAdLog.d("AdCacheContronller#_load getCache: {}", data);
        }

        // Keeping the hit's request id and slot lets this reporter's event callbacks attribute
        // events to it.
        requestId = data.requestId;
        cacheKey = data.physicalId;
        // 包装 并返回
        return wrapCached(this, data.adConfig, data.data);
    }

    public void setHighValueOnly(boolean highValueOnly) {
        this.highValueOnly = highValueOnly;
    }

    @Override
    public void onCached(AdInfo adInfo, AdResponse adResponse) {

    }

    @Override
    public void onTimeout(AdInfo adInfo) {
        // Reports event 12 under the cache hit's request id, with zero code and no message.
        AdEventTracker.getInstance().reportEvent(requestId, adInfo, 12, 0, null, 0);
    }

    @Override
    public void onBidResult(AdInfo adInfo, AdResponse adResponse) {
        // The response's unit id is reported in the vendor position, its platform as the type and
        // its floor price as a decimal string.
        String vendor = adResponse.getAdUnitId();
        int price = adResponse.getAdFloorPrice();
        String type = adResponse.getAdPlatform();
        // The winning unit is recorded under the cached physical id before event 3 is reported and
        // KeyBehaviorsController receives the unit and price.
        AdSdk.getInstance().putAdData(this.cacheKey, adInfo);
        AdEventTracker.getInstance().reportEventWithExtras(requestId, adInfo, 3, 0, null, 0, vendor, type, String.valueOf(price));

        KeyBehaviorsController.getInstance().onUnitConfig(AdSdk.getInstance().getContext(), adInfo, vendor, price);
    }


    public T loadCache(Context context, String[] ids) {
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdCacheContronller#onStartLoad: phy {}", Arrays.toString(ids));
        }
        this.physicalIds = ids;
        // The ids are stored first, but with the SDK flag set no lookup runs and null is returned.
        if (AdSdk.getInstance().isSdkFlag()) {
            QBAdLog.d("AdCacheContronller#load: phy {} app主动关闭");
            return null;
        }
        T data = queryCache();
        return data;
    }

    @Override
    public void onLoaded(AdInfo adInfo, AdResponse adResponse) {
        String vendor = adResponse.getAdUnitId();
        int price = adResponse.getAdFloorPrice();
        String type = adResponse.getAdPlatform();
        // Same extras as a bid result, but as event 5 and without storing the ad data.
        AdEventTracker.getInstance().reportEventWithExtras(requestId, adInfo, 5, 0, null, 0, vendor, type, String.valueOf(price));
    }

    @Override
    public void onError(AdInfo adInfo, int code, String msg) {
        // Errors become event 9 with the given code and message, and empty vendor, type and price.
        AdEventTracker.getInstance().reportEventWithExtras(requestId, adInfo, 9, code, msg, 0, "", "", "");
    }

    /**
     * Returns null when there is no policy map or no slot ids, and an empty list when nothing
     * matches. Slots without a policy or with another ad type are skipped.
     */
    private List<AdInfo> collectVendorUnits(String adType, String[] physicalIds) {

        Map<String, AdPolicyConfig.UnitConfig> unitConfigs = policyConfig.getAds();
        // 如果广告位配置信息为空，则无需查询
        if (unitConfigs == null) {
            return null;
        }
        // 如果多个广告位为空，则无需查询
        if (Objects.isEmpty(physicalIds)) {
            return null;
        }
        List<AdPolicyConfig.VendorUnitConfig> unitConfigs2 = new ArrayList<>();
        for (String physicalId : physicalIds) {
            AdPolicyConfig.UnitConfig unitConfig = unitConfigs.get(physicalId);
            if (unitConfig == null) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("AdCacheController#getVendorUnitIds: current physicalId {} has not unit", physicalId);
                }
                continue;
            }
            if (!adType.equals(unitConfig.getType())) {
                if (QBAdLog.isDebug()) {
                    QBAdLog.d("AdCacheController#getVendorUnitIds: current physicalId {} 广告物理位类型不匹配", physicalId);
                }
                continue;
            }

            for (AdPolicyConfig.VendorUnit vendor : unitConfig.getVendors()) {
                if (vendor == null) {
                    continue;
                }
                List<AdPolicyConfig.VendorUnitConfig> units = vendor.getUnits();
                if (units == null) {
                    continue;
                }
                for (AdPolicyConfig.VendorUnitConfig unit : units) {
                    if (unit == null) {
                        continue;
                    }
                    if (highValueOnly) {
                        if (unit.getAdFloorPrice() > 0) {
                            unitConfigs2.add(unit);
                        }
                    } else {
                        unitConfigs2.add(unit);
                    }
                }
            }
            // Bidding vendors are appended after the regular units without the floor filter; the
            // sort below places them by price.
            unitConfigs2.addAll(unitConfig.getBiddingVendors());
        }
        LinkedHashMap<String, AdInfo> temp = new LinkedHashMap<>();
        if (!unitConfigs2.isEmpty()) {
            Collections.sort(unitConfigs2, new Comparator<AdPolicyConfig.VendorUnitConfig>() {
                @Override
                public int compare(AdPolicyConfig.VendorUnitConfig o1, AdPolicyConfig.VendorUnitConfig o2) {
                    // Descending by floor price; for example, floors 50, 200 and 0 sort to 200,
                    // 50, 0.
                    return o2.getAdFloorPrice() - o1.getAdFloorPrice();
                }
            });

            for (int i = 0, len = unitConfigs2.size(); i < len; i++) {
                AdPolicyConfig.VendorUnitConfig unit = unitConfigs2.get(i);

                AdInfo adInfo = new AdInfo();
                adInfo.adId = cacheKey;
                adInfo.adType = adType;
                adInfo.vendor = unit.getVendor();

                adInfo.unitId = unit.getUnitId();
                adInfo.reqInterval = unit.getReqInterval();
                adInfo.maxImpression = unit.getMaxImpression();
                adInfo.type = unit.getType();
                adInfo.adFloorPrice = unit.getAdFloorPrice();
                adInfo.pSort = unit.getParallelSort();
                adInfo.ext = unit.getExt();

                // Each candidate gets a fresh request id, and index is its position in the sorted
                // list, with 0 holding the highest floor.
                adInfo.reqId = UuidGenerator.generateUniqueId();
                adInfo.index = i;

                if (unit != null) {
                    // A repeated unit id keeps its first position in the LinkedHashMap but takes
                    // the later AdInfo, the one with the lower or equal floor.
                    temp.put(unit.getUnitId(), adInfo);
                }
            }
        }

        // Copies the map values in insertion order, giving one AdInfo per unit id.
        List<AdInfo> uniqueInfos = new ArrayList<>();
        for (String item : temp.keySet()) {
            uniqueInfos.add(temp.get(item));
        }
        return uniqueInfos;
    }


}
