/*
 * Adapts a Baidu feed load for single-ad express use, reporting one wrapped response from the
 * loaded list.
 */
package com.qb.adsdk.baidusplash;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.List;

public class BaiduMix20Adapter extends BaseNativeAdapter<AdNativeExpressResponse> {

    @Override
    public void onLoaded(List<NativeResponse> data) {
        // The base class calls onLoaded only with a non-empty list, so the first element exists;
        // any further responses are dropped.
        notifyLoaded(new BaseNativeAdapter.NativeAdWrapper(this, data.get(0),config));
    }
}
