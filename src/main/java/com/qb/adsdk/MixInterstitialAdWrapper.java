/*
 * Adapts an interstitial response to the AdMixRespone interface by forwarding ad param, expiry,
 * caching, platform, unit id and floor price calls to it. show passes the interstitial and the
 * caller's listener to MixActivity through two AdCacheManager caches keyed by a fresh UUID, then
 * removes both entries after a delay. No price is reported, and bid notifications do nothing.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.activity.MixActivity;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.internal.adapter.AdCacheManager;

import java.util.UUID;

public class MixInterstitialAdWrapper implements AdMixRespone {

    protected AdInterstitialResponse interstitial;

    public MixInterstitialAdWrapper(AdInterstitialResponse interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public int getECPM() {
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String winPlatform) {
    }

    @Override
    public void sendWinNotification(int secondPrice) {
    }

    @Override
    public AdSlotParams getAdParam() {
        return interstitial.getAdParam();
    }

    @Override
    public void show(Activity activity, AdMixInteractionListener interactionListener) {
        // A random key for each show keeps separate shows from writing over each other's cache
        // entries.
        String uuid = UUID.randomUUID().toString();
        AdCacheManager.getInstance().getInterstitialCache().put(uuid, interstitial);
        AdCacheManager.getInstance().getMixInteractionCache().put(uuid, interactionListener);
        MixActivity.startActivity(activity, 10, uuid);

        // Both entries are removed 5000 ms later whether or not MixActivity has used them, so it
        // must read them within that window.
        AdSdk.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                removeCachedAd(uuid);
            }
        }, 5000);
    }

    private static void removeCachedAd(String uuid) {
        AdCacheManager.getInstance().getInterstitialCache().remove(uuid);
        AdCacheManager.getInstance().getMixInteractionCache().remove(uuid);
    }

    @Override
    public void destroy() {
        // Destroy is skipped when no interstitial was given.
        if (null != interstitial) {
            interstitial.destroy();
        }
    }

    @Override
    public boolean isExpired() {
        return interstitial.isExpired();
    }

    @Override
    public void storeToCache() {
        interstitial.storeToCache();
    }

    @Override
    public String getAdPlatform() {
        return interstitial.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return interstitial.getAdUnitId();
    }

    @Override
    public int getAdFloorPrice() {
        return interstitial.getAdFloorPrice();
    }
}
