/*
 * Native express ad contract: load hands a list of AdNativeExpressResponse to the listener, show
 * places an ad into a ViewGroup for a placement and returns a boolean, and getResponse returns the
 * list.
 */
package com.qb.adsdk.api;

import android.content.Context;
import android.view.ViewGroup;

import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public interface QBNativeAd extends QBBaseAd {

    void load(Context context, AdLoadListener<List<AdNativeExpressResponse>> adLoadListener);

    boolean show(ViewGroup container, String placementId, AdNativeExpressResponse.AdNativeExpressInteractionListener adNativeExpressInteractionListener);

    List<AdNativeExpressResponse> getResponse();
}
