// Stand-in for the GroMore (ByteDance mediation) SDK class
// com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd: loads a placeholder and shows
// it as a full-screen dialog; open, show and video complete are reported at once, click from the
// placeholder, close when the dialog goes.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import adstub.AdStub;

public class GMInterstitialFullAd extends TTLoadBase {
    private GMInterstitialFullAdListener listener;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotInterstitialFull slot, GMInterstitialFullAdLoadCallback callback) {
        // Always succeeds; the fail, skip, video-error and reward callbacks are never called.
        answerLoad(() -> {
            callback.onInterstitialFullAdLoad();
            callback.onInterstitialFullCached();
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        GMInterstitialFullAdListener l = listener;
        showFullScreen(activity, l::onInterstitialFullClick, l::onInterstitialFullClosed);
        AdStub.post(() -> {
            l.onAdOpened();
            l.onInterstitialFullShow();
            l.onVideoComplete();
        });
    }
}
