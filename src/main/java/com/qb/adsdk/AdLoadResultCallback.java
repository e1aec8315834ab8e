/*
 * Receives the outcome of an ad load: either onError with a type, code and message, or onAdLoaded
 * with the slot info and the loaded object.
 */
package com.qb.adsdk;

/**
 * Load result callback; T is the loaded ad object handed to onAdLoaded.
 */
public interface AdLoadResultCallback<T> {

    void onError(String errorType, int code, String msg);

    void onAdLoaded(AdInfo adInfo, T object);
}
