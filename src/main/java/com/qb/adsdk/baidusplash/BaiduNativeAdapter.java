/*
 * Adapts a Baidu feed load for list use, wrapping each native response and reporting them all
 * together as one list.
 */
package com.qb.adsdk.baidusplash;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.qb.adsdk.callback.AdNativeExpressResponse;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAdapter extends BaseNativeAdapter<List<AdNativeExpressResponse>> {

    @Override
    public void onLoaded(List<NativeResponse> datas) {
        // The list is sized to the response count. Wrappers keep the SDK's order, and all of them
        // share this adapter and config.
        List<AdNativeExpressResponse> responses = new ArrayList<>(datas.size());
        for (NativeResponse data : datas) {
            responses.add(new NativeAdWrapper(BaiduNativeAdapter.this, data,config));
        }
        notifyLoaded(responses);
    }
}
