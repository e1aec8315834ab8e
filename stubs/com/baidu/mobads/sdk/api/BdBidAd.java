// Part of the Baidu ad SDK stand-in, not a Baidu class: the bidding members its ads share. No bid
// is made offline, so there is no eCPM level ("", read as 0) and the bid results go nowhere.
package com.baidu.mobads.sdk.api;

public abstract class BdBidAd {
    public String getECPMLevel() {
        return "";
    }

    public void biddingSuccess(String secondPrice) {
    }

    public void biddingFail(String reason) {
    }
}
