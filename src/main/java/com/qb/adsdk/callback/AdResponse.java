/*
 * Common contract for a loaded ad: price and floor, cache and expiry state, slot parameters,
 * platform and unit id, bid outcome notices, and the base show listener.
 */
package com.qb.adsdk.callback;

import com.qb.adsdk.AdSlotParams;

public interface AdResponse {

    interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdShowError(int code, String msg);
    }

    int getECPM();

    void storeToCache();

    AdSlotParams getAdParam();

    int getAdFloorPrice();

    void sendWinNotification(int secondPrice);

    void sendLossNotification(int winPrice, int lossReason, String adId);

    boolean isExpired();

    String getAdPlatform();

    String getAdUnitId();
}
