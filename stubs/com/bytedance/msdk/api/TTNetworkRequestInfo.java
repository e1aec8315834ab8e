// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.TTNetworkRequestInfo
// (the fallback network unit of a splash request).
package com.bytedance.msdk.api;

public abstract class TTNetworkRequestInfo {
    public String mAppId;
    public String mAdNetworkSlotId;

    protected TTNetworkRequestInfo(String appId, String adNetworkSlotId) {
        mAppId = appId;
        mAdNetworkSlotId = adNetworkSlotId;
    }
}
