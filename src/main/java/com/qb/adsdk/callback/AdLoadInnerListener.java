/*
 * Generic load callback for a result of type T, with request, show-start, error and bid win or
 * loss notices.
 */
package com.qb.adsdk.callback;

public interface AdLoadInnerListener<T> {
    void onRequest();

    void onStartShow();

    void onLoaded(T t);

    void onError(String code, int errorCode, String errorMsg);

    void sendWinNotification(int price);

    void sendLossNotification(int ecpm, int lossReason, String adId);
}
