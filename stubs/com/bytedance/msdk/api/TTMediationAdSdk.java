// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.TTMediationAdSdk.
package com.bytedance.msdk.api;

public class TTMediationAdSdk {
    public static String getSdkVersion() {
        // A fixed text, not a real SDK version number.
        return "stub";
    }
}
