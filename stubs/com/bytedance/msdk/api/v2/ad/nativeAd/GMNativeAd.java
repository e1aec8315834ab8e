// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd:
// a placeholder template ad. render() reports render success (at the slot's size), then show once
// the view is on screen; the placeholder reports click and its close mark is the dislike.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import adstub.AdStub;

public class GMNativeAd extends TTLoadBase {
    private final Context context;
    private final GMAdSlotNative slot;
    private View view;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislike;

    GMNativeAd(Context context, String adUnitId, GMAdSlotNative slot) {
        super(adUnitId);
        this.context = context;
        this.slot = slot;
        loaded = true;
    }

    /**
     * Always true here: every ad is a template ad with a dislike.
     */
    public boolean isExpressAd() {
        return true;
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislike = callback;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public View getExpressView() {
        if (view == null) {
            view = AdStub.placeholder(context, AdStub.GROMORE, AdStub.CLOSE, () -> {
                if (listener != null) {
                    listener.onAdClick();
                }
            }, () -> {
                if (dislike != null) {
                    dislike.onSelected(0, AdStub.CLOSE);
                }
            });
        }
        return view;
    }

    /**
     * Marks the ad shown at once, so getBestEcpm turns null; the reported size is the slot's image
     * size, and onRenderFail never comes.
     */
    public void render() {
        shown = true;
        View v = getExpressView();
        AdStub.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(slot.getImageWidth(), slot.getImageHeight());
            }
        });
        AdStub.whenShown(v, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        listener = null;
        dislike = null;
    }
}
