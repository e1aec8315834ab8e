// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.interstitial2.UnifiedInterstitialAD:
// loads a placeholder and shows it as a full-screen dialog, reporting open and exposure at once,
// click from the placeholder, close when the dialog goes.
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.Bidding;

import adstub.AdStub;

public class UnifiedInterstitialAD implements Bidding {
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /** The placeholder plays no video. */
    public void setVideoOption(VideoOption option) {
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        AdStub.post(() -> {
            loaded = true;
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        });
    }

    /**
     * Only load and destroy count here; the GDT ad also stops being valid once it expires, which a
     * placeholder never does.
     */
    public boolean isValid() {
        return loaded && !destroyed;
    }

    public void show(Activity activity) {
        AdStub.showFullScreen(activity, AdStub.GDT, listener::onADClicked, listener::onADClosed);
        AdStub.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    public void destroy() {
        destroyed = true;
    }
}
