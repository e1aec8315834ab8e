/*
 * Holds a single ad id string; getAdId returns null until setAdId is called.
 */
package com.melnetec.superclean.bean.eventtypes;

/**
 * 首页插屏广告加载结果：adId 为广告位 id，加载失败时为 id + "AD_LOAD_ERROR"
 */
public class ET_HomeInterADShow {
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
