/*
 * Checks whether the WeChat package is present on the device by asking the package manager for its
 * info.
 */
package com.melnetec.superclean.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信相关
 */
public class WeChatUtils {

    public static final String PACKAGE_NAME = "com.tencent.mm";

    /** 是否安装了微信 */
    public static boolean isInstalled(Context context) {
        try {
            // Flags 0 fetch basic info only. An absent package throws NameNotFoundException, which
            // maps to false.
            context.getPackageManager().getPackageInfo(PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
