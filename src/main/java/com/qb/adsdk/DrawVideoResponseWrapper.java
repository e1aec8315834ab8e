/*
 * Wraps a draw-video ad response so that show installs an interaction listener. That listener
 * reports click, dismiss and show to the event reporter before passing each one on to the caller's
 * listener. Everything else, including destroy, goes straight to the wrapped response. The base
 * class receives the ad info, the reporter and the delegate.
 */
package com.qb.adsdk;

import android.view.ViewGroup;

import com.qb.adsdk.callback.AdResponse;
import com.qb.adsdk.callback.AdDrawVideoResponse;

/**
 * Draw 视频响应封装：展示、点击、关闭先上报再回调
 */
public class DrawVideoResponseWrapper extends BaseAdResponseWrapper implements AdDrawVideoResponse {

    private AdDrawVideoResponse delegate;

    public DrawVideoResponseWrapper(AdDrawVideoResponse delegate, AdInfo adInfo, AdEventReporter adLoader) {
        super(adInfo, adLoader, delegate);
        this.delegate = delegate;
    }

    @Override
    public void show(ViewGroup container, AdDrawVideoInteractionListener listener) {
        // A new wrapper is built on every show call, so each listener gets its own reporting
        // wrapper.
        delegate.show(container, new DrawVideoInteractionWrapper(listener, adRequest, delegate, adLoader));
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    public static class DrawVideoInteractionWrapper extends AdListenerWrapper implements AdDrawVideoInteractionListener {

        AdDrawVideoInteractionListener listener;

        public DrawVideoInteractionWrapper(AdDrawVideoInteractionListener listener, AdInfo adRequest, AdResponse response, AdEventReporter adLoader) {
            super(adRequest, response, adLoader);
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            // Either side may be null: with no reporter only the listener runs, and with no
            // listener only the report goes out.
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
            // Show errors reach the listener without any report.
            if (listener != null) {
                listener.onAdShowError(code, msg);
            }
        }
    }
}
