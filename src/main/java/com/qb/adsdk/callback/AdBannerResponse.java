/*
 * Contract for a banner response: it is shown into a container with a listener that also hears
 * dismissal, its carousel refresh can be set, and it is destroyed when done.
 */
package com.qb.adsdk.callback;

import android.view.ViewGroup;

public interface AdBannerResponse extends AdResponse {

    interface AdBannerInteractionListener extends AdInteractionListener {
        void onAdDismiss();
    }

    void show(ViewGroup container, AdBannerInteractionListener listener);

    /**
     * @param interval 轮播间隔，单位秒
     */
    void setRefreshInterval(int interval);

    void destroy();
}
