/*
 * Rewarded ad result adding scene-aware show overloads, destroy, and a listener that reports
 * dismiss, video completion and reward.
 */
package com.qb.adsdk.callback;

import android.app.Activity;

public interface AdRewarResponse extends AdResponse {

    interface AdRewardInteractionListener extends AdInteractionListener {
        void onAdDismiss();
        void onVideoComplete();
        void onReward();
    }

    void show(Activity activity, AdRewardInteractionListener listener);

    void show(Activity activity, String scene, AdRewardInteractionListener listener);

    void destroy();
}
