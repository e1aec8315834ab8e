/*
 * Contract for reporting ad events with a typed extra, recording event outcomes with code, message
 * and time, and checking cache and availability.
 */
package com.qb.adsdk;

public interface AdCallbackSink {
    boolean hasCache();
    boolean isAvailable();
    <T> void  report(AdInfo info, int event, T extra);
    void onRecord(AdInfo info, int event, int code, String msg, long time);
}
