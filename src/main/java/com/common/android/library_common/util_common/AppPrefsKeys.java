/*
 * Holds string keys for preference storage and a few process-wide static values that are assigned
 * elsewhere. The keys are constants; the non-final fields are null until set.
 */
package com.common.android.library_common.util_common;

public class AppPrefsKeys {
    public static final String KEY_DEVICE_ID = "SP_DEVICE_ID_KEY";
    public static final String KEY_AGREE_PRIVATE_FLAG = "AGREE_PRIVATE_FLAG";
    public static final String KEY_INIT_UMENG = "INIT_UMENG";
    public static final String KEY_CACHE_URL_STAMP = "CACHE_URL_STAMP";//记录服务器时间戳

    public static final String KEY_UMENG_CHANNEL = "UMENG_CHANNEL";//保存当前渠道

    public static final String KEY_APP_UPDATE = "APP_UPDATE";//保存APK更新信息
    public static final String KEY_AD_LOAD_ERROR = "AD_LOAD_ERROR";

    /**
     * Not final; stays null until some code assigns it.
     */
    public static String deviceId;

    public static String cachedValueA;

    public static String did;

    public static String cachedValueC;

    public static final String VALUE_ONE = "1";

    public static final String KEY_USER_INFO = "USER_INFO";

    /**
     * Same string as SpKeys.KEY_SUGAR_BEAN.
     */
    public static final String KEY_SUGAR_BEAN = "sugarBean";
}
