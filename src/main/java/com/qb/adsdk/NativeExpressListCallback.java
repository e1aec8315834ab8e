/*
 * Passes the whole list of loaded native express responses straight to notifyLoaded.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class NativeExpressListCallback extends GdtNativeExpressAdapter<List<AdNativeExpressResponse>>{

    @Override
    public void onAdsLoaded(List<AdNativeExpressResponse> ad) {
        notifyLoaded(ad);
    }
}
