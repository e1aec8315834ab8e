// Stand-in for the GroMore (ByteDance mediation) SDK class
// com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo (a GDT fallback unit for splash).
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class GdtNetworkRequestInfo extends TTNetworkRequestInfo {
    public GdtNetworkRequestInfo(String appId, String adNetworkSlotId) {
        super(appId, adNetworkSlotId);
    }
}
