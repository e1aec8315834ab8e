// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.BDAdConfig. The placeholder ads need
// no account and no set-up, so the settings are taken and init has nothing to do.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    public void init() {
    }

    public static class Builder {
        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setAppsid(String appsid) {
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig();
        }
    }
}
