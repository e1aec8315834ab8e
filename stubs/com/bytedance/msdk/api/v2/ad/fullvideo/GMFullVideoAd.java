// Stand-in for the GroMore (ByteDance mediation) SDK class
// com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd: loads a placeholder and shows it as a
// full-screen dialog; show and video complete are reported at once, click from the placeholder,
// close when the dialog goes.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

import adstub.AdStub;

public class GMFullVideoAd extends TTLoadBase {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        // Always succeeds; onFullVideoLoadFail, onVideoError, onSkippedVideo and onRewardVerify
        // are never called.
        answerLoad(() -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        GMFullVideoAdListener l = listener;
        showFullScreen(activity, l::onFullVideoAdClick, l::onFullVideoAdClosed);
        AdStub.post(() -> {
            l.onFullVideoAdShow();
            l.onVideoComplete();
        });
    }
}
