/*
 * Reads application facts from the package manager, turning any failure into an empty string
 * instead of an exception.
 */
package com.qb.adsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

public class DeviceUtils {

    /**
     * 应用名称，取不到时为空串
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // A null label also becomes an empty string.
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 首次安装时间（毫秒），取不到时为空串
     */
    public static String getFirstInstallDate(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // firstInstallTime is a long in milliseconds and is returned as its decimal text; a
            // missing package is caught and gives an empty string.
            return String.valueOf(pi.firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }
}
