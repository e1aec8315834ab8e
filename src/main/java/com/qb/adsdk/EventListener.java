/*
 * Callback receiving an event id, its ad, an error code, a message and a time.
 */
package com.qb.adsdk;

public interface EventListener {
    void onEvent(int eventId, AdInfo adInfo, int errorCode, String errorMsg, long eventTime);
}
