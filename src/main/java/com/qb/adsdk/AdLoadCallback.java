/*
 * Typed callback for one ad load: success with info and response, or failure codes.
 */
package com.qb.adsdk;

public interface AdLoadCallback<T> {

    /**
     * 广告加载成功
     */
    void onAdLoaded(AdInfo info, T response);

    /**
     * 广告加载失败
     */
    void onAdFailed(int code, String message, int reason, String extra);

    boolean isAvailable(int reason);

}
