/*
 * Receives an ad event record with its codes, message and request time.
 */
package com.qb.adsdk;

public interface ReportListener {

    void onRecord(AdInfo adInfo, int event, int error, String msg, long requestTime);
}
