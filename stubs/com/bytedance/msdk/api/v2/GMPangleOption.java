// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.v2.GMPangleOption.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    public static class Builder {
        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
