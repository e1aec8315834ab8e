// Stand-in for the Baidu ad SDK class com.baidu.mobads.sdk.api.SplashAd: loads a placeholder splash;
// shown into the container it reports present once on screen, click, and dismissal when skipped
// or when its time is over.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import adstub.AdStub;

public class SplashAd extends BdLoadedAd {
    private final SplashInteractionListener listener;

    /**
     * The place id and the request parameters are ignored.
     */
    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void load() {
        answerLoad(() -> {
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(ViewGroup container) {
        markShown();
        AdStub.showIn(container, AdStub.splash(container.getContext(), AdStub.BAIDU, listener::onAdPresent,
                listener::onAdClick, listener::onAdDismissed, listener::onAdDismissed));
    }
}
