// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.splash.TTSplashAd:
// loads a placeholder splash; shown into the container it reports show once on screen, click,
// skip, and dismissal when its time is over.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.base.TTLoadBase;

import adstub.AdStub;

public class TTSplashAd extends TTLoadBase {
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(AdSlot slot, TTNetworkRequestInfo networkRequestInfo, TTSplashAdLoadCallback callback, int timeout) {
        // The timeout and the fallback network are ignored: the load always succeeds on the next
        // main-loop turn and never reports a timeout or failure.
        answerLoad(callback::onSplashAdLoadSuccess);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        shown = true;
        TTSplashAdListener l = listener;
        AdStub.showIn(container, AdStub.splash(container.getContext(), AdStub.GROMORE,
                l::onAdShow, l::onAdClicked, l::onAdSkip, l::onAdDismiss));
    }
}
