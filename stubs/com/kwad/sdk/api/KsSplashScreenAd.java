// Stand-in for the Kuaishou ad SDK type com.kwad.sdk.api.KsSplashScreenAd: its view is a placeholder
// splash that reports show start once on screen, click, and skip or show end when it ends.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import adstub.AdStub;

public class KsSplashScreenAd extends KsBidAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    KsSplashScreenAd() {
    }

    /** The placeholder does not expire. */
    public boolean isAdEnable() {
        return true;
    }

    /**
     * This stub never calls onAdShowError or the download tips callbacks, which the Kuaishou SDK
     * can call.
     */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return AdStub.splash(context, AdStub.KS, listener::onAdShowStart, listener::onAdClicked,
                listener::onSkippedAd, listener::onAdShowEnd);
    }
}
