/*
 * Holds an app's ad policy as a tree of plain getter/setter beans. The top level keeps app-wide
 * switches, click thresholds and report settings. The vendors map links a string key to a
 * VendorConfig, and the ads map links a string key to a UnitConfig. Each UnitConfig groups its
 * sources into VendorUnit lists, each holding VendorUnitConfig entries, and also keeps a separate
 * flat bidding list. Nothing here validates or copies input: nested objects and collections are
 * stored and returned by reference, and unset fields keep Java defaults or the initializers shown.
 */
package com.qb.adsdk.bean;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 广告策略配置
 */
public class AdPolicyConfig {

    /**
     * Class-wide timeout values, 4000 and 1600; UnitConfig's adTimeout and unitTimeout are
     * separate longs that start at 0 and are not filled from these constants anywhere in this
     * class.
     */
    public static final long  AD_TIME_OUT = 4000L;
    public static final long  AD_UNIT_TIME_OUT = 1600L;
    /**
     * Equals the literal 0 that SdkCfg.cachePolicy starts with, but that field does not reference
     * this constant, so changing one leaves the other as it was.
     */
    public static final int DEFAULT_CACHE_POLICY = 0;
    public static final int CLICK_REPORT_MODE_0 = 0;
    public static final int CLICK_REPORT_MODE_1 = 1;
    public static final int CLICK_REPORT_MODE_2 = 2;
    /**
     * CLICK_REPORT_TYPE_0 is the starting type of every VendorUnitConfig; setType there still
     * accepts any int.
     */
    public static final int CLICK_REPORT_TYPE_0 = 0;
    public static final int CLICK_REPORT_TYPE_1 = 1;
    /**
     * Batch constant of 10; DataReportConfig.batch does not take it as a default and stays 0 until
     * setBatch is called.
     */
    public static final int CLICK_REPORT_BATCH = 10;

    /**
     * 应用ID
     */
    private String appId;
    /**
     * 注意: 策略ID
     */
    private String strategyId;
    /**
     * 注意: 是否上报
     */
    private boolean rewardReport;
    /**
     * 注意: 是否关闭保活
     */
    private boolean closeBaohuo;
    /**
     * 注意: 配置的云端最新版本;
     */
    private String latestVersion;
    /**
     * 注意: 数据上报配置;
     */
    private DataReportConfig dataReport;
    /**
     * 注意: 是否开启SDK运行状态
     */
    private boolean isEnable;
    /**
     * 注意: SDK配置参数;
     */
    private SdkCfg sdkCfg;
    /**
     * 注意: 活动上报配置;
     */
    private ActCfg actCfg;
    /**
     * 注意: 广告上报配置;
     */
    private AdCfg adCfg;
    /**
     * 注意: 点击次数预警阈值;
     */
    private int clickWarn = 6;
    /**
     * 注意: 点击次数击杀阈值;
     */
    private int clickKill = 10*3;
    /**
     * 注意: 厂商配置;
     */
    private Map<String, VendorConfig> vendors;
    /**
     * 注意: 广告位详情;
     */
    private Map<String, UnitConfig> ads;

    /**
     * Returns the stored ActCfg instance itself, or null on a new object, so writing its public
     * fields changes this policy directly.
     */
    public ActCfg getActCfg() {
        return actCfg;
    }

    public AdCfg getAdCfg() {
        return adCfg;
    }

