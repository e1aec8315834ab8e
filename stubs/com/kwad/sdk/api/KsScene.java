// Stand-in for the Kuaishou ad SDK class com.kwad.sdk.api.KsScene (an ad request). The placeholder
// ads use the number of ads asked for; size, orientation and reward data are taken and not used.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final int adNum;

    private KsScene(int adNum) {
        this.adNum = Math.max(adNum, 1);
    }

    public static class Builder {
        private int adNum = 1;

        /**
         * The position id is dropped, unlike the Kuaishou SDK, which loads ads for that slot.
         */
        public Builder(long posId) {
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return new KsScene(adNum);
        }
    }
}
