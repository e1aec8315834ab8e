/*
 * Runs a bidding source and a waterfall source side by side for one ad position and hands one
 * result to the callback. load tries the cache first. On a miss it resets a two-entry counter,
 * posts a timeout on AdSdk, and starts a serial controller over the waterfall groups and a
 * parallel controller over the bidding slots, both of which report back through onAdLoaded and
 * onAdFailed. When the counter completes, from results or after the timeout, onBiddingFinished
 * compares bidding ECPM with the waterfall floor and sends win or loss notices. setSlots and
 * setCallback must be called before load.
 */
package com.qb.adsdk;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.qb.adsdk.constant.Err;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.adapter.AdCacheManager;
import com.qb.adsdk.internal.adapter.AdCacheManager.CacheData;
import com.qb.adsdk.internal.adapter.CacheStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 同时请求比价和瀑布流，两边都返回或超时后比价选出结果
 */
public class BiddingAdLoader<T> extends BaseAd<T> implements AdLoadCallback<T>, CacheStore
{
    /**
     * Indices into biddingSlots and adResults: 0 holds the bidding side and 1 the waterfall side.
     * onAdFailed receives the same values as its position.
     */
    private static final int TYPE_BIDDING = 0;
    private static final int TYPE_WATERFALL = 1;

    /**
     * Bidding slots from setSlots. The cache lookups and the parallel controller both read them.
     */
    private List<AdInfo> slots;
    /**
     * Waterfall groups from the latest load. The serial controller walks them, and the cache
     * lookups flatten them.
     */
    private List<AdInfo.AdInfoList> adSlotGroups;//所有组
    /**
     * The winning AdInfo per side, keyed by TYPE_BIDDING or TYPE_WATERFALL, and passed to the
     * callback with the response.
     */
    private SparseArray<AdInfo> adResults;
    /**
     * Tracks both sides. Status 2 marks a returned ad and 3 a failure, and isComplete decides when
     * onBiddingFinished runs.
     */
    private LoadCounter<T> biddingSlots;
    private AdLoadResultCallback<T> callback;
    /**
     * Kept so onBiddingFinished can cancel it.
     */
    private Runnable timeoutTask;
    /**
     * Used only to log the elapsed time.
     */
    private long startTime;

    /**
     * Takes a cached ad from the bidding slots first, then from all waterfall groups flattened
     * into one list. Returns null when neither has one. Both slots and adSlotGroups must already
     * be set.
     */
    public CacheData<T> getCachedAd()
    {
        CacheData<T> cachedA = AdCacheManager.getInstance().getCache(slots);
        // A bidding-side hit returns at once, even when a waterfall cache entry has a higher
        // price.
        if (cachedA != null)
        {
            return cachedA;
        }

        List<AdInfo> all = new ArrayList<>();
        for (AdInfo.AdInfoList list : adSlotGroups)
        {
            // Groups are flattened in order, so units of earlier groups come first in the lookup
            // list.
            all.addAll(list.infos);
        }

        return AdCacheManager.getInstance().getCache(all);
    }

    @Override
    public boolean isAvailable(int ecpm)
    {
        // Only the bidding side is checked. The ECPM must be strictly greater, so an equal value
        // returns false.
        T resp = biddingSlots.getValue(TYPE_BIDDING);
        // biddingSlots exists only after an uncached load, so this must not be called before one.
        // A null value means the bidding side has no response.
        if (resp == null)
        {
            return false;
        }

        AdResponseOrListWrapper<T> bidding = new AdResponseOrListWrapper<>(resp);
        // For example, a bidding ECPM of 600 makes isAvailable(500) true. A bidding list is judged
        // by its first element.
        return bidding.getECPM() > ecpm;
    }

    public void setSlots(List<AdInfo> infos)
    {
        // Must precede load, since getCachedAd and the parallel controller read these slots.
        slots = infos;
    }

    public void setCallback(@NonNull AdLoadResultCallback<T> cb)
    {
        callback = cb;
    }

    @Override
    public <T> void put(AdInfo adInfo, int position, T t)
    {

    }

    @Override
    public void onAdLoaded(AdInfo adInfo, T adResponse)
    {
        QBAdLog.d("AdWrapperController#onLoaded: {}", adInfo);

        // Only the first success per side is kept, and later loads for a side that already
        // succeeded are ignored.
        if (adInfo.isBidding)
        {
            // Whatever isTimedOut reports for the side decides whether the result is recorded.
            // When it is true, the ad is discarded here with no callback, notice or caching.
            if (!biddingSlots.isTimedOut(TYPE_BIDDING))
            {
                // The AdInfo is stored before the status so that a completing call to
                // onBiddingFinished finds it already in place.
                adResults.put(TYPE_BIDDING, adInfo);
                //mark returned
                biddingSlots.setStatus(TYPE_BIDDING, 2, adResponse);
                if (biddingSlots.isComplete())
                {
                    // false marks a finish driven by results rather than by the timer.
                    onBiddingFinished(false);
                }
            }
        }
        else
        {
            if (!biddingSlots.isTimedOut(TYPE_WATERFALL))
            {
                //mark returned
                adResults.put(TYPE_WATERFALL, adInfo);
                // Same order as the bidding branch: the AdInfo goes in before the status that may
                // complete the counter.
                biddingSlots.setStatus(TYPE_WATERFALL, 2, adResponse);

                if (biddingSlots.isComplete())
                {
                    onBiddingFinished(false);
                }
            }
        }
    }

