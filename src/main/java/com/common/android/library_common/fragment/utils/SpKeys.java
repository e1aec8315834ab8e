/*
 * String keys for reading and writing shared-preference entries: slot keys, ad-file keys,
 * clean-timing keys, show-state keys, and app and user keys. The class extends AppPrefsKeys and
 * hands out a lazily created instance through getInstance. Every key declared here is static, so
 * it can be read without that instance.
 */
package com.common.android.library_common.fragment.utils;

import com.common.android.library_common.util_common.AppPrefsKeys;

public class SpKeys extends AppPrefsKeys {

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private SpKeys() {

    }

    private static SpKeys instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static SpKeys getInstance() {
        if (instance == null) {
            synchronized (SpKeys.class) {
                instance = new SpKeys();
            }
        }
        return instance;
    }

    /**
     * The slot keys are plain static fields rather than final constants, so code that assigns to
     * one changes the key for every later reader.
     */
    public static String slotKey01 = "o105";
    public static String slotKey02 = "o106";
    public static String slotKey03 = "o103";
    public static String slotKey04 = "o104";
    public static String slotKey05 = "fv101";
    public static String slotKey06 = "o101";
    public static String slotKey07 = "o102";
    public static String slotKey08 = "t201";
    public static String slotKey09 = "fv201";
    public static String slotKey10 = "l201";
    public static String slotKey11 = "t301";
    public static String slotKey12 = "fv301";
    public static String slotKey13 = "l301";
    public static String slotKey14 = "l302";
    public static String slotKey15 = "t401";
    public static String slotKey16 = "fv401";
    public static String slotKey17 = "l401";
    public static String slotKey18 = "t501";
    public static String slotKey19 = "fv501";
    public static String slotKey20 = "l501";
    public static String slotKey21 = "t701";
    public static String slotKey22 = "fv701";
    public static String slotKey23 = "l701";
    public static String slotKey24 = "t801";
    public static String slotKey25 = "fv801";
    public static String slotKey26 = "l801";
    public static String slotKey27 = "t302";
    public static String slotKey28 = "fv302";
    public static String slotKey29 = "t402";
    public static String slotKey30 = "fv402";

    public static String slotKey31 = "t502";
    public static String slotKey32 = "fv502";

    public static String slotKey33 = "t702";
    public static String slotKey34 = "fv702";

    public static String slotKey35 = "t802";
    public static String slotKey36 = "fv802";

    public static String slotKey37 = "t803";
    public static String slotKey38 = "fv803";

    public static String slotKey39 = "t804";

    public static String slotKey40 = "t503";
    public static String slotKey41 = "fv503";

    public static String slotKey42 = "t703";
    public static String slotKey43 = "fv703";

    public static String slotKey44 = "l109";
    public static String slotKey45 = "l110";
    public static String slotKey46 = "l305";


    public static String docKey = "SP_KEY_DOC";
    public static String adFileName = "AD_FILE_NAME";
    /**
     * Holds the same text as adFileName, so both names address the same preference entry.
     */
    public static String adFileNameAlt = "AD_FILE_NAME";
    public static String adFileContent = "AD_FILE_CONTENT";

    //存放首次启动的标识
    public static String firstLaunchKey = "SP_FIRST_LAUNCH";

    //清理相关的时间及间隔key
    public static String cleanSpeedTimeKey = "CLEAN_SPEED_TIME";
    public static String cleanSpeedTimeIntervalKey = "CLEAN_SPEED_TIME_INTERVAL";
    public static String cleanRedpackageTimeKey = "CLEAN_REDPACKAGE_TIME";
    public static String cleanRedpackageTimeIntervalKey = "CLEAN_REDPACKAGE_TIME_INTERVAL";
    /**
     * The stored text is CLEAM_VIDEO_TIME. Existing entries are found only by this exact string,
     * so changing the text would leave them unread.
     */
    public static String cleanVideoTimeKey  = "CLEAM_VIDEO_TIME";
    public static String cleanVideoTimeIntervalKey = "CLEAM_VIDEO_TIME_INTERVAL";

    /**
     * The _1 suffix is part of each stored key, so a different suffix would point to a separate
     * entry.
     */
    public static String currentHomeShow = "current_home_show_1";
    public static String currentVideoShow = "current_video_show_1";
    public static String currentCleanShow = "current_clean_show_1";
    public static String currentCleanSpeedShow = "current_clean_speed_show_1";
    public static String currentCleanRedpackageShow = "current_clean_redpackage_show_1";
    public static String currentCleanFileShow = "current_clean_file_show_1";
    public static String currentCleanFileListShow = "current_clean_file_list_show_1";
    public static String currentCleanSpeedListShow = "current_clean_speed_list_show_1";
    public static String currentCleanVideoListShow = "current_clean_video_list_show_1";
    //清理完成时间
    public static String cleanCompleteTimeKey = "CLEAN_COMPLETE_TIME";
    //清理完成次数
    public static String cleanCompleteCountKey = "CLEAN_COMPLTE_COUNT";

    //建议标签
    public static String suggestionTagsKey = "suggestionTags";
    //gromore
    public static String gromoreKey = "gromore";

    //应用配置及用户信息相关的key
    public static final String spAppConfigKey = "SP_APP_CONFIG_KEY";
    public static final String versionKey = "VERSION";
    public static final String versionCodeKey = "versionCode";
    public static final String loginAccountKey = "LOGIN_ACCOUNT";
    /**
     * userTokenKey, userPassportIdKey, mobileKey and isLoginKey hold the same strings that
     * MvpPresenter.loadUserInfo reads directly from its preferences file. A change here must be
     * made there too.
     */
    public static final String userTokenKey = "S_USER_TOKEN";
    public static final String userPassportIdKey = "S_USER_PASSPORTID";
    public static final String createUserTimeKey = "CREATE_USER_TIME";
    public static final String mobileKey = "mobile";
    public static final String isLoginKey = "isLogin";
    public static final String nicknameKey = "nickname";
    public static final String imIdKey = "im_id";
    public static final String userImgKey = "USER_IMG";
    public static final String userIdentityKey = "USER_IDENTITY";
    public static final String userSexKey = "USER_SEX";
    public static final String userAgeKey = "USER_AGE";
    public static final String userSignKey = "USER_SIGN";
    public static final String userHobbyKey = "USER_HOBBY";
    public static final String userLocationKey = "USER_LOCATION";
    public static final String pwdKey = "pwd";
    /**
     * The stored text is H5_HYBIRD, and entries are found only by that exact string.
     */
    public static final String h5HybridKey = "H5_HYBIRD";
}
