// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.ExpressInterstitialAd: loads a
// placeholder and shows it as a full-screen dialog; exposure is reported at once, click from the
// placeholder, close when the dialog goes.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import adstub.AdStub;

public class ExpressInterstitialAd extends BdLoadedAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Always succeeds; onAdFailed, onNoAd and onAdCacheFailed are never called.
        answerLoad(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        markShown();
        ExpressInterstitialListener l = listener;
        AdStub.showFullScreen(activity, AdStub.BAIDU, l::onAdClick, l::onAdClose);
        AdStub.post(l::onADExposed);
    }

    /** The placeholder holds nothing to free. */
    public void destroy() {
    }
}
