/*
 * Writes each message at error level under the fixed tag "CrashHandler".
 */
package com.common.android.library_common.log;

import android.util.Log;

/**
 * 崩溃日志输出
 */
public class Logger {
    private static final String TAG = "CrashHandler";

    public static void log(String msg) {
        Log.e(TAG, msg);
    }
}
