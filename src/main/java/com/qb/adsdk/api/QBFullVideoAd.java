/*
 * Full-video ad contract: load hands an AdFullVideoResponse to the listener, show takes an
 * Activity and placement and returns a boolean, and getResponse returns the response object.
 */
package com.qb.adsdk.api;

import android.app.Activity;
import android.content.Context;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdLoadListener;

public interface QBFullVideoAd extends QBBaseAd {

    void load(Context context, AdLoadListener<AdFullVideoResponse> adLoadListener);

    boolean show(Activity activity, String placementId, AdFullVideoResponse.AdFullVideoInteractionListener adFullVideoInteractionListener);

    AdFullVideoResponse getResponse();
}
