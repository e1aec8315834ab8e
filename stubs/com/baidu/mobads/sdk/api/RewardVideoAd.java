// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.RewardVideoAd: a FullScreenVideoAd
// stand-in whose listener also gets the verified reward once the video has played.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends FullScreenVideoAd {
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener extends FullScreenVideoAdListener {
        void onRewardVerify(boolean rewardVerify);
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        super(context, adPlaceId, listener);
        this.listener = listener;
    }

    /** Server-side reward verification data; the placeholder reward is verified on the spot. */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    @Override
    void played() {
        listener.onRewardVerify(true);
    }
}
