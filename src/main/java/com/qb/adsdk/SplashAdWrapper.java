/*
 * Wraps a vendor splash response so that show goes through SplashInteractionWrapper. That wrapper
 * notifies the event reporter for show, click and dismiss before it forwards each event to the
 * caller's listener. The nested class reads adRequest, adLoader and delegate from its base
 * wrapper.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdSplashResponse;

/**
 * 开屏响应封装：展示、点击、关闭先上报再回调
 */
public class SplashAdWrapper extends BaseAdResponseWrapper implements AdSplashResponse {

    /**
     * Kept with its splash type, alongside the base wrapper's copy, so that show can call the
     * splash-specific method.
     */
    private AdSplashResponse delegate;

    public SplashAdWrapper(AdSplashResponse delegate, AdInfo adInfo, AdEventReporter adLoader) {
        super(adInfo, adLoader, delegate);
        this.delegate = delegate;
    }

    @Override
    public void show(ViewGroup container, AdSplashInteractionListener listener) {
        // Each show builds a new interaction wrapper from this ad's request info and loader, so
        // events are reported against this ad.
        delegate.show(container, new SplashInteractionWrapper(listener, adRequest, delegate, adLoader));
    }

    public static class SplashInteractionWrapper extends AdListenerWrapper implements AdSplashInteractionListener {

        AdSplashInteractionListener listener;

        public SplashInteractionWrapper(AdSplashInteractionListener listener, AdInfo adRequest, AdResponse response, AdEventReporter adLoader) {
            super(adRequest, response, adLoader);
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            // Reporter and listener are each optional. A null one is skipped and the other still
            // runs, and the reporter always runs first.
            if (adLoader != null) {
                adLoader.onLoaded(adRequest, delegate);
            }
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdDismiss() {
            if (adLoader != null) {
                adLoader.onCached(adRequest, delegate);
            }
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onAdShow() {
            if (adLoader != null) {
                adLoader.onBidResult(adRequest, delegate);
            }
            if (listener != null) {
                listener.onAdShow();
            }
        }

        @Override
        public void onAdShowError(int code, String msg) {
            // Show errors go only to the listener; the reporter is not called.
            if (listener != null) {
                listener.onAdShowError(code, msg);
            }
        }
    }
}