    /**
     * Returns the live map of UnitConfig entries rather than a copy; it is null on a new object
     * until setAds runs.
     */
    public Map<String, UnitConfig> getAds() {
        return ads;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Starts at 30 (10*3) when never set, against a warn threshold that starts at 6; neither
     * setter checks that warn stays below kill.
     */
    public int getClickKill() {
        return clickKill;
    }

    public int getClickWarn() {
        return clickWarn;
    }

    /**
     * Null until setDataReport runs; DataReportConfig has no defaults of its own, so all its ints
     * read 0 once it exists.
     */
    public DataReportConfig getDataReport() {
        return dataReport;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * Returns the stored SdkCfg or null; its field initializers (internal 10, cachePolicy 0, flow
     * jump off at index 0) apply only after an instance has been created.
     */
    public SdkCfg getSdkCfg() {
        return sdkCfg;
    }

    public String getStrategyId() {
        return strategyId;
    }

    /**
     * Returns the live vendors map, so callers that change it change this policy; null until
     * setVendors runs.
     */
    public Map<String, VendorConfig> getVendors() {
        return vendors;
    }

    public boolean isCloseBaohuo() {
        return closeBaohuo;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Reads the rewardReport field despite the shorter method name; setReport writes that same
     * field.
     */
    public boolean isReport() {
        return rewardReport;
    }

    public void setActCfg(ActCfg actCfg) {
        this.actCfg = actCfg;
    }

    public void setAdCfg(AdCfg adCfg) {
        this.adCfg = adCfg;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up through getAds.
     */
    public void setAds(Map<String, UnitConfig> ads) {
        this.ads = ads;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setClickKill(int clickKill) {
        this.clickKill = clickKill;
    }

    public void setClickWarn(int clickWarn) {
        this.clickWarn = clickWarn;
    }

    public void setCloseBaohuo(boolean closeBaohuo) {
        this.closeBaohuo = closeBaohuo;
    }

    public void setDataReport(DataReportConfig dataReport) {
        this.dataReport = dataReport;
    }

    /**
     * Writes the isEnable field that isEnable() reads; it starts false on a new object.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setReport(boolean report) {
        this.rewardReport = report;
    }

    public void setSdkCfg(SdkCfg sdkCfg) {
        this.sdkCfg = sdkCfg;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * Keeps the caller's map by reference, as setAds does.
     */
    public void setVendors(Map<String, VendorConfig> vendors) {
        this.vendors = vendors;
    }

    /**
     * Report mode, type and batch count held as plain ints; all three start at 0, and none is
     * range-checked against the CLICK_REPORT_* constants.
     */
    public static class DataReportConfig {
        /**
         * 注意: 上报模式
         */
        private int mode;
        /**
         * 注意: 上报类型
         */
        private int type;
        /**
         * 注意: 批量上报条数
         */
        private int batch;

        public int getBatch() {
            return batch;
        }

        public int getMode() {
            return mode;
        }

        public int getType() {
            return type;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Settings for one entry of the ads map: an on/off switch, strategy id and sort, an ext
     * string, two timeouts, grouped vendor units, a flat bidding list and a flow-jump switch with
     * an index. The flow-jump pair shares its names with fields in SdkCfg, but neither class reads
     * the other.
     */
    public static class UnitConfig {

        private String type;
        private boolean isEnable;
        private String strategyId;
        private boolean globalCache;
        private int strategySort;
        private String ext;
        /**
         * Both timeouts start at 0 when never set; no fallback to the class-wide constants happens
         * here.
         */
        private long adTimeout;
        private long unitTimeout;
        /**
         * vendors holds VendorUnit groups, each carrying its own sort, cycle and unit list, while
         * biddingVendors skips the grouping and lists VendorUnitConfig entries directly.
         */
        private List<VendorUnit> vendors;
        private List<VendorUnitConfig> biddingVendors;
        private boolean flowJumpEnable;
        private int flowJumpIndex;


        public String getType() {
            return type;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public boolean isGlobalCache() {
            return globalCache;
        }

        public String getStrategyId() {
            return strategyId;
        }

        public int getStrategySort() {
            return strategySort;
        }

        public String getExt() {
            return ext;
        }


        /**
         * Returns the stored list of groups, not a copy, or null if setVendors was never called.
         */
        public List<VendorUnit> getVendors() {
            return vendors;
        }

        public long getAdTimeout() {
            return adTimeout;
        }

        public long getUnitTimeout() {
            return unitTimeout;
        }

        public void setAdTimeout(long timeout) {
            this.adTimeout = timeout;
        }

        public void setBiddingVendors(List<VendorUnitConfig> biddingVendors) {
            this.biddingVendors = biddingVendors;
        }

        public void setEnable(boolean enable) {
            isEnable = enable;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setGlobalCache(boolean globalCache) {
            this.globalCache = globalCache;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public void setStrategySort(int strategySort) {
            this.strategySort = strategySort;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUnitTimeout(long timeout) {
            this.unitTimeout = timeout;
        }

        public void setVendors(List<VendorUnit> vendors) {
            this.vendors = vendors;
        }

        /**
         * Separate from getVendors: entries here are not wrapped in a VendorUnit, so they have no
         * group sort or cycle.
         */
        public List<VendorUnitConfig> getBiddingVendors() {
            return biddingVendors;
        }

        public void setFlowJumpEnable(boolean flowJumpEnable) {
            this.flowJumpEnable = flowJumpEnable;
        }

        /**
         * Starts false, and flowJumpIndex starts 0; these are the same starting values as SdkCfg's
         * pair, but the two pairs are stored separately.
         */
        public boolean isFlowJumpEnable() {
            return flowJumpEnable;
        }

        public void setFlowJumpIndex(int flowJumpIndex) {
            this.flowJumpIndex = flowJumpIndex;
        }

        public int getFlowJumpIndex() {
            return flowJumpIndex;
        }

        /**
         * Prints the scalar settings and the vendors list, which expands each VendorUnit through
         * its own toString; biddingVendors, flowJumpEnable and flowJumpIndex are not printed.
         */
        @Override
        public String toString() {
            return "UnitConfig{" +
                    "type='" + type + '\'' +
                    ", isEnable=" + isEnable +
                    ", strategyId='" + strategyId + '\'' +
                    ", globalCache=" + globalCache +
                    ", strategySort=" + strategySort +
                    ", ext='" + ext + '\'' +
                    ", adTimeout=" + adTimeout +
                    ", unitTimeout=" + unitTimeout +
                    ", vendors=" + vendors +
                    '}';
        }
    }
    /**
     * 广告代码位来源
     * vendor: 广告代码位来源
     * unitId: 三方广告代码位ID
     * reqInterval: 拉取周期
     * maxImpression: 最大展示次数
     * adFloorPrice: 厂商底价
     * cycle: 已废弃
     * reqId：请求ID
     * */
    public static class VendorUnitConfig {
        /**
         * vendor together with unitId forms the identity used by equals and hashCode; no other
         * field affects equality.
         */
        private String vendor;
        private String unitId;
        /**
         * reqInterval and maxImpression are kept as strings, so any numeric use needs parsing by
         * the caller.
         */
        private String reqInterval;
        private String maxImpression;
        private int adFloorPrice;
        private String reqId;
        /**
         * 广告类型
         * */
        private String adType;
        /**
         * Starts at CLICK_REPORT_TYPE_0, which is 0; setType accepts any int, including values
         * outside the CLICK_REPORT_TYPE_* constants.
         */
        private int type = CLICK_REPORT_TYPE_0;
        private int index;
        private int parallelSort;

        /**
         * 已废弃字段
         * */
        @Deprecated
        private int cycle = -1;

        private String ext;

        public String getAdType() {
            return adType;
        }

        public int getAdFloorPrice() {
            return adFloorPrice;
        }

        /**
         * Returns -1 when setCycle was never called; VendorUnit keeps its own, separate cycle that
         * also starts at -1.
         */
        @Deprecated
        public int getCycle() {
            return cycle;
        }

        public int getType() {
            return type;
        }

        public String getExt() {
            return ext;
        }

        public int getIndex() {
            return index;
        }

        public String getMaxImpression() {
            return maxImpression;
        }

        public String getReqId() {
            return reqId;
        }

        public String getReqInterval() {
            return reqInterval;
        }

        public int getParallelSort() {
            return parallelSort;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getVendor() {
            return vendor;
        }

        public void setAdFloorPrice(int adFloorPrice) {
            this.adFloorPrice = adFloorPrice;
        }

        public void setAdType(String adType) {
            this.adType = adType;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setMaxImpression(String maxImpression) {
            this.maxImpression = maxImpression;
        }

        public void setParallelSort(int parallelSort) {
            this.parallelSort = parallelSort;
        }

        public void setReqInterval(String reqInterval) {
            this.reqInterval = reqInterval;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        /**
         * Two entries are equal only when the other object's class is exactly VendorUnitConfig, so
         * a subclass never matches, and vendor and unitId both match. For example, entries with
         * the same vendor and unitId but floor prices 100 and 200 count as equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || VendorUnitConfig.class != obj.getClass()) {
                return false;
            }
            VendorUnitConfig related = (VendorUnitConfig) obj;
            return vendor.equals(related.vendor) && unitId.equals(related.unitId);
        }

        /**
         * Hashes the same two fields that equals compares, so equal entries share a hash; a
         * HashSet therefore keeps only the first entry for a given vendor and unitId.
         * Arrays.hashCode tolerates null elements.
         */
        @Override
        public int hashCode() {
            return Arrays.hashCode(new Object[]{vendor, unitId});
        }

        /**
         * Lists most fields for logging; parallelSort and ext are not printed.
         */
        @Override
        public String toString() {
            return "VendorUnitConfig{" +
                    "vendor='" + vendor + '\'' +
                    ", unitId='" + unitId + '\'' +
                    ", reqInterval='" + reqInterval + '\'' +
                    ", maxImpression='" + maxImpression + '\'' +
                    ", adFloorPrice='" + adFloorPrice + '\'' +
                    ", cycle=" + cycle +
                    ", reqId='" + reqId + '\'' +
                    ", adType='" + adType + '\'' +
                    ", type=" + type +
                    ", index=" + index +
                    '}';
        }
    }
    /**
     * 代码位分组
     * */
    public static class VendorUnit {
        /**
         * Group of VendorUnitConfig entries that share a sort value, a cycle starting at -1 and an
         * isFirstReq flag starting false; units stays null until setUnits runs.
         */
        private int cycle = -1;
        private int sort;
        private List<VendorUnitConfig> units;
        /**
         * isFirstReq() reads this field and setFirstReq writes it.
         */
        private boolean isFirstReq;
        public int getCycle() {
            return cycle;
        }

        public int getSort() {
            return sort;
        }

        public List<VendorUnitConfig> getUnits() {
            return units;
        }

        public boolean isFirstReq() {
            return isFirstReq;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setFirstReq(boolean firstReq) {
            isFirstReq = firstReq;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUnits(List<VendorUnitConfig> units) {
            this.units = units;
        }

        /**
         * isFirstReq is not included in the printed form.
         */
        @Override
        public String toString() {
            return "VendorUnit{" +
                    "cycle=" + cycle +
                    ", sort=" + sort +
                    ", units=" + units +
                    '}';
        }
    }

    /**
     * App identity for one vendor key of the top-level vendors map; both strings stay null until
     * they are set.
     */
    public static class VendorConfig {

        private String unionAppId;
        private String appName;

        public String getAppName() {
            return appName;
        }

        public String getUnionAppId() {
            return unionAppId;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setUnionAppId(String unionAppId) {
            this.unionAppId = unionAppId;
        }
    }

    /**
     * Report settings kept in public mutable fields, starting at internal 10, batch 50 and open
     * true. ActCfg extends this class, so an ActCfg starts with the same three values.
     */
    public static class AdCfg {
        public int internal=10;
        public int batch=50;
        public boolean open=true;

        @Override
        public String toString() {
            return "AdCfg{" +
                    "internal=" + internal +
                    ", batch=" + batch +
                    ", open=" + open +
                    '}';
        }
    }

    /**
     * Adds secret and realtime_event to the inherited fields; realtime_event starts null, and
     * Arrays.toString then prints it as "null" rather than throwing.
     */
    public static class ActCfg extends AdCfg {
        public String secret;
        public String[] realtime_event;

        @Override
        public String toString() {
            return "ActCfg{" +
                    "internal=" + internal +
                    ", batch=" + batch +
                    ", open=" + open +
                    ", secret='" + secret + '\'' +
                    ", realtime_event=" + Arrays.toString(realtime_event) +
                    '}';
        }
    }
    /**
     * 注意: SDK配置;
     */
    public static class SdkCfg {
        /**
         * 注意: 上报内部最小间隔
         */
        public int internal=10;
        /**
         * 注意: 缓存策略;
         */
        public int cachePolicy = 0;
        /**
         * 注意: 是否开启流量跳转
         */
        public boolean flowJumpEnable = false;
        /**
         * 注意: 流量跳转索引;
         */
        public int flowJumpIndex = 0;

        /**
         * Prints internal and cachePolicy only; the flow-jump fields are not printed.
         */
        @Override
        public String toString() {
            return "SdkCfg{" +
                    "internal=" + internal +
                    ", cachePolicy=" + cachePolicy +
                    '}';
        }
    }
}
