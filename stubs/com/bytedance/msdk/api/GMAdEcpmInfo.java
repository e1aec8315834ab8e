// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.GMAdEcpmInfo: the
// eCPM info of a placeholder ad. No network bids offline, so the price is "0", the network is none
// of the known ones (id 0) and its unit is the ad unit that was asked for.
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String adNetworkRitId;

    public GMAdEcpmInfo(String adNetworkRitId) {
        this.adNetworkRitId = adNetworkRitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkPlatformName() {
        return "";
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }
}
