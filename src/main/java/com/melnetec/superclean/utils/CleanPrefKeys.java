/*
 * Holds string constants for one preference file. PREF_CLEAN_NAME names the file and the rest are
 * keys inside it. CleanPrefs opens that file on every read and write and uses the key_ and KEY_
 * constants. Changing any value here orphans data already saved under the old string.
 */
package com.melnetec.superclean.utils;

/**
 * 清理相关的偏好设置键
 */

public interface CleanPrefKeys {
    /**
     * 清理功能配置
     */
    String PREF_CLEAN_NAME = "pref_clean";
    /**
     * CleanPrefs does not read or write the four pref_fun_ keys, so nothing shown here sets their
     * stored type.
     */
    String PREF_PHONE_SPEED = "pref_fun_phone_speed";
    String PREF_FILE_CLEAN = "pref_fun_file_clean";
    String PREF_VIDEO_CLEAN = "pref_fun_video_clean";
    String PREF_RED_ENVELOPE_SPEED = "pref_fun_red_envelope_speed";

    /**
     * 总共清理垃圾的大小
     */
    String KEY_TOTAL_CLEAN_RUBBISH = "key_total_clean_rubbish";

    /**
     * 总共清理垃圾的大小增长百分比
     */
    String KEY_TOTAL_CLEAN_RUBBISH_PERCENT = "key_total_clean_rubbish_percent";

    /**
     * 手机加速上次一键清理时间
     */
    String KEY_PHONE_BOOST_CLEAN_TIME = "key_phone_boost_clean_time";

    /**
     * 手机加速上升百分比
     */
    String KEY_PHONE_BOOST_UP_PERCENT = "KEY_PHONE_BOOST_UP_PERCENT";

    /**
     * 手机加速是否清理过
     */
    String KEY_PHONE_BOOST_IS_CLEAN = "key_phone_boost_is_clean";

    /**
     * 手机加速清理的应用大小
     */
    String KEY_PHONE_BOOST_CLEAN_APP_SIZE = "KEY_PHONE_BOOST_CLEAN_APP_SIZE";

    /**
     * 垃圾清理上次一键清理时间
     */
    String KEY_PHONE_CLEAN_TIME = "key_phone_clean_time";

    /**
     * 当前清理垃圾的大小
     */
    String KEY_CURRENT_PHONE_CLEAN_SIZE = "key_current_phone_clean_size";

    /**
     * 待清理垃圾的大小
     */
    String KEY_WAIT_PHONE_CLEAN_SIZE = "key_wait_phone_clean_size";
}
