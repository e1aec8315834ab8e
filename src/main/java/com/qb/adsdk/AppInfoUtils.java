/*
 * Looks up this app's own PackageInfo and turns any lookup failure into null.
 */
package com.qb.adsdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppInfoUtils {

    /**
     * 本应用的包信息，取不到时为 null
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 request no extra data such as signatures or permissions.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
