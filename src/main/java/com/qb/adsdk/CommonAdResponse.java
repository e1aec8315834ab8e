/*
 * Gives load-event reporters a report method that passes all five arguments unchanged to onRecord.
 */
package com.qb.adsdk;

/**
 * 单个代码位加载过程的事件上报，与 ReportListener.onRecord 相同
 */
public interface CommonAdResponse extends ReportListener {

    default void report(AdInfo adInfo, int event, int code, String msg, long time) {
        onRecord(adInfo, event, code, msg, time);
    }
}
