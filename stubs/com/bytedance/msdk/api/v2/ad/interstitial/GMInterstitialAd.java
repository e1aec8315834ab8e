// Stand-in for the GroMore (ByteDance mediation) SDK class
// com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd: loads a placeholder and shows it as a
// full-screen dialog; open and show are reported at once, click from the placeholder, close when
// the dialog goes.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import adstub.AdStub;

public class GMInterstitialAd extends TTLoadBase {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        // Always succeeds; onInterstitialLoadFail, onInterstitialShowFail and onAdLeftApplication
        // are never called.
        answerLoad(callback::onInterstitialLoad);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        GMInterstitialAdListener l = listener;
        showFullScreen(activity, l::onInterstitialAdClick, l::onInterstitialClosed);
        AdStub.post(() -> {
            l.onAdOpened();
            l.onInterstitialShow();
        });
    }

    public void destroy() {
        listener = null;
    }
}
