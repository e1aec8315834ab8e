/*
 * Interstitial ad result that adds two show overloads (one with an optional scene name) and
 * destroy to the common response contract, plus a dismiss callback on its listener.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdInterstitialResponse extends AdResponse {

    interface AdInterstitialInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }

    void show(Activity activity,
             AdInterstitialInteractionListener listener);

    /**
     * @param activity        activity
     * @param sceneName       场景名称
     * @param listener        广告展示监听器
     */
    void show(Activity activity,
              String sceneName,
              AdInterstitialInteractionListener listener);

    void destroy();

}
