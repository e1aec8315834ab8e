/*
 * Feeds an ad object's own declared fields, not inherited ones, to ClickAdFieldParser; null input
 * gives null.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

public class ClickAdParser {

    /**
     * 激励视频：按广告对象自身声明的字段取点击信息，失败时为 null
     */
    public static ClickAdData.ClickAdItem parseClickAdItem(Object ad) {
        return ad == null ? null : ClickAdFieldParser.buildClickAdItem(ad.getClass().getDeclaredFields(), ad);
    }
}
