/*
 * A static level gates output: Log.d runs only at level 3 or lower, so the default 6 prints
 * nothing.
 */
package com.common.sdk.log;

import android.util.Log;

/**
 * SDK 日志，level 取 android.util.Log 的优先级（3 调试，6 仅错误）
 */
public class LogUtil {
    private static int level = Log.ERROR;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }
}
