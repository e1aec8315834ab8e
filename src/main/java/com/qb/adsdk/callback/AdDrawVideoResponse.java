package com.qb.adsdk.callback;

import android.view.ViewGroup;

/**
 * Contract for a draw video response that is shown into a container, reports dismissal to its
 * listener, and is destroyed by its owner.
 */
public interface AdDrawVideoResponse extends AdResponse {

    interface AdDrawVideoInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }

    void show(ViewGroup container, AdDrawVideoInteractionListener listener);

    void destroy();
}
