// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.comm.managers.status.SDKStatus.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /**
     * A fixed value; GDT returns its SDK version.
     */
    public static String getIntegrationSDKVersion() {
        return "stub";
    }
}
