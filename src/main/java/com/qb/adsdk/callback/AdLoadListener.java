/*
 * Callback pair for a load: either one response, or the unit id with an error code and message.
 */
package com.qb.adsdk.callback;

/**
 * 广告加载回调
 */
public interface AdLoadListener<T> {

    void onLoaded(T response);

    void onError(String unitId, int code, String message);
}
