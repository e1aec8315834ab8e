/*
 * Central list of storage keys: channel name, message notification settings, push registration
 * ids, user token and id, location parts, app constants and the server time stamp. It also holds
 * two delimiter strings for joining and splitting stored text.
 */
package com.common.android.library_common.util_common;

/**
 * @Class:  SP常用的KEY值
 **/
public class SpKeys {
    public static final String APP_TAG = "APP_COMMON";// SharePreference标识
    /**
     * Built from APP_TAG, so changing APP_TAG also changes this key.
     */
    public static final String CHANNEL_NAME_KEY = APP_TAG + "_CHANNEL_NAME";//渠道名称

    //消息中心设置
    public static final String KEY_NEW_MESSAGE_REMIND = "newMessage_remind";
    public static final String KEY_NEW_MESSAGE_VIBRATION = "newMessage_vibration";
    public static final String KEY_NEW_MESSAGE_SOUND = "newMessage_sound";
    public static final String KEY_NEW_MESSAGE_EXIT = "newMessage_exit";

    public static final String KEY_JPUSH_INFO = "jpushInfo";
    public static final String KEY_JPUSH_REGISTRATION_ID = "S_REGISTRATION_ID";// Key值
    public static final String KEY_MIPUSH_INFO = "mipushInfo";
    public static final String KEY_MIPUSH_REGISTRATION_ID = "S_REGISTRATION_ID_Mi";// Key值
    public static final String KEY_HUAWEI_PUSH_INFO = "huaweipushInfo";
    public static final String KEY_HUAWEI_REGISTRATION_ID = "S_REGISTRATION_ID_Huawei";// Key值

    /**
     * Key for the user token value.
     */
    public static final String KEY_USER_TOKEN = "S_USER_TOKEN";// 用户Token值
    public static final String KEY_USER_PASSPORT_ID = "S_USER_PASSPORTID";// 用户ID

    /**
     * The whole location record is stored under this key, separate from the single-field keys
     * below.
     */
    public static final String KEY_LOCATION_INFO = "location_info";//整体定位信息
    public static final String KEY_LOCATION_LAT = "location_lat";//纬度
    public static final String KEY_LOCATION_LNG = "location_lng";//经度
    public static final String KEY_LOCATION_CITY_PREFIX = "location_city_prefix";//城市编码前缀
    public static final String KEY_LOCATION_DESC = "location_desc";//地址描述信息
    public static final String KEY_LOCATION_CITY_NAME = "location_cityName";//城市名称
    public static final String KEY_LOCATION_CITY_CODE = "location_cityCode";//城市全码
    public static final String KEY_LOCATION_PROVINCE = "location_province";//省份
    public static final String KEY_LOCATION_DISTRICT = "location_district";//区县

    public static final String KEY_APP_CONSTANT = "APP_CONSTANT";

    /**
     * Same string as AppPrefsKeys.KEY_SUGAR_BEAN.
     */
    public static final String KEY_SUGAR_BEAN = "sugarBean";


    public static final String KEY_SERVER_TIME_STAMP = "server_time_stamp";

    // 数据解析的关键字
    public static final String DELIMITER_ONE = "_#QZSP#_";// 分割字符串标志
    public static final String DELIMITER_TWO = "_#QZJS#_";// 分割字符串标志～
}
