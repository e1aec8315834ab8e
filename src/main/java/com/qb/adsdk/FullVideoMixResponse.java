/*
 * Adapts a full-screen video response to the mixed-ad interface. show forwards the video's show,
 * click, error and dismiss callbacks to the mix listener. The state and slot getters pass straight
 * through to the wrapped response.
 */
package com.qb.adsdk;

import android.app.Activity;

import com.qb.adsdk.callback.AdFullVideoResponse;
import com.qb.adsdk.callback.AdMixRespone;

/**
 * 全屏视频作为混合广告：本身即全屏展示，直接 show，不经 MixActivity
 */
public class FullVideoMixResponse implements AdMixRespone {

    protected AdFullVideoResponse response;

    public FullVideoMixResponse(AdFullVideoResponse response) {
        this.response = response;
    }

    @Override
    public void show(Activity activity, AdMixInteractionListener listener) {
        response.show(activity, new AdFullVideoResponse.AdFullVideoInteractionListener() {
            @Override
            public void onAdShow() {
                // The listener is checked on each call, so a null listener simply drops the event.
                if (listener != null) listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                if (listener != null) listener.onAdClick();
            }

            @Override
            public void onAdShowError(int code, String msg) {
                if (listener != null) listener.onAdShowError(code, msg);
            }

            // Video completion and skip have no counterpart in the mix listener and are dropped.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onAdDismiss() {
                if (listener != null) listener.onAdDismiss();
            }

            @Override
            public void onSkip() {
            }
        });
    }

    /**
     * Destroy and the bidding notifications do nothing, so the wrapped response is never destroyed
     * from here.
     */
    @Override
    public void destroy() {
    }

    @Override
    public int getECPM() {
        // Always 0, whatever price the wrapped ad has.
        return 0;
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason, String adId) {
    }

    @Override
    public void sendWinNotification(int secondPrice) {
    }

    @Override
    public boolean isExpired() {
        // Expiry, caching and slot details come from the wrapped response, so this adapter holds
        // no state of its own.
        return response.isExpired();
    }

    @Override
    public void storeToCache() {
        response.storeToCache();
    }

    @Override
    public AdSlotParams getAdParam() {
        return response.getAdParam();
    }

    @Override
    public int getAdFloorPrice() {
        return response.getAdFloorPrice();
    }

    @Override
    public String getAdPlatform() {
        return response.getAdPlatform();
    }

    @Override
    public String getAdUnitId() {
        return response.getAdUnitId();
    }
}
