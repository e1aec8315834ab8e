/*
 * Adapts a load listener for single-type responses to one that takes mixed responses. Each loaded
 * response is tagged with a type name, wrapped by AdMixResponseBuilder and passed on. Errors pass
 * through unchanged. Both kinds of callback go to the same optional downstream listener.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdLoadListener;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * 广告回调分发封装
 */
public class MixLoadListenerAdapter implements AdLoadListener<AdResponse> {

    /**
     * Receives every forwarded result and error; nothing here checks the type of the responses it
     * gets.
     */
    protected AdLoadListener<AdMixRespone> listener;

    public MixLoadListenerAdapter(AdLoadListener<AdMixRespone> listener) {
        this.listener = listener;
    }


    /**
     * Maps the concrete response type to a name, and any other type gives null. Checks stop at the
     * first match, so a response implementing several interfaces gets the earliest name.
     */
    public String getAdTypeName(AdResponse response) {
        // Example: a splash response gives "splash". A response of a type not listed, such as a
        // banner response, gives null, and that null is still passed to the builder in onLoaded.
        String adTypeName = null;
        if (response instanceof AdInterstitialResponse) {
            adTypeName = "interstitial";
        } else if (response instanceof AdSplashResponse) {
            adTypeName = "splash";
        } else if (response instanceof AdFullVideoResponse) {
            adTypeName = "full_video";
        } else if (response instanceof AdNativeExpressResponse) {
            // 信息流原生广告
            adTypeName = "native";
        }
        return adTypeName;
    }

    @Override
    public void onLoaded(AdResponse adResponse) {
        // The response is wrapped under that name before forwarding. A null listener drops both
        // results and errors.
        AdMixResponseBuilder builder = new AdMixResponseBuilder(getAdTypeName(adResponse), adResponse);
        // The builder is constructed even when no listener is set, so its work runs on every load.
        if (listener != null) listener.onLoaded(builder.getAdMixResponse());
    }

    @Override
    public void onError(String adUnitId, int error, String message) {
        // Unit id, code and message are forwarded exactly as received, with no mapping of the
        // error code.
        if (listener != null) listener.onError(adUnitId, error, message);
    }
}