    /**
     * Same lookup order as getCachedAd, but uses peekCache instead of getCache.
     */
    public CacheData<T> peekCachedAd()
    {
        CacheData<T> cachedA = AdCacheManager.getInstance().peekCache(slots);
        if (cachedA != null)
        {
            return cachedA;
        }

        List<AdInfo> all = new ArrayList<>();
        for (AdInfo.AdInfoList list : adSlotGroups)
        {
            all.addAll(list.infos);
        }

        return AdCacheManager.getInstance().peekCache(all);
    }

    @Override
    public void onAdFailed(int position, String unitid, int code, String msg)
    {
        if (QBAdLog.isDebug())
        {
            if (position == TYPE_BIDDING)
            {
                QBAdLog.d("AdWrapperController#onError: bidding返回 code【{}】 message【{}】 广告位超时【{}】",
                        code, msg, biddingSlots.isTimedOut(position));
            }
            else
            {
                QBAdLog.d("AdWrapperController#onError: 瀑布流返回 code【{}】" +
                                "message【{}】 " +
                                "广告位超时【{}】",
                        code, msg, biddingSlots.isTimedOut(position));
            }
        }
        // A later failure never overwrites a side that has already succeeded.
        if (!biddingSlots.isTimedOut(position))
        {
            // Status 3 stores null, so onBiddingFinished sees this side as unfilled.
            biddingSlots.setStatus(position, 3, null);
            if (biddingSlots.isComplete())
            {
                onBiddingFinished(false);
            }
        }
    }

    /**
     * 有缓存直接返回缓存，否则带超时同时请求比价和瀑布流
     */
    public void load(List<AdInfo.AdInfoList> adInfos)
    {
        // Stored before the cache lookup because getCachedAd flattens these groups.
        adSlotGroups = adInfos;
        //check cache
        CacheData<T> cachedData = getCachedAd();
        // A cache hit is reported at once, and no timer, counter or request is created. The
        // callback must be set before load.
        if (cachedData != null)
        {
            QBAdLog.d("AdWrapperController#load getCache: {} {} {}", platformUnitName, cachedData.adConfig, cachedData.data);
            // A cache hit skips the price comparison, so no win or loss notice is sent.
            callback.onAdLoaded(cachedData.adConfig, cachedData.data);
            return;
        }

        startTime = System.currentTimeMillis();
        // Two slots, one per side, rebuilt and reset on every uncached load before any request
        // starts.
        adResults = new SparseArray<>(2);
        biddingSlots = LoadCounter.create();
        biddingSlots.init(2);
        biddingSlots.resetStatuses();

        // The timeout is looked up per position from the config manager.
        long timeout = AdSdk.getInstance().getAdConfigManager().getAdTimeout(platformUnitName);
        if (QBAdLog.isDebug())
        {
            QBAdLog.d("AdWrapperController#_load start 广告位【{}】 timeout【{}】", platformUnitName, timeout);
        }

        //启动超时计时器
        timeoutTask = new Runnable()
        {
            @Override
            public void run()
            {
                if (QBAdLog.isDebug())
                {
                    QBAdLog.d("AdWrapperController#_load 广告位请求超时 广告位【{}】 超时时间【{}】", platformUnitName, timeout);
                }
                //超时回收
                biddingSlots.expireUnfilled();
                // If the counter is still incomplete after expiring, nothing is reported from here
                // and the result waits for the remaining callbacks.
                if (biddingSlots.isComplete())
                {
                    // true selects AD_PHY_TIMEOUT only when neither side filled. When a side did
                    // fill, the flag does not change the outcome.
                    onBiddingFinished(true);
                }
            }
        };

        // The timer is posted before either controller starts, so a result that arrives
        // immediately can still cancel it.
        AdSdk.getInstance().postDelayed(timeoutTask, timeout);

        // listener and request are inherited from BaseAd and shared by both controllers.
        SerialAdController serialController = new SerialAdController<>();
        serialController.setListener(listener);
        serialController.bindRequest(request);
        serialController.setLoadListener(this);
        // The serial controller walks the waterfall groups and the parallel controller requests
        // the bidding slots. Both report back to this class.
        serialController.startLoading(adSlotGroups, null);

        // Given the same listener, request and load listener as the serial controller, so results
        // from both sides arrive in onAdLoaded and onAdFailed here.
        ParallelBiddingController parallelController = new ParallelBiddingController<>();
        parallelController.setListener(listener);
        parallelController.bindRequest(request);
        parallelController.setLoadListener(this);
        parallelController.load(slots, null);
    }

