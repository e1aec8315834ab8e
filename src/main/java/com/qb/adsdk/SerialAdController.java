/*
 * Loads ads tier by tier through a list of AdInfoList groups, each group loaded by a new
 * ParallelAdController that reports back to this controller. In normal mode a success is held as
 * cachedAd and the walk steps back one index to retry the previous group. The held ad is reported
 * when the index leaves the range or a later step errors. An error with nothing held, or flow jump
 * being disabled, switches on fallbackMode, where the next success is reported directly and
 * failures step forward. Each outcome's floor price is saved under qb_ad_jump_prices per unit
 * name, and startLoading uses it to pick the first tier.
 */
package com.qb.adsdk;

import androidx.annotation.NonNull;

import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.CacheStore;
import com.qb.adsdk.util.Objects;

import java.util.List;

public class SerialAdController<T> extends BaseAd<T> implements AdLoadResultCallback<T>, CacheStore {

    private PolicyManager priceStore;
    private List<AdInfo.AdInfoList> serialList;
    private int currentIndex;
    private AdLoadCallback<T> loadListener;
    private int adCount;
    private AdInfo cachedAd;
    private T cachedData;
    private boolean fallbackMode = false;

    public SerialAdController() {
        priceStore = AdSdk.getInstance().getAdConfigManager();
    }

    private void loadActual() {
        // Does nothing once the request's load state is terminal, so late callbacks neither start
        // tiers nor report.
        if (StatusChecks.isTerminalStatus(request.getLoadState())) {
            return;
        }
        // Leaving the range in either direction ends the walk: a held ad is reported if there is
        // one, otherwise a no-fill failure.
        if (currentIndex >= adCount || currentIndex < 0) {
            if (loadListener != null) {
                if (cachedAd != null) {
                    loadListener.onAdLoaded(cachedAd, cachedData);
                } else {
                    loadListener.onAdFailed(1, platformUnitName, Err.AD_NO_FILL.code, Err.AD_NO_FILL.msg);
                }
            }
            return;
        }
        // The unit timeout is only logged here.
        long timeout = priceStore.getUnitTimeout(platformUnitName);
        AdInfo.AdInfoList adInfoList = serialList.get(currentIndex);
        if (QBAdLog.isDebug()) {
            QBAdLog.d("AdSerialController#loadActual {}-{} index({}) {} {}", platformSceneId, platformUnitName, currentIndex, timeout, adInfoList.toString());
        }
        List<AdInfo> actualList = adInfoList.infos;
        AdSdk.getInstance().getAdConfigManager().isGlobalCache(platformUnitName);
        if (fallbackMode) {
            // In fallback mode a tier is skipped with a low-ECPM failure when the listener's
            // isAvailable accepts its highest floor, which is -1 for an empty tier.
            if (loadListener.isAvailable(maxPrice(actualList))) {
                loadListener.onAdFailed(1, platformUnitName, Err.AD_LOW_ECPM.code, Err.AD_LOW_ECPM.msg);
                return;
            }

        }
        ParallelAdController<T> parallelController = new ParallelAdController<>();
        parallelController.bindRequest(request);
        parallelController.setPriority(currentIndex);
        parallelController.setListener(listener);
        parallelController.setListener(this);
        // This controller was set as the listener, so the tier's outcome comes back to onAdLoaded
        // or onError.
        parallelController.load(actualList, actualList);
    }

    @Override
    public void onError(String physicalId, int code, String message) {
        QBAdLog.d("AdSerialController#onError: {} {} {}", physicalId, code, message);
        // A held result from an earlier tier wins over the error and is reported instead of trying
        // further tiers.
        if (cachedAd != null) {
            if (loadListener != null) {
                loadListener.onAdLoaded(cachedAd, cachedData);
            }
            return;
        }
        try {
            // Saves the failed tier's first floor price; an empty tier throws, which is ignored so
            // the walk still continues.
            int fallbackPrice = serialList.get(currentIndex).infos.get(0).adFloorPrice;
            SharedPrefsUtils.putPref("qb_ad_jump_prices", AdSdk.getInstance().getContext(), platformUnitName, fallbackPrice);
        } catch (Exception ignored){}
        // From here on, successes are reported directly and the walk moves forward one tier.
        fallbackMode = true;
        currentIndex = currentIndex + 1;
        loadActual();
    }

