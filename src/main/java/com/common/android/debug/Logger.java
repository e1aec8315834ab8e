/*
 * Two logging helpers: log hands the message to the SDK's LogUtil, while e always writes an
 * Android error-level entry.
 */
package com.common.android.debug;

import android.util.Log;

/**
 * 调试日志：log 按 SDK 日志级别输出，e 总是输出
 */
public class Logger {

    public static void log(String tag, String msg) {
        com.common.sdk.log.LogUtil.log(tag, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" rather than passing null to Log.e.
        Log.e(tag, String.valueOf(msg));
    }
}
