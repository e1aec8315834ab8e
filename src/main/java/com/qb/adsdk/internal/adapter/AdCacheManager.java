/*
 * Keeps a process-wide pool of loaded ad responses, keyed by ad unit id, so a later request can
 * reuse an ad that is already loaded instead of fetching a new one. putCache files each response
 * under its config's unitId. getCache and peekCache walk a caller's config list in order and ask
 * findCache for the first usable entry, and only getCache takes that entry out of the pool.
 * findCache discards expired items as it scans, reporting each one as an "ad_expired" event once
 * setContext has supplied a context. It also converts between cached mix and native entries. Four
 * separate per-type maps are exposed only through getters and setters.
 */
package com.qb.adsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.AdInfo;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.base.ReportAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdCacheManager {
    public static final int TIMEOUT_MS = (int) 5 * 1000;
    /**
     * Each list is scanned from index 0, so the front entry is served first. An entry's data is
     * either a single AdResponse or a List of them.
     */
    private HashMap<String,List<CacheData>> pool = new HashMap<>();
    /**
     * The four per-type maps are not read or written by this class's own methods. They are only
     * handed out and replaced through the getters and setters below.
     */
    protected Map<String, AdNativeExpressResponse> nativeExpressCache = new HashMap<>();
    protected Map<String, AdSplashResponse> splashCache = new HashMap<>();
    protected Map<String, AdInterstitialResponse> interstitialCache = new HashMap<>();

    protected Map<String, AdMixRespone.AdMixInteractionListener> mixInteractionCache = new HashMap<>();


    /**
     * Used only for expiry reporting. While it is null, expired ads are still dropped but no event
     * is sent.
     */
    private Context context;

    private AdCacheManager() {
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and its class initialization runs
     * only once even when several threads race.
     */
    private static final class SingletonHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }

    public static AdCacheManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Any Throwable from the analytics call is swallowed, so a reporting failure cannot interrupt
     * the cleanup loop in findCache. The ids reported come from the caller's requested config, not
     * from the cached entry.
     */
    private void reportExpired(AdInfo adInfo){
        if(context==null){
            return;
        }
        try{
            ReportAnalytics.onEvent(context,"ad_expired", String.valueOf(adInfo.adId), String.valueOf(adInfo.unitId));
        }catch (Throwable e){

        }
    }


    // 判断列表中是否已存在同一个广告对象
    private <T> boolean contains(List<CacheData> list, T t) {
        if (list == null || list.isEmpty()) return false;
        for (CacheData cacheData : list) {
            if (cacheData.data == t) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null adConfig is ignored. With first=true the entry is inserted at the front, so it is
     * served before older ones. An object already present is not added again and keeps its
     * position, even when first is true.
     */
    public <T> void putCache(String reqId, String phyId, AdInfo adConfig, int index, T t, boolean first) {
        if (adConfig==null) return;
        String unitId = adConfig.unitId;
        // The list for a unit is created lazily on its first put.
        List<CacheData> list = pool.get(unitId);
        if (list == null) {
            list = new ArrayList<>();
            pool.put(unitId, list);
        }
        if (QBAdLog.isDebug()) {
            QBAdLog.d("CacheManager#put: 保存广告到缓存池{} {} {} {} {}", phyId, unitId, index, t, list);
        }

        if (!contains(list, t)) {
            if (first) {
                list.add(0, CacheData.of(reqId, phyId, adConfig, index, t));
            } else {
                list.add(CacheData.of(reqId, phyId, adConfig, index, t));
            }
        }
    }

    /**
     * Besides a plain reference match, a one-element List whose element is the cached object also
     * matches. This lets a wrapper built by findCache's mix branch remove the original
     * single-response entry.
     */
    private <T> boolean removeItem(List<CacheData> list, T t) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        Iterator<CacheData> iterator = list.iterator();
        while (iterator.hasNext()) {
            CacheData cacheData = iterator.next();
            if (cacheData.data == t || (t instanceof List && ((List) t).size() == 1
                    && ((List) t).get(0) == cacheData.data)) {
                // Only the first entry holding this exact object, or the single response wrapped
                // in it, is removed.
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the list using the entry's own adConfig.unitId and removes by the identity of its
     * data.
     */
    private<T> boolean removeCacheData(CacheData<T> cacheData) {
        if (cacheData == null) return false;
        List<CacheData> cacheDataList = pool.get(cacheData.adConfig.unitId);
        return removeItem(cacheDataList, cacheData.data);
    }


    /**
     * With remove=false the returned entry stays in the pool. Pruning still happens either way:
     * expired single responses, empty lists, lists left with no live ads, and entries of any other
     * type are deleted. Several branches also mutate stored lists while peeking.
     */
    private CacheData findCache(List<CacheData> list, AdInfo adInfo, boolean remove) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        Iterator<CacheData> iterator = list.iterator();
        while (iterator.hasNext()) {
            CacheData cp = iterator.next();
            if (cp.data instanceof AdResponse) {
                AdResponse ad = (AdResponse) cp.data;
                //信息流混出时 只取一个内容出去
                if (adInfo != null && cp.adConfig.adType.equals("mix") && cp.adConfig.type==20 && adInfo.adType.equals("native")) {
                    if(!(((AdResponse)cp.data).isExpired())) {
                        List<AdResponse> list2 = new ArrayList<>();
                        list2.add((AdResponse) cp.data);
                        cp = CacheData.of(cp.requestId, cp.physicalId, cp.adConfig, cp.index, list2);
                        //需要时从缓存池中删除原缓存项
                        if (remove) {
                            iterator.remove();
                        }
                        return cp;
                    }else{
                        reportExpired(adInfo);
                    }

                } else {
                    // Expired single responses are deleted and reported even during a peek.
                    if (ad.isExpired()) {

                        iterator.remove();
                        reportExpired(adInfo);
                    } else {
                        if (remove) {
                            iterator.remove();
                        }
                        return cp;
                    }
                }

            } else if (cp.data instanceof List) {
                List<AdResponse> list2 = (List<AdResponse>) cp.data;
                // A native list requested as mix type 20 gives up its first live response, which
                // is taken out of the stored list whatever remove says. Example: with [A expired,
                // B, C], A is reported, B is returned and the list becomes [A, C]. If every item
                // has expired, the entry stays and the scan continues.
                if (adInfo != null && adInfo.adType.equals("mix") && adInfo.type==20 && cp.adConfig.adType.equals("native")) {
                    if (list2 == null || list2.isEmpty()) {
                        iterator.remove();
                    } else {
                        AdResponse res = null;
                        // Caching size is safe here because the loop breaks right after the only
                        // removal.
                        for (int j = 0, size = list2.size(); j < size; j++) {
                            if (!(list2.get(j) instanceof AdResponse)) {
                                continue;
                            }
                            if (!(list2.get(j)).isExpired()) {
                                res = list2.remove(j);
                                break;
                            }else{
                                reportExpired(adInfo);
                            }
                        }
                        if (res != null) {
                            if (list2.size() == 0) {
                                iterator.remove();
                            }
                            //取出一个未过期的广告，包装成新的 CacheData 返回
                            cp = CacheData.of(cp.requestId, cp.physicalId, cp.adConfig, cp.index, res);
                            return cp;
                        }
                    }
                } else {
                    // Other lists are rebuilt from their non-expired responses. Example: [A
                    // expired, B] becomes data [B] with one report, and this also happens when
                    // peeking. If every item has expired, the entry is dropped.
                    if (list2 == null || list2.isEmpty()) {
                        iterator.remove();
                    } else {
                        //过滤掉过期广告
                        List<AdResponse> adResponseList = new ArrayList<>();
                        for (int j = 0, size = list2.size(); j < size; j++) {
                            if (!(list2.get(j) instanceof AdResponse)) {
                                continue;
                            }
                            if (!(list2.get(j)).isExpired()) {
                                adResponseList.add(list2.get(j));
                            }else{
                                reportExpired(adInfo);
                            }

                        }
                        if (adResponseList.isEmpty()) {
                            iterator.remove();
                        } else {
                            //只保留未过期的广告
                            cp.data = adResponseList;
                            if (remove) {
                                iterator.remove();
                            }
                            return cp;
                        }
                    }
                }
            } else {
                iterator.remove();
            }
        }
        return null;
    }

    /**
     * Same as findCache, except the matched entry is always taken out of the pool.
     */
    private CacheData takeCache(List<CacheData> list, AdInfo adInfo) {
        CacheData cp = findCache(list, adInfo, true);
        return cp;
    }

    /**
     * Configs are tried in order, skipping blank unitIds and units with nothing pooled. The first
     * hit is removed and returned, and a null or empty config list yields null. Each config is
     * passed down, so the mix/native conversion depends on what was requested.
     */
    public CacheData getCache(List<AdInfo> config) {
        if (config != null && config.size() > 0) {
            for (AdInfo conf : config) {
                String unitId = conf.unitId;
                if (TextUtils.isEmpty(unitId)) {
                    continue;
                }
                List<CacheData> list = pool.get(unitId);
                if (list == null || list.isEmpty()) {
                    continue;
                }

                CacheData cacheData = takeCache(list, conf);
                if (cacheData == null) {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} 无", unitId, list);
                    }
                } else {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} {}", unitId, list, cacheData);
                    }
                    return cacheData;
                }
            }
        }
        return null;
    }

    /**
     * Follows the same walk as getCache but leaves the returned entry pooled. Expired items are
     * still pruned, and in the mix-from-native case the response is still taken out of its stored
     * list.
     */
    public CacheData peekCache(List<AdInfo> config) {
        if (config != null && config.size() > 0) {
            for (AdInfo conf : config) {
                String unitId = conf.unitId;
                if (TextUtils.isEmpty(unitId)) {
                    continue;
                }
                List<CacheData> list = pool.get(unitId);
                if (list == null || list.isEmpty()) {
                    continue;
                }

                CacheData cacheData = findCache(list, conf, false);
                if (cacheData == null) {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} 无", unitId, list);
                    }
                } else {
                    if (QBAdLog.isDebug()) {
                        QBAdLog.d("CacheManager#getCache: 从缓存池中获取广告 {} {} {}", unitId, list, cacheData);
                    }
                    return cacheData;
                }
            }
        }
        return null;
    }

    /**
     * The maps are returned live, so changes made by callers are seen by everyone. Each setter
     * replaces the reference that later getters return.
     */
    public Map<String, AdNativeExpressResponse> getNativeExpressCache() {
        return nativeExpressCache;
    }

    public void setNativeExpressCache(Map<String, AdNativeExpressResponse> nativeExpressCache) {
        this.nativeExpressCache = nativeExpressCache;
    }

    public Map<String, AdSplashResponse> getSplashCache() {
        return splashCache;
    }

    public void setSplashCache(Map<String, AdSplashResponse> splashCache) {
        this.splashCache = splashCache;
    }

    public Map<String, AdInterstitialResponse> getInterstitialCache() {
        return interstitialCache;
    }

    public void setInterstitialCache(Map<String, AdInterstitialResponse> interstitialCache) {
        this.interstitialCache = interstitialCache;
    }

    public Map<String, AdMixRespone.AdMixInteractionListener> getMixInteractionCache() {
        return mixInteractionCache;
    }

    public void setMixInteractionCache(Map<String, AdMixRespone.AdMixInteractionListener> mixInteractionCache) {
        this.mixInteractionCache = mixInteractionCache;
    }

    /**
     * One pool entry with public, mutable fields. findCache may replace data with a filtered list
     * or return a fresh wrapper built from it.
     */
    public static class CacheData<T> {
        public int index;
        public T data;
        public String physicalId;
        public String requestId;
        public AdInfo adConfig;



        /**
         * Sets only index and data, so requestId, physicalId and adConfig stay null.
         */
        @Deprecated
        public static <T> CacheData<T> ofIndex(int index, T data) {
            CacheData<T> cacheData = new CacheData<>();
            cacheData.index = index;
            cacheData.data = data;
            return cacheData;
        }

        public static <T> CacheData<T> of(String requestId, String phyId, AdInfo adConfig, int index, T data) {
            CacheData<T> cacheData = new CacheData<>();
            cacheData.physicalId = phyId;
            cacheData.requestId = requestId;
            cacheData.adConfig = adConfig;
            cacheData.index = index;
            cacheData.data = data;
            return cacheData;
        }

        @Override
        public String toString() {
            return "CacheData{" +
                    "t=" + data +
                    ", phyId='" + physicalId + '\'' +
                    ", reqId='" + requestId + '\'' +
                    ", index=" + index +
                    ", config=" + adConfig +
                    '}';
        }

        /**
         * Removes this entry from the shared pool by identity of its data, using the list stored
         * under its adConfig.unitId.
         */
        public void remove() {
            AdCacheManager.getInstance().removeCacheData(this);
        }
    }
}
