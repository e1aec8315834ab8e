/*
 * Interstitial ad contract: load hands an AdInterstitialResponse to the listener, show takes an
 * Activity, placement and interaction listener and returns a boolean, and getResponse returns the
 * response.
 */
package com.qb.adsdk.api;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;

public interface QBInterstitialAd extends QBBaseAd {

    void load(Context context, AdLoadListener<AdInterstitialResponse> adLoadListener);

    boolean show(Activity activity, String placementId, AdInterstitialResponse.AdInterstitialInteractionListener adInterstitialInteractionListener);

    AdInterstitialResponse getResponse();
}
