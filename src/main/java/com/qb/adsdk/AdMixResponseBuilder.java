/*
 * Chooses a mix-response wrapper for an ad response by matching the requested ad type against
 * full_video, interstitial, native and splash, and casts the response to that type's callback
 * interface.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdInterstitialResponse;
import com.qb.adsdk.callback.AdMixRespone;
import com.qb.adsdk.callback.AdNativeExpressResponse;
import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;

public class AdMixResponseBuilder {
    protected  AdMixRespone adMixResponse;

    /**
     * An unmatched type leaves adMixResponse null; a response of the wrong runtime class throws
     * ClassCastException, and a null type throws NullPointerException.
     */
    public AdMixResponseBuilder(String requestAdType, AdResponse data) {

        if (requestAdType.equals("full_video")) {

            adMixResponse = new FullVideoMixResponse((AdFullVideoResponse) data);

        }else  if (requestAdType.equals("interstitial")) {

            adMixResponse = new MixInterstitialAdWrapper((AdInterstitialResponse) data);

        }else  if (requestAdType.equals("native")){

            adMixResponse = new MixResponseWrapper(( AdNativeExpressResponse) data);

        }else if(requestAdType.equals("splash")){

            adMixResponse = new MixAdWrapper((AdSplashResponse) data);

        }

    }

    public AdMixRespone getAdMixResponse(){

        return adMixResponse;

    }

}
