// Stand-in for the GroMore (ByteDance mediation) SDK class
// com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment (user segment info: channel and custom
// infos).
package com.bytedance.msdk.api.v2;

import java.util.Map;

public class GMConfigUserInfoForSegment {
    private Map<String, String> customInfos;

    /** The channel only picks a segment of the server config, which the offline stand-in has none of. */
    public void setChannel(String channel) {
    }

    public void setCustomInfos(Map<String, String> customInfos) {
        this.customInfos = customInfos;
    }

    public Map<String, String> getCustomInfos() {
        return customInfos;
    }
}
