/*
 * Adapts a splash response to the mix-ad interface. Most getters and storeToCache delegate to the
 * wrapped response, while the bidding methods do nothing and ECPM is always 0. show hands the
 * response and the interaction listener to MixActivity through two shared caches keyed by a random
 * id. It then removes both entries five seconds later.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.activity.MixActivity;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdSplashResponse;
import com.qb.adsdk.internal.adapter.AdCacheManager;

import java.util.UUID;

public class MixAdWrapper implements AdMixRespone
{
    protected AdSplashResponse adResponse;

    public MixAdWrapper(AdSplashResponse adResponse)
    {
        this.adResponse = adResponse;
    }

    /**
     * Removes the response and the listener for one request id, so the two caches are cleared
     * together.
     */
    private static void removeCachedAd(String reqId)
    {
        AdCacheManager.getInstance().getSplashCache().remove(reqId);
        AdCacheManager.getInstance().getMixInteractionCache().remove(reqId);
    }

    @Override
    public int getAdFloorPrice()
    {
        return adResponse.getAdFloorPrice();
    }

    @Override
    public AdSlotParams getAdParam()
    {
        return adResponse.getAdParam();
    }

    @Override
    public String getAdPlatform()
    {
        return adResponse.getAdPlatform();
    }

    @Override
    public String getAdUnitId()
    {
        return adResponse.getAdUnitId();
    }

    @Override
    public boolean isExpired()
    {
        return adResponse.isExpired();
    }

    @Override
    public void show(Activity activity, AdMixInteractionListener interactionListener)
    {
        // A fresh random id per call keeps entries from separate show calls apart in the shared
        // caches.
        String reqId = UUID.randomUUID().toString();

        AdCacheManager.getInstance().getSplashCache().put(reqId, adResponse);
        AdCacheManager.getInstance().getMixInteractionCache().put(reqId, interactionListener);
        // Only the request id reaches the activity, which must look up the response and the
        // listener in the caches under that id.
        MixActivity.startActivity(activity, 40, reqId);

        // The entries are removed after 5000 ms whether or not they were read, so the activity has
        // to fetch them within that window.
        AdSdk.getInstance().postDelayed(() -> removeCachedAd(reqId), 5000L);
    }

    @Override
    public void storeToCache()
    {
        adResponse.storeToCache();
    }

    @Override
    public void destroy()
    {

    }

    @Override
    public int getECPM()
    {
        // Reports 0 regardless of the wrapped response's own ECPM.
        return 0;
    }

    @Override
    public void sendLossNotification(int highestEpcm, int lossReason, String adnId)
    {
    }

    @Override
    public void sendWinNotification(int epcm)
    {
    }
}
