// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.banner2.UnifiedBannerView: a banner
// that loads a plain placeholder; it reports exposure once on screen, click and close from the
// placeholder and its close mark.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Bidding;

import adstub.AdStub;

public class UnifiedBannerView extends FrameLayout implements Bidding {
    private final UnifiedBannerADListener listener;

    /**
     * The position id is dropped; GDT loads the banner for that slot.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /** The placeholder never changes, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdStub.post(() -> {
            removeAllViews();
            AdStub.fill(this, AdStub.GDT, AdStub.CLOSE, listener::onADClicked, listener::onADClosed);
            AdStub.whenShown(this, listener::onADExposure);
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
