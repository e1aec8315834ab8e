// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.FullScreenVideoAd: loads a placeholder
// and shows it as a full-screen dialog over the activity it was loaded with; show and play
// completion are reported at once, click from the placeholder, close (all played) when the dialog
// goes.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstub.AdStub;

public class FullScreenVideoAd extends BdLoadedAd {
    private final Context context;
    private final FullScreenVideoAdListener listener;

    public interface FullScreenVideoAdListener {
        void onAdLoaded();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdSkip(float playScale);

        void playCompletion();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        answerLoad(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        });
    }

    public void show() {
        markShown();
        // Close always reports a play scale of 1, and onAdSkip is never called, so the video
        // always counts as played to the end.
        AdStub.showFullScreen(context, AdStub.BAIDU, listener::onAdClick, () -> listener.onAdClose(1f));
        AdStub.post(() -> {
            listener.onAdShow();
            listener.playCompletion();
            played();
        });
    }

    /** Stand-in hook: runs once the video has played to the end. */
    void played() {
    }
}
