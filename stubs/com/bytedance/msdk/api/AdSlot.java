// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.AdSlot (a splash
// request). The placeholder splash fills its container, so the settings are taken and not used.
package com.bytedance.msdk.api;

public class AdSlot {
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setSplashButtonType(int type) {
            return this;
        }

        public Builder setDownloadType(int type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
