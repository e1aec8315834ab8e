// Stand-in for the GDT (Tencent ads) SDK type com.qq.e.ads.nativ.NativeUnifiedADData: a placeholder
// video ad with no images and no app to download. Bound to views, it reports exposure once the
// container is on screen and a click from each clickable view; the media view gets the
// placeholder and reports video start once on screen.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.Bidding;

import java.util.List;

import adstub.AdStub;

public class NativeUnifiedADData implements Bidding {
    /** Pattern type of a video ad. */
    private static final int VIDEO = 2;

    private NativeADEventListener eventListener;

    NativeUnifiedADData() {
    }

    public int getAdPatternType() {
        return VIDEO;
    }

    /**
     * A fixed title, where GDT returns the loaded ad's own title.
     */
    public String getTitle() {
        return "广告";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * logoParams is ignored; GDT uses it to place its ad logo in the container.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        container.setBackgroundColor(AdStub.GDT);
        for (View v : clickViews) {
            v.setOnClickListener(x -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            });
        }
        AdStub.whenShown(container, () -> {
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaView.removeAllViews();
        AdStub.fill(mediaView, AdStub.GDT, null, null, null);
        AdStub.whenShown(mediaView, listener::onVideoStart);
    }

    public void destroy() {
        eventListener = null;
    }
}
