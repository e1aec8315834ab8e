/*
 * Adapts a native express response to the mix response contract. Cache, expiry, price floor and
 * identity calls go to the wrapped response, while bid notifications and destroy do nothing and
 * getECPM returns 0. show displays the ad in MixActivity by handing it the response and the
 * listener through AdCacheManager under a shared random key.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.activity.MixActivity;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.internal.adapter.AdCacheManager;

import java.util.UUID;

public class MixResponseWrapper implements AdMixRespone {

    protected AdNativeExpressResponse response;

    public MixResponseWrapper(AdNativeExpressResponse response) {
        this.response = response;
    }

    @Override
    public void sendLossNotification(int i, int i1, String s) {

    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendWinNotification(int i) {

    }

    @Override
    public boolean isExpired() {
        return response.isExpired();
    }

    @Override
    public int getAdFloorPrice() {
        return response.getAdFloorPrice();
    }

    @Override
    public void storeToCache() {
        response.storeToCache();
    }

    @Override
    public String getAdPlatform() {
        return response.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return response.getAdUnitId();
    }

    @Override
    public AdSlotParams getAdParam() {
        return response.getAdParam();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void show(Activity activity, AdMixInteractionListener listener) {
        // Both caches use one random UUID key, so the activity can look up the response and its
        // listener together.
        final String key = UUID.randomUUID().toString();
        AdCacheManager.getInstance().getNativeExpressCache().put(key, response);
        AdCacheManager.getInstance().getMixInteractionCache().put(key, listener);
        MixActivity.startActivity(activity, 20, key);

        // Both entries are removed 5000 ms after launch whether or not the activity has read them,
        // so the activity must look them up within that window.
        AdSdk.getInstance().postDelayed(() -> removeCachedAd(key), 5000);
    }

    private static void removeCachedAd(String key) {
        AdCacheManager.getInstance().getNativeExpressCache().remove(key);
        AdCacheManager.getInstance().getMixInteractionCache().remove(key);
    }

}
