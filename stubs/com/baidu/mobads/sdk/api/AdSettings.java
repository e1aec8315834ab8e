// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.AdSettings.
package com.baidu.mobads.sdk.api;

public class AdSettings {
    public static String getSDKVersion() {
        // A fixed text, not a real SDK version number.
        return "stub";
    }
}
