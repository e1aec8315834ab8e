// Stand-in for the GroMore (ByteDance mediation) SDK interface
// com.bytedance.msdk.api.v2.GMSettingConfigCallback.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
