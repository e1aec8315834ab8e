/*
 * Starts crash reporting, analytics and a data reporter, each tagged with the app channel, using
 * the application context and keys from AppConfig. Each initialiser is a separate call, and only
 * initQbReporter checks consent itself.
 */
package com.melnetec.superclean.utils;

import android.content.Context;

import com.common.android.library_common.app.AppContext;
import com.melnetec.superclean.AppConfig;
import com.qb.report.QBReporter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

/**
 * 第三方 SDK 初始化（用户同意隐私政策后调用）
 */
public class ThirdSdkUtils {

    /** 崩溃上报（Bugly），带上渠道 */
    public static void initBugly(Context context, String channel) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context.getApplicationContext());
        strategy.setAppChannel(channel);
        // The third argument, false, is Bugly's debug flag.
        CrashReport.initCrashReport(context.getApplicationContext(), AppConfig.BUGLY_APP_ID, false, strategy);
    }

    /** 友盟统计 */
    public static void initUmeng(Context context, String channel) {
        // The last argument is Umeng's push secret, passed here as an empty string.
        UMConfigure.init(context.getApplicationContext(), AppConfig.APP_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /** 数据上报 SDK；agreed 为 true（已同意隐私政策）时启动 */
    public static void initQbReporter(String channel, boolean agreed) {
        if (agreed) {
            // Nothing starts when agreed is false. The library's global context is used, so no
            // Context argument is needed.
            QBReporter.init(AppContext.getContext(), AppConfig.APP_NAME, channel, false);
        }
    }
}
