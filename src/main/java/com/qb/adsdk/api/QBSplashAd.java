/*
 * Splash ad contract, generic in its response type T: unlike the other ad kinds, load receives the
 * AdSlotParams, and show renders into a ViewGroup for a placement.
 */
package com.qb.adsdk.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.AdSlotParams;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdSplashResponse;

public interface QBSplashAd<T> extends QBBaseAd {

    void load(Context context, AdSlotParams adSlot, AdLoadListener<T> adLoadListener);

    boolean show(ViewGroup container, String placementId, AdSplashResponse.AdSplashInteractionListener adSplashInteractionListener);

    T getResponse();
}
