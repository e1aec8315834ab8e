/*
 * Callbacks for one ad request: start, an error with position and code, and the response, plus the
 * events inherited from AdEventReporter and two status queries.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdResponse;

/**
 * 一次广告请求的生命周期回调，同时接收展示、点击等事件
 */
public interface AdRequestListener extends AdEventReporter {

    void onRequestStart(AdInfo info);

    void onRequestError(String position, int code, String message);

    void onAdResponse(AdInfo info, AdResponse response);

    boolean isReady();

    boolean isLoadComplete();
}
