/*
 * Stands in for an AdAdapter as an AdResponse. Every method forwards to the wrapped adapter, so
 * expiry and bidding notifications go through the adapter's own load time and listener.
 */
package com.qb.adsdk.internal.adapter;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.AdSlotParams;

/**
 * 广告响应包装类，将调用委托给适配器
 */
public class AdResponseWrapper implements AdResponse {
    private AdAdapter<?, ?> adapter;

    public AdResponseWrapper(AdAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getAdFloorPrice() {
        return adapter.getAdFloorPrice();
    }

    @Override
    public AdSlotParams getAdParam() {
        return adapter.getAdParam();
    }

    @Override
    public String getAdPlatform() {
        return adapter.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return adapter.getAdUnitId();
    }

    @Override
    public int getECPM() {
        return adapter.getECPM();
    }

    @Override
    public boolean isExpired() {
        return adapter.isExpired();
    }

    @Override
    public void sendLossNotification(int winEcpm, int lossReason, String adnId) {
        adapter.sendLossNotification(winEcpm, lossReason, adnId);
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        adapter.sendWinNotification(secondPrice);
    }

    /**
     * Hands the wrapper itself to addToCache. The cache therefore receives a one-element list
     * holding this wrapper, not the adapter, and only while the adapter is unexpired.
     */
    @Override
    public void storeToCache() {
        adapter.addToCache(this);
    }
}
