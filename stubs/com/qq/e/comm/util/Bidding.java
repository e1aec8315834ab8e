// Part of the GDT (Tencent ads) SDK stand-in, not a GDT class: the bidding members its ad objects
// share. No bid is made offline, so the price is 0 and the win/loss notices go nowhere.
package com.qq.e.comm.util;

public interface Bidding {
    default int getECPM() {
        return 0;
    }

    default void sendWinNotification(int price) {
    }

    default void sendLossNotification(int winPrice, int lossReason, String winAdnId) {
    }
}
