/*
 * Decides whether each cleaning feature may run again by comparing its last-run time with now.
 * Every check shares isDue and one fixed interval. Four times come from preferences keys and two
 * from CleanPrefs.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.PrefsHelper;

/**
 * 各项清理是否到期：距上次清理超过 2 分钟（与 AC_Main.canBoost/canClean 相同）
 */
public class CleanTimeUtils {

    /**
     * 120000 ms is two minutes.
     */
    private static final long INTERVAL = 120000L;

    private static boolean isDue(long lastTime) {
        // Strictly greater, so exactly two minutes after a run is not yet due. A stored 0 means
        // the feature is due at once. If the clock moves back before the stored time, the check
        // stays false.
        return System.currentTimeMillis() - lastTime > INTERVAL;
    }

    /** 省电：上次时间由 BatteryScanActivity 写入 */
    public static boolean isBatteryCleanDue(Context context) {
        return isDue(new PrefsHelper(context).getLong("clean_time_battery", 0L));
    }

    /** 降温：上次时间由 TemperatureScanActivity 写入 */
    public static boolean isTemperatureCleanDue(Context context) {
        return isDue(new PrefsHelper(context).getLong("clean_time_temperature", 0L));
    }

    /** 垃圾清理 */
    public static boolean isAppCleanDue(Context context) {
        // Reads the phone-clean time, while isJunkCleanDue reads the boost time.
        return isDue(CleanPrefs.getPhoneCleanTime(context));
    }

    /** 内存加速 */
    public static boolean isJunkCleanDue(Context context) {
        return isDue(CleanPrefs.getPhoneBoostCleanTime(context));
    }

    /** 网络加速：上次时间由 AC_Main 写入 */
    public static boolean canSpeedUpNet(Context context) {
        return isDue(new PrefsHelper(context).getLong("clean_time_net_speed", 0L));
    }

    /** 红包加速：上次时间由 RedPacketAnimActivity 写入 */
    public static boolean canOpenRedPacket(Context context) {
        return isDue(new PrefsHelper(context).getLong("clean_time_red_packet", 0L));
    }
}
