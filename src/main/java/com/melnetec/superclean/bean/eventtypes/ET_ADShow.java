/*
 * Holds a single ad id string; getAdId returns null until setAdId is called.
 */
package com.melnetec.superclean.bean.eventtypes;

/**
 * 广告加载结果（插屏/信息流/全屏视频预加载）：adId 为广告位 id，加载失败时为 id + "AD_LOAD_ERROR"
 */
public class ET_ADShow {
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
