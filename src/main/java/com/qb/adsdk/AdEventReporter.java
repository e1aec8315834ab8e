/*
 * Declares the callbacks an ad task reports: a load result, an error with code and message, a
 * timeout, caching and the bid result.
 */
package com.qb.adsdk;

import com.qb.adsdk.callback.AdResponse;

/**
 * 每个广告任务的生命周期回调
 */
public interface AdEventReporter
{
    void onLoaded(AdInfo info, AdResponse responseData);

    void onError(AdInfo info, int code, String msg);

    void onTimeout(AdInfo info);

    void onCached(AdInfo info, AdResponse responseData);

    void onBidResult(AdInfo info, AdResponse win);
}
