// Stand-in for the Kuaishou ad SDK class com.kwad.sdk.api.KsVideoPlayConfig. The placeholder plays
// no video, so the setting is taken and not used.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
