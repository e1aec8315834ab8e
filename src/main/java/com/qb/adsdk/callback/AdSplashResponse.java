package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * Splash contract: shown into a container the caller supplies, with a listener that adds dismissal
 * to the common interaction events.
 */
public interface AdSplashResponse extends AdResponse {

    interface AdSplashInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }

    /**
     * @param container 开屏广告的容器
     * @param listener  交互监听
     */
    void show(ViewGroup container, AdSplashInteractionListener listener);
}
