// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.rewardvideo.RewardVideoAD: loads a
// placeholder and shows it as a full-screen dialog; the "video" completes as soon as it shows and
// gives the reward (with the verification options set), click comes from the placeholder, close
// when the dialog goes.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.Bidding;

import java.util.HashMap;
import java.util.Map;

import adstub.AdStub;

public class RewardVideoAD implements Bidding {
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        AdStub.post(() -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /**
     * Stays true once loaded, where GDT's also turns false when the ad expires.
     */
    public boolean isValid() {
        return loaded;
    }

    public void showAD(Activity activity) {
        AdStub.showFullScreen(activity, AdStub.GDT, listener::onADClick, listener::onADClose);
        Map<String, Object> reward = new HashMap<>();
        if (options != null) {
            reward.put("userId", options.userId);
            reward.put("customData", options.customData);
        }
        AdStub.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(reward);
        });
    }
}
