// Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.nativ.NativeExpressADView: a
// placeholder template ad. render() reports render success, then exposure once on screen; the
// placeholder reports click, its close mark reports close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.Bidding;

import adstub.AdStub;

public class NativeExpressADView extends FrameLayout implements Bidding {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        AdStub.fill(this, AdStub.GDT, AdStub.CLOSE, () -> listener.onADClicked(this), () -> listener.onADClosed(this));
    }

    public void render() {
        AdStub.post(() -> listener.onRenderSuccess(this));
        AdStub.whenShown(this, () -> listener.onADExposure(this));
    }

    public void destroy() {
        removeAllViews();
    }

    /** The ad data bound to the view; a placeholder carries none. */
    public Object getBoundData() {
        return null;
    }
}
