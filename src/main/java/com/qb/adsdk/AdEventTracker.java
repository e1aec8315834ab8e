/*
 * Builds ad event records from an AdInfo, wraps them in ReportDatas and passes each one as a JSON
 * string to an injected AdReportHandler queue. The report methods build one or two records with
 * the build methods and send them through sendReports, which drops everything until setReporter
 * has supplied a handler. Detailed records take request, unit, price, sort and strategy fields
 * from AdInfo, brief records take a smaller set, and error records carry only a code and an
 * optional message. flushReports asks the same handler to push out what it has queued.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ReportDatas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEventTracker {

    /**
     * Target of every sendReports and flushReports call; it stays null until setReporter runs, and
     * while it is null both calls do nothing.
     */
    private AdReportHandler reporter;

    public static AdEventTracker getInstance() {
        return InstanceHolder.instance;
    }

    public void setReporter(AdReportHandler reporter) {
        this.reporter = reporter;
    }

    /**
     * Sends one detailed record with empty extras, built by buildEventDetail.
     */
    public void reportEvent(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice) {
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = new ArrayList<>(1);
        ReportDatas.ReportData<Map<String, Object>> reportData = buildEvent(eventName, adInfo, status, code, errMsg, winPrice);
        reportList.add(reportData);
        sendReports(new ReportDatas(reportList));
    }

    /**
     * Same as reportEvent, but sends the shorter record from buildBriefEvent.
     */
    public void reportBriefEvent(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice) {
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = new ArrayList<>(1);
        ReportDatas.ReportData<Map<String, Object>> reportData = buildBriefEvent(eventName, adInfo, status, code, errMsg, winPrice);
        reportList.add(reportData);
        sendReports(new ReportDatas(reportList));
    }

    public ReportDatas.ReportData<Map<String, Object>> buildEvent(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice) {
        return buildEventDetail(eventName, adInfo, status, code, errMsg, winPrice, "", "", "");
    }

    /**
     * Sends two records in one batch, in this order: a brief one with the win price forced to 0,
     * then a detailed one carrying the real winPrice and the three extras.
     */
    public void reportEventWithExtras(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice, String extra1, String extra2, String extra3) {
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = new ArrayList<>(2);
        ReportDatas.ReportData<Map<String, Object>> reportData1 = buildBriefEvent(eventName, adInfo, status, code, errMsg, 0);
        ReportDatas.ReportData<Map<String, Object>> reportData2 = buildEventDetail(eventName, adInfo, status, code, errMsg, winPrice, extra1, extra2, extra3);
        reportList.add(reportData1);
        reportList.add(reportData2);
        sendReports(new ReportDatas(reportList));
    }

    public ReportDatas.ReportData<Map<String, Object>> buildEventDetail(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice, String extra1, String extra2, String extra3) {
        Map<String, Object> values = new HashMap<>();
        // The bidding flag and the scenario are written only when they are set.
        if (adInfo.isBidding) {
            values.put("", 1);
        }
        if (!TextUtils.isEmpty(adInfo.scenario)) {
            values.put("", adInfo.scenario);
        }
        values.put("", adInfo.adId);
        values.put("", adInfo.vendor);
        // When winPrice is positive it is appended to the request id after the marker: reqId "r1"
        // with winPrice 250 gives "r1**#**250", and with winPrice 0 or less it gives just "r1". A
        // null reqId gives an empty string whatever the price.
        StringBuilder adReqId = new StringBuilder();
        if (adInfo.reqId != null) {
            if (winPrice > 0) {
                adReqId.append(adInfo.reqId).append("**#**").append(winPrice);
            } else {
                adReqId.append(adInfo.reqId);
            }
        }
        values.put("", adReqId.toString());
        values.put("", adInfo.unitId);
        values.put("", code);
        values.put("err", errMsg == null ? "" : errMsg);
        values.put("", adInfo.adType);
        values.put("", status);
        values.put("", adInfo.adFloorPrice);
        values.put("", adInfo.sort);
        values.put("apst", adInfo.pSort);
        values.put("", adInfo.ext);
        values.put("", extra1);
        values.put("", extra2);
        values.put("", extra3);

        // Strategy id, strategy sort and adExt are passed to fromReportData as its request id,
        // shard id and event id arguments.
        String reqId = adInfo.strategyId;
        int shardId = adInfo.strategySort;
        String event_id = adInfo.adExt;

        ReportDatas.ReportData<Map<String, Object>> data = ReportDatas.fromReportData("", AdSdk.getInstance().getAppId(), values, eventName, reqId, shardId, event_id);
        return data;
    }

    /**
     * Lighter record: the win price goes in as a decimal string when positive and as an empty
     * string otherwise. The event id comes from adInfo.ext, not from adExt as in the detailed
     * record.
     */
    public ReportDatas.ReportData<Map<String, Object>> buildBriefEvent(String eventName, AdInfo adInfo, int status, int code, String errMsg, long winPrice) {
        Map<String, Object> values = new HashMap<>();
        values.put("", adInfo.adId);
        values.put("", "");
        if (winPrice > 0) {
            values.put("", String.valueOf(winPrice));
        } else {
            values.put("", "");
        }
        values.put("", "");
        values.put("", code);
        values.put("err", errMsg == null ? "" : errMsg);
        values.put("", adInfo.adType);
        values.put("", status);

        String reqId = adInfo.strategyId;
        int shardId = adInfo.strategySort;
        String event_id = adInfo.ext;

        ReportDatas.ReportData<Map<String, Object>> data = ReportDatas.fromReportData("", AdSdk.getInstance().getAppId(), values, eventName, reqId, shardId, event_id);
        return data;
    }

    /**
     * The empty message makes buildErrorEvent skip the message entry.
     */
    public void reportErrorCode(int errorCode) {
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = new ArrayList<>(1);
        ReportDatas.ReportData<Map<String, Object>> reportData = buildErrorEvent(errorCode, "");
        reportList.add(reportData);
        sendReports(new ReportDatas(reportList));
    }

    /**
     * Free-text errors always use code 102.
     */
    public void reportError(String errorMsg) {
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = new ArrayList<>(1);
        ReportDatas.ReportData<Map<String, Object>> reportData = buildErrorEvent(102, errorMsg);
        reportList.add(reportData);
        sendReports(new ReportDatas(reportList));
    }

    /**
     * Error record not tied to any ad: its fields are fixed empty or zero values, the event name
     * and request id are empty, and the shard id is -1.
     */
    public ReportDatas.ReportData<Map<String, Object>> buildErrorEvent(int errorCode, String errorMsg) {
        Map<String, Object> values = new HashMap<>();
        if (!TextUtils.isEmpty(errorMsg)) {
            values.put("", errorMsg);
        }
        values.put("", "");
        values.put("", "");
        values.put("", "");
        values.put("", "");
        values.put("", 0);
        values.put("err", "");
        values.put("", "");
        values.put("", errorCode);
        String reqId = "";
        int shardId = -1;
        String event_id = "";
        ReportDatas.ReportData<Map<String, Object>> data = ReportDatas.fromReportData("", AdSdk.getInstance().getAppId(), values, "", reqId, shardId, event_id);
        return data;
    }

    /**
     * Each record is serialised to JSON on its own and enqueued one by one. A null batch, a null
     * or empty list, or a missing reporter sends nothing.
     */
    public void sendReports(ReportDatas reports) {
        if (this.reporter == null) {
            return;
        }
        List<ReportDatas.ReportData<Map<String, Object>>> reportList = reports == null ? null : reports.getDatas();
        if (reportList != null && !reportList.isEmpty()) {
            for (ReportDatas.ReportData<Map<String, Object>> report : reportList) {
                String json = new Gson().toJson(report);
                this.reporter.enqueueEvent(json);
            }
        }
    }

    /**
     * Does nothing until a reporter is set.
     */
    public void flushReports() {
        if (this.reporter != null) {
            this.reporter.requestFlush();
        }
    }

    /**
     * Holder idiom: the JVM initialises this class, and so the instance, once and lazily on the
     * first getInstance call, without explicit locking.
     */
    private static class InstanceHolder {

        private static AdEventTracker instance = new AdEventTracker();
    }
}