    private void onBiddingFinished(boolean timeout)
    {
        QBAdLog.d("AdWrapperController#startBidding: time: {}", System.currentTimeMillis() - startTime);
        // Cancels the pending timeout. This is harmless when the timeout itself caused this call.
        AdSdk.getInstance().removeCallback(timeoutTask);
        // null means the side failed, expired or never returned.
        T biddingResp = biddingSlots.getValue(TYPE_BIDDING);
        T waterfallResp = biddingSlots.getValue(TYPE_WATERFALL);
        if (biddingResp == null && waterfallResp == null)
        {
            QBAdLog.d("AdWrapperController#startBidding: 都失败了");
            if (callback != null)
            {
                // When neither side filled, a timeout reports AD_PHY_TIMEOUT and anything else
                // reports AD_PHY_NO_FILL.
                if (timeout)
                {
                    // The position name platformUnitName is passed as the error type.
                    Err err = Err.AD_PHY_TIMEOUT;
                    callback.onError(platformUnitName, err.code, err.msg);
                }
                else
                {
                    Err err = Err.AD_PHY_NO_FILL;
                    callback.onError(platformUnitName, err.code, err.msg);
                }
            }
            return;
        }

        // With bidding empty and the waterfall filled, the waterfall wins with no notice sent.
        if (biddingResp == null)
        {
            QBAdLog.d("AdWrapperController#startBidding: bidding无填充，瀑布流胜利");
            if (callback != null)
            {
                // Nothing is cached on this path.
                callback.onAdLoaded(adResults.get(TYPE_WATERFALL), waterfallResp);
            }
            return;
        }

        // With the waterfall empty, bidding wins by default. An ECPM of 800 leads to
        // sendWinNotification(800).
        if (waterfallResp == null)
        {
            AdResponseOrListWrapper<T> bidding = new AdResponseOrListWrapper<>(biddingResp);
            int ecpm = bidding.getECPM();
            // For a list response, every element receives the first element's ECPM as the price.
            bidding.sendWinNotification(ecpm);
            if (QBAdLog.isDebug())
            {
                QBAdLog.d("AdWrapperController#startBidding 瀑布流无填充 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        bidding.getAdPlatform(), bidding.getAdUnitId(), ecpm);
            }
            if (callback != null)
            {
                callback.onAdLoaded(adResults.get(TYPE_BIDDING), biddingResp);
            }
            return;
        }

        // The bidding ECPM is compared against the waterfall's floor price, not the waterfall's
        // ECPM.
        AdResponseOrListWrapper<T> bidding = new AdResponseOrListWrapper<>(biddingResp);
        AdResponseOrListWrapper<T> waterfall = new AdResponseOrListWrapper<>(waterfallResp);
        if (QBAdLog.isDebug())
        {
            QBAdLog.d("AdWrapperController#startBidding: 开始比价 bidding代码位底价【{}】 瀑布流代码位底价【{}】",
                    bidding.getECPM(), waterfall.getAdFloorPrice());
        }
        // Bidding wins ties. A bidding ECPM of 500 against a waterfall floor of 500 picks bidding,
        // while 499 picks the waterfall.
        if (bidding.getECPM() >= waterfall.getAdFloorPrice())
        {
            if (QBAdLog.isDebug())
            {
                QBAdLog.d("AdWrapperController#startBidding 比价 bidding胜利 平台【{}】 代码位【{}】 ecpm【{}】",
                        bidding.getAdPlatform(), bidding.getAdUnitId(), bidding.getECPM());
            }
            // The price sent is bidding's own ECPM, not the waterfall floor.
            bidding.sendWinNotification(bidding.getECPM());
            // the losing waterfall ad is kept for later use
            waterfall.storeToCache();
            if (callback != null)
            {
                callback.onAdLoaded(adResults.get(TYPE_BIDDING), biddingResp);
            }
        }
        else
        {
            // The loss notice reports the waterfall floor as the winning price, with reason 1 and
            // adn id "2".
            bidding.sendLossNotification(waterfall.getAdFloorPrice(), 1, "2");
            if (QBAdLog.isDebug())
            {
                QBAdLog.d("AdWrapperController#startBidding 比价 瀑布流胜利 平台【{}】 代码位【{}】 最高ecpm【{}】",
                        waterfall.getAdPlatform(), waterfall.getAdUnitId(), waterfall.getAdFloorPrice());
            }
            // Unlike the bidding-win branch, nothing is stored to cache here, and only the
            // waterfall response is passed on.
            if (callback != null)
            {
                callback.onAdLoaded(adResults.get(TYPE_WATERFALL), waterfallResp);
            }
        }
    }
}
