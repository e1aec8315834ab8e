/*
 * Error catalogue in which each static constant pairs a negative code with a message. Codes are
 * grouped by hundreds: -900xx for SDK setup, configuration and physical accounts, -901xx for
 * per-code-position request limits, fill and price threshold, and -902xx for display failures. The
 * nested Code and Msg classes hold a second, independent set of raw int and String constants for
 * callers that need plain values rather than Err objects.
 */
package com.qb.adsdk.constant;

public class Err {
    //广告 SDK 未初始化
    public static final Err NOT_INIT = new Err(-90001, "");
    //广告单元配置错误
    public static final Err AD_CONFIG_ERR = new Err(-90002, "");
    //广告单元配置超时
    public static final Err AD_CONFIG_TIMEOUT = new Err(-90003, "");
    //广告单元配置解析错误
    public static final Err AD_CONFIG_PARSE_ERR = new Err(-90004, "");
    //广告关闭
    public static final Err AD_DISABLE = new Err(-90010, "");
    //广告全物理账号不可用
    public static final Err AD_PHY_NOT_FOUND = new Err(-90011, "");
    //广告全物理账号广告类型不匹配
    public static final Err AD_PHY_TYPE_NOT_MATCH = new Err(-90012, "");
    //物理账号被禁用
    public static final Err AD_PHY_DISABLE = new Err(-90013, "");
    //物理账号供应商配置错误
    public static final Err AD_PHY_VENDOR_NOT_FOUND = new Err(-90014, "");

    //物理账号超时
    public static final Err AD_PHY_TIMEOUT = new Err(-90020, "");
    //物理账号无填充
    public static final Err AD_PHY_NO_FILL = new Err(-90021, "");

    //广告请求频繁
    public static final Err AD_CODE_FREQUENCY_FAST = new Err(-90101, "");
    //广告代码位超出日预算
    public static final Err AD_CODE_DAY_LIMIT = new Err(-90102, "");
    //广告代码位供应商数据找不到
    public static final Err AD_CODE_VENDOR_NOT_FOUND = new Err(-90103, "");
    //广告代码位供应商未初始化
    public static final Err AD_CODE_VENDOR_NOT_INIT = new Err(-90104, "");
    //广告代码位广言类型不支持
    public static final Err AD_CODE_TYPE_NOT_SUPPORT = new Err(-90105, "");
    //真实供应商无填充
    public static final Err AD_NO_FILL = new Err(-90106, "");
    //Ecpm < 价格门槛
    public static final Err AD_LOW_ECPM = new Err(-90107, "");

    //广告展示错误
    public static final Err AD_SHOW_ERROR= new Err(-90201, "");
    //广告展示对象不存在
    public static final Err AD_SHOW_FAIL_NO_OBJECT= new Err(-90202, "");
    //广告展示page不存在
    public static final Err AD_SHOW_FAIL_ACTIVITY_NOT_AVAILABLE= new Err(-90203, "");
    //广告展示条件不满足
    public static final Err AD_SHOW_NOT_VALID= new Err(-90204, "");

    /**
     * Raw int codes. None of them equals the code of any Err constant above, so a value shows
     * which of the two sets it came from.
     */
    public static final class Code {
        public static final int NOT_INIT = -9998;
        public static final int TIMEOUT = -200;
        public static final int AD_UNIT_ID_ERR = -98;
        public static final int NO_FILL = -99;
        public static final int AD_TIME_INTERVAL = -100;
        public static final int AD_IMPRESSION = -101;
        public static final int UNIT_TIMEOUT = -300;
        public static final int NO_ACTIVITY = -400;
    }

    /**
     * Each of the eight Code names has a same-named entry here, so a caller can pair a code with
     * its message by name.
     */
    public static final class Msg {
        public static final String NO_FILL = "";
        public static final String AD_UNIT_ID_ERR = "";
        public static final String AD_TIME_INTERVAL = "";
        public static final String AD_IMPRESSION = "";
        public static final String UNIT_TIMEOUT  = "";
        public static final String NO_ACTIVITY = "";
        public static final String NOT_INIT = "";
        public static final String TIMEOUT = "";
    }


    /**
     * The fields are public and not final. Each constant above is one shared instance, so a write
     * to these fields is seen by every user of that constant.
     */
    public int code;

    public String msg;

    /**
     * Stores both values as given, with no checks; a null msg stays null.
     */
    public Err(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
