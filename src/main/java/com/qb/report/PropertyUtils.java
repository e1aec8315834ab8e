/*
 * Keeps generated ids in the "qb-report-ids" prefs. init must run first: before it, get returns
 * null and put silently drops the value. Writes use apply, so they complete asynchronously.
 */
package com.qb.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 已生成的设备标识（qid、did、oaid），保存在私有 prefs 里，下次启动直接使用。
 */
public class PropertyUtils {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("qb-report-ids", Context.MODE_PRIVATE);
    }

    /** The id kept under key, or null. */
    public static String get(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    static void put(String key, String value) {
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
