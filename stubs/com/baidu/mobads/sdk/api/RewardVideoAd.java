// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.RewardVideoAd: loads a placeholder and
// shows it as a full-screen dialog over the activity it was loaded with; show, play completion and
// the verified reward are reported at once, click from the placeholder, close (all played) when
// the dialog goes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstub.AdStub;

public class RewardVideoAd extends BdLoadedAd {
    private final Context context;
    private final RewardVideoAdListener listener;

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Server-side reward verification data; the placeholder reward is verified on the spot. */
    public void setUserId(String userId) {
    }

    public void setExtraInfo(String extraInfo) {
    }

    public void load() {
        answerLoad(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        markShown();
        AdStub.showFullScreen(context, AdStub.BAIDU, listener::onAdClick, () -> listener.onAdClose(1f));
        AdStub.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onRewardVerify(true);
        });
    }
}
