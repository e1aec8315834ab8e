/*
 * Plain data holder for one ad request slot: ids, vendor, unit, strategy order, bidding flags and
 * scenario. Its only behavior is toString for logging.
 */
package com.qb.adsdk;

import java.util.List;

public class AdInfo {
    // 广告Id
    public String adId = "";
    // 广告类型
    public String adType = "";
    // 广告策略Id
    public String strategyId = "";
    // 广告策略排序
    public int strategySort = -1;
    // 广告扩展信息
    public String adExt = "";
    // 渠道
    public String vendor;
    // 广告位Id
    public String unitId;
    // 间隔刷新时间
    public String reqInterval;
    // 曝光限制
    public String maxImpression;
    // 排序
    public int sort;
    public int pSort;
    // 请求扩展字段
    public String ext;
    // 请求Id
    public String reqId;
    // 场景
    public String scenario = "";

    /**
     * Wrapper holding a list of AdInfo; infos stays null until assigned.
     */
    public static final class AdInfoList {
        public List<AdInfo> infos;
    }

    public int type = 0;
    public int adFloorPrice;
    // 序号
    public int index;
    public boolean isBidding;
    // 无需开始请求
    public boolean noReq;

    @Override
    public String toString() {
        // Prints all 19 fields, so a new field must be added here too. Null strings print inside
        // quotes, e.g. vendor='null'.
        return "AdInfo{" +
                "adId='" + adId + '\'' +
                ", adType='" + adType + '\'' +
                ", strategyId='" + strategyId + '\'' +
                ", strategySort=" + strategySort +
                ", adExt='" + adExt + '\'' +
                ", vendor='" + vendor + '\'' +
                ", unitId='" + unitId + '\'' +
                ", reqInterval='" + reqInterval + '\'' +
                ", maxImpression='" + maxImpression + '\'' +
                ", type=" + type +
                ", adFloorPrice=" + adFloorPrice +
                ", sort=" + sort +
                ", pSort=" + pSort +
                ", ext='" + ext + '\'' +
                ", reqId='" + reqId + '\'' +
                ", index=" + index +
                ", isBidding=" + isBidding +
                ", noReq=" + noReq +
                ", scenario='" + scenario + '\'' +
                '}';
    }
}
