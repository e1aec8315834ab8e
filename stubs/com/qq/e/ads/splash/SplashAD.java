// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.splash.SplashAD: fetches a placeholder
// splash; shown into the container it reports present and exposure once on screen, click from the
// placeholder, and dismissal when skipped or when its time is over.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.comm.util.Bidding;

import adstub.AdStub;

public class SplashAD implements Bidding {
    private final SplashADListener listener;
    private boolean loaded;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdStub.post(() -> {
            loaded = true;
            // the placeholder does not expire
            listener.onADLoaded(Long.MAX_VALUE);
        });
    }

    public boolean isValid() {
        return loaded;
    }

    /**
     * onADTick is never called here, unlike GDT, which reports the countdown while the splash
     * shows.
     */
    public void showAd(ViewGroup container) {
        AdStub.showIn(container, AdStub.splash(container.getContext(), AdStub.GDT, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, listener::onADDismissed, listener::onADDismissed));
    }
}