    public void startLoading(List<AdInfo.AdInfoList> serialList, List<AdInfo> repAdInfos) {
        this.serialList = serialList;
        this.adCount = serialList.size();
        int startIndex = 0;
        currentIndex = 0;
        if (AdSdk.getInstance().getAdConfigManager().isFlowJumpEnable(platformUnitName)) {
            // -1 is the default when no price has been saved for this unit name.
            int referencePrice = SharedPrefsUtils.getPref(AdSdk.getInstance().getContext(), "qb_ad_jump_prices", platformUnitName, -1);
            if (referencePrice != -1) {
                int computedIndex = 0;
                int position = 0;
                for (AdInfo.AdInfoList infoList : serialList) {
                    List<AdInfo> data = infoList.infos;
                    if (!Objects.isEmpty(data)) {
                        int currentPrice = data.get(0).adFloorPrice;
                        // Tiers are matched by their first floor price. For saved 150 against
                        // first floors 300, 200 and 100, the loop stops at position 2 and picks
                        // index 1. A saved 200 also picks 1, by equality. A price below every tier
                        // leaves the index at 0.
                        if (referencePrice > currentPrice) {
                            computedIndex = position - 1;
                            break;
                        }
                        if (referencePrice == currentPrice) {
                            computedIndex = position;
                            break;
                        }
                    }
                    position++;
                }
                QBAdLog.d("AdSerialController#load: compute price->index 【{}】 【{}】", referencePrice, computedIndex);
                // The configured jump index is subtracted, then the result is clamped to 0 through
                // adCount minus 1. For example, computed 1 with jump 1 starts at 0, and computed
                // -1 clamps to 0. With no tiers, the index clamps to 0 and loadActual reports no
                // fill.
                currentIndex = computedIndex - AdSdk.getInstance().getAdConfigManager().getFlowJumpIndex(platformUnitName);
                currentIndex = Math.min(currentIndex, adCount - 1);
                currentIndex = Math.max(currentIndex, 0);
            } else {
                currentIndex = startIndex;
            }
        } else {
            // With flow jump disabled, the walk starts at index 0 in fallback mode, so the first
            // success is reported directly.
            fallbackMode = true;
        }

        loadActual();
    }


    /**
     * Highest floor price in the list, or -1 when the list is empty.
     */
    private int maxPrice(List<AdInfo> actualList) {
        int max = -1;
        for (AdInfo info : actualList) {
            if (max < info.adFloorPrice) {
                max = info.adFloorPrice;
            }
        }
        return max;
    }

    @Override
    public void onAdLoaded(AdInfo physicalId, T adData) {
        QBAdLog.d("AdSerialController#onLoaded: ");
        if (!fallbackMode) {
            // In normal mode this floor is saved, any previously held ad is cached with its own
            // index as priority, and the new ad is held.
            SharedPrefsUtils.putPref("qb_ad_jump_prices", AdSdk.getInstance().getContext(), platformUnitName, physicalId.adFloorPrice);
            if (cachedData != null && cachedAd != null) {
                put(cachedAd, cachedAd.index, cachedData);
            }
            cachedAd = physicalId;
            cachedData = adData;
            // For example, a start at 2 with a success there holds that ad and tries 1. A success
            // at 1 caches the tier-2 ad, holds the tier-1 ad and tries 0. After index 0 succeeds,
            // the index becomes -1 and the held ad is reported.
            currentIndex -= 1;
            loadActual();
        } else {
            SharedPrefsUtils.putPref("qb_ad_jump_prices", AdSdk.getInstance().getContext(), platformUnitName, physicalId.adFloorPrice);
            if (loadListener != null) {
                loadListener.onAdLoaded(physicalId, adData);
            }
        }
    }

    public void setLoadListener(@NonNull AdLoadCallback<T> callback) {
        this.loadListener = callback;
    }

    @Override
    public <T> void put(AdInfo info, int priority, T cachedData) {
        // Writes into the shared AdCacheManager keyed by this controller's platform ad code and
        // unit name.
        AdCacheManager.getInstance().putCache(platformAdCode, platformUnitName, info, priority, cachedData, false);
    }
}
