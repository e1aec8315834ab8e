/*
 * Adds to AdResponse a show call, which takes an activity and a listener with onAdDismiss, plus
 * destroy.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

/**
 * 混合广告：在 MixActivity 中展示
 */
public interface AdMixRespone extends AdResponse {

    interface AdMixInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }

    void show(Activity activity, AdMixInteractionListener listener);

    void destroy();
}
