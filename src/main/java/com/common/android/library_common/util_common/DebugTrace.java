/*
 * Debug helpers that send every message to LogUtil under the tag "DebugTrace"; log and debug do
 * the same thing.
 */
package com.common.android.library_common.util_common;

import com.common.android.library_common.log.LogUtil;

/**
 * 调试日志，受 log_switch 控制（交给 LogUtil）
 */
public class DebugTrace {
    private static final String TAG = "DebugTrace";

    public static void log(String msg) {
        LogUtil.debug(TAG, msg);
    }

    public static void debug(String msg) {
        LogUtil.debug(TAG, msg);
    }

    public static void info(String msg) {
        LogUtil.info(TAG, msg);
    }
}
