/*
 * Reads this app's PackageInfo on every call. Both methods catch any exception, print it, and
 * return a fallback value.
 */
package com.common.android.library_common.util_ui;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 安装信息：是否升级用户、首次安装时间
 */
public class AppInstallUtil {

    /**
     * "0" 新安装，"1" 升级过，"-1" 读取失败
     */
    public static String getUpgradeUserFlag(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Equal first-install and last-update times mean the package was never updated; any
            // update makes them differ.
            return info.firstInstallTime == info.lastUpdateTime ? "0" : "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "-1";
    }

    /**
     * 首次安装时间 yyyy-MM-dd HH:mm:ss，失败为 ""
     */
    public static String getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Formatted in the device's default locale and time zone. A new formatter on each call
            // avoids sharing SimpleDateFormat, which is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(info.firstInstallTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
