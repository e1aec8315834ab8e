/*
 * Reads and writes cleaning statistics in the preference file named by
 * CleanPrefKeys.PREF_CLEAN_NAME, with one static method per key. Each method opens a fresh
 * PrefsHelper on that file. When a key is absent, getters return 0 or false, except the
 * cleaned-rubbish percentage, which falls back to 1. Two writers do more than one put:
 * addTotalCleanRubbish adds to the running total and also records the same amount as the current
 * size, and the save…Time methods stamp the current wall-clock time. The class itself keeps no
 * state.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.util_common.PrefsHelper;

/**
 * 清理相关的偏好设置存取
 */

public class CleanPrefs {
    /**
     * 获得当前清理垃圾的大小
     */
    public static long getCurrentPhoneCleanSize(Context context) {
        // No PrefsHelper is cached between calls; every method here builds its own on the same
        // file name.
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getLong(CleanPrefKeys.KEY_CURRENT_PHONE_CLEAN_SIZE, 0);
    }

    /**
     * 是否手机加速清理过
     */
    public static boolean isPhoneBoostClean(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getBoolean(CleanPrefKeys.KEY_PHONE_BOOST_IS_CLEAN, false);
    }

    /**
     * 总共清理垃圾的大小百分比(全局)
     */
    public static float getTotalCleanRubbishPercent(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        // The default is 1 when the key was never written. increaseTotalCleanRubbishPercent reads
        // with 0.9 instead, so its first call stores 0.9 + 0.1, about 1.0. A read before that
        // first call and a read after it both give about 1.
        return ph.getFloat(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH_PERCENT, 1);
    }

    /**
     * 总共清理垃圾的大小
     */
    public static long getTotalCleanRubbish(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getLong(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH, 0);
    }

    /**
     * 获得待清理垃圾的大小
     */
    public static long getWaitPhoneCleanSize(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getLong(CleanPrefKeys.KEY_WAIT_PHONE_CLEAN_SIZE, 0);
    }

    /**
     * 获得手机加速清理的应用大小
     */
    public static int getPhoneBoostCleanAppSize(Context context) {
        // This key is stored as int, unlike the long sizes, so this getter and
        // setPhoneBoostCleanAppSize must keep the same type for it.
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getInt(CleanPrefKeys.KEY_PHONE_BOOST_CLEAN_APP_SIZE, 0);
    }

    /**
     * 获得手机加速上次一键清理时间
     */
    public static long getPhoneBoostCleanTime(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        // Returns the epoch milliseconds saved by savePhoneBoostCleanTime, or 0 if that has never
        // run, which separates never from a real time.
        return ph.getLong(CleanPrefKeys.KEY_PHONE_BOOST_CLEAN_TIME, 0);
    }

    /**
     * 获得垃圾清理上次一键清理时间
     */
    public static long getPhoneCleanTime(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getLong(CleanPrefKeys.KEY_PHONE_CLEAN_TIME, 0);
    }

    /**
     * 获得手机加速上升百分比
     */
    public static int getPhoneBoostUpPercentValue(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        return ph.getInt(CleanPrefKeys.KEY_PHONE_BOOST_UP_PERCENT, 0);
    }

    /**
     * 设置当前清理垃圾的大小
     */
    public static void setCurrentPhoneCleanSize(Context context, long size) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_CURRENT_PHONE_CLEAN_SIZE, size);
    }

    /**
     * 总共清理垃圾的大小累加
     */
    public static void addTotalCleanRubbish(Context context, long size) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        // Reading, adding and writing are separate steps: with a stored total of 100 and size 30,
        // the key becomes 130.
        long temp = ph.getLong(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH, 0);
        ph.putValue(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH, temp + size);
        // The current size is overwritten, not summed, so after adding 30 it holds 30 whatever it
        // held before. Total and current are written by two separate puts.
        setCurrentPhoneCleanSize(context, size);
    }

    /**
     * 垃圾大小百分比增长
     */
    public static void increaseTotalCleanRubbishPercent(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        float temp = ph.getFloat(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH_PERCENT, 0.9f);
        // Each call adds 0.1 as a float: the 0.9 default gives about 1.0, then about 1.1 and 1.2.
        // Float rounding can leave small drift after many calls.
        ph.putValue(CleanPrefKeys.KEY_TOTAL_CLEAN_RUBBISH_PERCENT, 0.1f + temp);
    }

    /**
     * 设置手机加速是否清理过
     */
    public static void setPhoneBoostClean(Context context, boolean isClean) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_PHONE_BOOST_IS_CLEAN, isClean);
    }

    /**
     * 设置待清理垃圾的大小
     */
    public static void setWaitPhoneCleanSize(Context context, long size) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_WAIT_PHONE_CLEAN_SIZE, size);
    }

    /**
     * 设置手机加速清理的应用大小
     */
    public static void setPhoneBoostCleanAppSize(Context context, int size) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_PHONE_BOOST_CLEAN_APP_SIZE, size);
    }

    /**
     * 保存手机加速上次一键清理时间
     */
    public static void savePhoneBoostCleanTime(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        // Stores wall-clock milliseconds since the epoch, so changing the device clock shifts any
        // interval computed from this value.
        ph.putValue(CleanPrefKeys.KEY_PHONE_BOOST_CLEAN_TIME, System.currentTimeMillis());
    }

    /**
     * 保存垃圾清理上次一键清理时间
     */
    public static void savePhoneCleanTime(Context context) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_PHONE_CLEAN_TIME, System.currentTimeMillis());
    }

    /**
     * 设置手机加速上升百分比
     */
    public static void setPhoneBoostUpPercent(Context context, int percent) {
        PrefsHelper ph = new PrefsHelper(context, CleanPrefKeys.PREF_CLEAN_NAME);
        ph.putValue(CleanPrefKeys.KEY_PHONE_BOOST_UP_PERCENT, percent);
    }
}
