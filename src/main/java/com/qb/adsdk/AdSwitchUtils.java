/*
 * Reads the device's Android ID and reports whether ads are switched on through AdSdk's flag.
 */
package com.qb.adsdk;

import android.content.Context;
import android.provider.Settings;

public class AdSwitchUtils {

    /**
     * 设备 id（Android ID），取不到时为空串
     */
    public static String getDeviceId(Context context) {
        try {
            // A null result and any exception both become an empty string, so callers never get
            // null.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * SDK 开关：app 未主动关闭广告时为开
     */
    public static boolean isEnabled() {
        // Inverts isSdkFlag, so a true flag means ads are off.
        return !AdSdk.getInstance().isSdkFlag();
    }
}
