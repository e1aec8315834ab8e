// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.base.TTLoadBase,
// the base of its ad objects: the best eCPM while loaded and not shown, the shown eCPM once shown.
// The protected part is the stand-in's own: loading answers on the main looper, and a full-screen
// ad shows its placeholder as a dialog.
package com.bytedance.msdk.api.base;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;

import adstub.AdStub;

public abstract class TTLoadBase {
    private final GMAdEcpmInfo ecpmInfo;
    protected boolean loaded;
    protected boolean shown;

    protected TTLoadBase(String adUnitId) {
        ecpmInfo = new GMAdEcpmInfo(adUnitId);
    }

    public GMAdEcpmInfo getBestEcpm() {
        // Null before the load has answered and again after show; getShowEcpm stays null until
        // shown.
        return loaded && !shown ? ecpmInfo : null;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return shown ? ecpmInfo : null;
    }

    public boolean isReady() {
        return loaded && !shown;
    }

    protected void answerLoad(Runnable callbacks) {
        AdStub.post(() -> {
            loaded = true;
            callbacks.run();
        });
    }

    protected void showFullScreen(Activity activity, Runnable onClick, Runnable onClose) {
        shown = true;
        AdStub.showFullScreen(activity, AdStub.GROMORE, onClick, onClose);
    }
}
