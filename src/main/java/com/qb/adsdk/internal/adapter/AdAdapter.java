/*
 * Base for one vendor ad request. A subclass implements load() and reports the outcome through
 * notifyRequest, notifyLoaded or notifyError, which forward to the AdLoadInnerListener given to
 * setListener. The setters for context, params, config, listener and cache store should run before
 * load, because getters such as getAdUnitId and notifyError read config directly. notifyLoaded
 * stamps loadTime, which drives isExpired and so decides whether storeToCache or addToCache puts
 * anything into the CacheStore. Bidding win and loss results pass straight through to the same
 * listener.
 */
package com.qb.adsdk.internal.adapter;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.AdInfo;
import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdLoadInnerListener;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.filter.QBAdLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类
 * @param <K> 广告交互监听器
 * @param <R> 加载回调的结果类型
 */
public abstract class AdAdapter<K extends AdResponse.AdInteractionListener, R> implements AdResponse {
    /**
     * Used by getTimeout only when no slot params were set.
     */
    private static final int DEFAULT_TIMEOUT_MS = 5 * 1000;
    /**
     * 广告过期时间
     */
    public static final long EXPIRE_MS = 45 * 60 * 1000L;
    protected Context context;
    protected AdLoadInnerListener<R> listener;
    protected AdSlotParams adParam;
    private CacheStore cacheStore;
    protected AdInfo config;
    /**
     * 广告加载时间
     */
    protected long loadTime = 0L;

    /**
     * 加载广告
     */
    public abstract void load();

    public int getTimeout() {
        return adParam == null ? DEFAULT_TIMEOUT_MS : adParam.getTimeout();
    }

    public boolean isActivityContext() {
        return context instanceof Activity;
    }

    /**
     * 开始请求 统计
     */
    public void notifyRequest() {
        // Reads the field once, so the null check and the call use the same reference even if
        // setListener changes it in between.
        AdLoadInnerListener<R> listener = this.listener;
        if (listener != null) {
            listener.onRequest();
        }
    }

    /**
     * 开始展示 统计
     */
    public void notifyStartShow() {
        AdLoadInnerListener<R> listener = this.listener;
        if (listener != null) {
            listener.onStartShow();
        }
    }

    @Override
    public int getAdFloorPrice() {
        return config.adFloorPrice;
    }

    @Override
    public AdSlotParams getAdParam() {
        return adParam;
    }

    @Override
    public String getAdPlatform() {
        return config.vendor;
    }

    @Override
    public String getAdUnitId() {
        return config.unitId;
    }

    /**
     * 广告是否已过期
     * @return 已过期 like interval < 0 or interval > delta
     */
    @Override
    public boolean isExpired() {
        // Example: loaded at 1,000,000 and checked at 2,800,000 gives 1,800,000, which is not
        // above 2,700,000, so the ad is not expired. A negative interval (clock earlier than
        // loadTime) also counts as expired.
        long interval = System.currentTimeMillis() - loadTime;
        return interval < 0 || interval > EXPIRE_MS;
    }

    @Override
    public void sendLossNotification(int winEcpm, int lossReason, String adnId) {
        AdLoadInnerListener<R> listener = this.listener;
        if (listener != null) {
            listener.sendLossNotification(winEcpm, lossReason, adnId);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        AdLoadInnerListener<R> listener = this.listener;
        if (listener != null) {
            listener.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void storeToCache() {
        // Puts this adapter itself under the config and its index. It does nothing for an expired
        // or never-loaded ad, or when no cache store is set.
        if (!isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", config.unitId);
            if (cacheStore != null) {
                cacheStore.put(config, config.index, this);
            }
        }
    }

    /**
     * 通知调用方 广告加载错误
     * @param code errCode
     * @param msg errMsg
     */
    public void notifyError(int code, String msg) {
        AdLoadInnerListener<R> listener = this.listener;
        if (listener != null) {
            listener.onError(config.unitId, code, msg);
        }
    }

    /**
     * 通知调用方 广告加载成功
     */
    public void notifyLoaded(R listener) {
        // Set before the callback, so isExpired is already false while onLoaded runs.
        loadTime = System.currentTimeMillis();
        AdLoadInnerListener<R> loader = this.listener;
        if (loader != null) {
            // The parameter named listener is the loaded result of type R, not the load listener.
            loader.onLoaded(listener);
        }
    }

    public void setCacheStore(CacheStore qbAdLocalCacheService) {
        this.cacheStore = qbAdLocalCacheService;
    }

    public void setListener(AdLoadInnerListener<R> listener) {
        this.listener = listener;
    }

    public void setAdParam(AdSlotParams adParams) {
        this.adParam = adParams;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setConfig(AdInfo config) {
        this.config = config;
    }

    public void addToCache(AdResponse response) {
        if (!isExpired()) {
            QBAdLog.d("storeToCache 用户未展示重新塞入缓存 保存此代码位广告 {}", config.unitId);
            // Unlike storeToCache, stores a one-element list holding the given response, such as
            // an AdResponseWrapper, instead of this adapter.
            List<AdResponse> list = new ArrayList<>();
            list.add(response);
            if (cacheStore != null) {
                cacheStore.put(config, config.index, list);
            }
        }
    }
}
