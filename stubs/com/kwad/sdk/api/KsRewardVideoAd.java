// Stand-in for the Kuaishou ad SDK type com.kwad.sdk.api.KsRewardVideoAd: shows a placeholder as a
// full-screen dialog; play start, play end and the reward are reported at once, click from the
// placeholder, page dismiss when the dialog goes.
package com.kwad.sdk.api;

import android.app.Activity;

import adstub.AdStub;

public class KsRewardVideoAd extends KsBidAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStatus);
    }

    KsRewardVideoAd() {
    }

    /** The placeholder does not expire. */
    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored; the Kuaishou SDK applies it when playing, for example whether the
     * video has sound.
     */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        AdStub.showFullScreen(activity, AdStub.KS, l::onAdClicked, l::onPageDismiss);
        AdStub.post(() -> {
            l.onVideoPlayStart();
            l.onVideoPlayEnd();
            l.onRewardVerify();
        });
    }
}
