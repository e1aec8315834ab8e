/*
 * init stores $appId and $channel before it starts ReportCore with the application context, so
 * both values can be read during startup. updateDeviceInfo only asks ReportCore to refresh.
 */
package com.qb.report;

import android.content.Context;

/**
 * 上报 SDK 的入口。
 */
public class QBReporter {

    /** Starts the SDK with the app's id and channel; qa points it at the QA servers. */
    public static void init(Context context, String appId, String channel, boolean qa) {
        Properties.setProperty("$appId", appId);
        Properties.setProperty("$channel", channel);
        ReportCore.getInstance().startSdk(context.getApplicationContext(), qa);
    }

    /** 刷新设备信息（如获得电话权限后） */
    public static void updateDeviceInfo() {
        ReportCore.getInstance().refreshDeviceInfo();
    }
}
