/*
 * Compile-time settings for the app, grouped under the Chinese section headings: service URLs, ad
 * slot identifiers, app identity, version and build data, feature switches, and channel and SDK
 * details. The class has only public static final fields and no methods, and being final it cannot
 * be subclassed.
 */
package com.melnetec.superclean;

/**
 * These are constant expressions, so their values are copied into every class that reads them; a
 * changed value takes effect only after those classes are rebuilt as well.
 */
public final class AppConfig {
    
    // ========== API配置 ==========
    public static final String API_BASE_URL = "https://api.backend.example/";
    /**
     * The three base URLs end with a slash, while the privacy and user agreement entries point at
     * full pages.
     */
    public static final String FORTUNE_API_URL = "https://fortune-api.service.example/";
    public static final String SDK_CDN_URL = "https://sdk-api-cdn.service.example/";
    public static final String PRIVACY_URL = "https://www.protocol-host.example/protocol/zyqlgja/privacy.html";
    public static final String USER_AGREEMENT_URL = "https://www.protocol-host.example/protocol/zyqlgja/user.html";
    
    // ========== 广告配置 ==========
    public static final String AD_APP_ID = "";
    public static final String AD_SPLASH_ID = "";
    public static final String AD_BANNER_ID = "";
    public static final String AD_INTERSTITIAL_ID = "";
    public static final String AD_NATIVE_ID = "";
    public static final String AD_FEED_ID = "";
    public static final String AD_EXPRESS_ID = "";
    public static final String AD_REWARD_ID = "";
    
    public static final String AD_SLOT_ID = "";
    
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String BUGLY_APP_ID = "";
    
    // ========== 应用基础配置 ==========
    public static final String APP_NAME = "zyqlgja";
    public static final String PACKAGE_NAME = "com.example.zyqlgja";
    
    // ========== 版本信息 ==========
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "1.0.0";
    public static final String BUILD_NUMBER = "100";
    public static final String APP_VERSION = "1.0.0";
    
    // ========== 构建信息 ==========
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final String BUILD_TIME = "2023_02_20_16_17";
    public static final boolean IS_RELEASE = true;
    
    // ========== 功能开关 ==========
    public static final boolean DEBUG = false;
    public static final boolean ENABLE_LOG = false;
    public static final boolean IS_OFFLINE = false;
    public static final int UPDATE_LEVEL = 0;
    
    // ========== 其他配置 ==========
    public static final String SUB_CHANNEL = "";
    public static final String CHANNEL = "";
    public static final String KEYSTORE_PATH = "../zyqlgja.jks";
    public static final String CORE_SDK_VERSION = "2.12.1";
    public static final String EXTRA_CONFIG = "";
    public static final String AD_SDK_VERSION = "3.4.0.4.0";
    public static final String PAY_SDK_VERSION = "2.1.2";
    public static final String STAT_SDK_VERSION = "2.1.3";
    public static final String HOTFIX_VERSION = "0";
}
