/*
 * Decides whether an ad unit may be requested, using counters kept in a pluggable key-value
 * Storage. Callers record each request with saveReqInterval and each shown ad with
 * saveImpressionTime. checkCondition looks up the unit's limits in the position's config through
 * findUnit and compares them with those counters, and filterVendorUnits applies it to a whole list
 * of unit groups. A second pair of methods does the same per position, with limits passed in
 * rather than read from config.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.qb.adsdk.bean.AdPolicyConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 代码位频控：请求间隔（reqInterval，秒）与每日最大展示次数（maxImpression）
 * checkCondition 返回 0 可请求，-1 请求间隔太短，-2 展示次数已满
 */
public class AdFilterManager {

    public interface Storage {
        <T> T get(String key, T defaultVal);

        void put(String key, Object value);
    }

    private final Storage storage;

    public AdFilterManager(Storage storage) {
        this.storage = storage;
    }

    /**
     * 记录代码位本次请求时间
     */
    public void saveReqInterval(String position, String unitId) {
        // Stored in milliseconds, which is what checkCondition compares against.
        storage.put("req_" + unitId, System.currentTimeMillis());
    }

    public int checkCondition(String position, String unitId) {
        AdPolicyConfig.VendorUnitConfig unit = findUnit(position, unitId);
        if (unit == null) {
            // A unit missing from the config has no limits and may always be requested.
            return 0;
        }
        int maxImpression = toInt(unit.getMaxImpression());
        // Checked before the interval, so a unit over both limits returns -2.
        if (maxImpression > 0 && toInt(storage.get(impressionKey(unitId), "")) >= maxImpression) {
            return -2;
        }
        int reqInterval = toInt(unit.getReqInterval());
        long lastReq = toLong(storage.get("req_" + unitId, ""));
        // The interval is in seconds: with reqInterval 30 and the last request 10 s ago, 10000 <
        // 30000 gives -1. With no stored time, lastReq is 0 and the check passes.
        if (reqInterval > 0 && System.currentTimeMillis() - lastReq < reqInterval * 1000L) {
            return -1;
        }
        return 0;
    }

    /**
     * 广告展示后计入当日展示次数
     */
    public void saveImpressionTime(String position, AdInfo adInfo) {
        if (adInfo == null || TextUtils.isEmpty(adInfo.unitId)) {
            return;
        }
        String key = impressionKey(adInfo.unitId);
        // A missing or unreadable count starts from 0; the key holds the date, so each day starts
        // a fresh count.
        storage.put(key, toInt(storage.get(key, "")) + 1);
    }

    /**
     * 去掉当前不可请求的代码位，分组为空时整组去掉
     */
    public List<AdPolicyConfig.VendorUnit> filterVendorUnits(String position, List<AdPolicyConfig.VendorUnit> dataList) {
        List<AdPolicyConfig.VendorUnit> result = new ArrayList<>();
        if (dataList == null) {
            return result;
        }
        for (AdPolicyConfig.VendorUnit vendorUnit : dataList) {
            List<AdPolicyConfig.VendorUnitConfig> units = new ArrayList<>();
            if (vendorUnit.getUnits() != null) {
                for (AdPolicyConfig.VendorUnitConfig unit : vendorUnit.getUnits()) {
                    if (checkCondition(position, unit.getUnitId()) == 0) {
                        units.add(unit);
                    }
                }
            }
            if (!units.isEmpty()) {
                // Each copy keeps the group's sort and only its passing units, leaving the input
                // list unchanged; groups left empty are dropped.
                AdPolicyConfig.VendorUnit copy = new AdPolicyConfig.VendorUnit();
                copy.setSort(vendorUnit.getSort());
                copy.setUnits(units);
                result.add(copy);
            }
        }
        return result;
    }

    /**
     * 按广告位记下缓存数量与时间
     */
    public void saveReqIntervalByPosition(String position, int cacheCount, int cacheTime) {
        storage.put("p_count_" + position, cacheCount);
        storage.put("p_time_" + position, cacheTime);
    }

    public int checkConditionByPosition(String position, int reqInterval, int reqIntervalLimit) {
        if (reqIntervalLimit > 0 && toInt(storage.get("p_count_" + position, "")) >= reqIntervalLimit) {
            return -2;
        }
        // The cache time is in seconds: a request within reqInterval seconds of it is too soon.
        if (reqInterval > 0 && System.currentTimeMillis() / 1000 - toLong(storage.get("p_time_" + position, "")) < reqInterval) {
            return -1;
        }
        return 0;
    }

    private AdPolicyConfig.VendorUnitConfig findUnit(String position, String unitId) {
        AdPolicyConfig.UnitConfig config = AdSdk.getInstance().getAdConfigManager().getUnitConfig(position);
        if (config == null || unitId == null) {
            return null;
        }
        // Bidding units are searched before grouped ones, and the first unit with a matching id
        // wins.
        if (config.getBiddingVendors() != null) {
            for (AdPolicyConfig.VendorUnitConfig unit : config.getBiddingVendors()) {
                if (unitId.equals(unit.getUnitId())) {
                    return unit;
                }
            }
        }
        if (config.getVendors() != null) {
            for (AdPolicyConfig.VendorUnit vendorUnit : config.getVendors()) {
                if (vendorUnit.getUnits() == null) {
                    continue;
                }
                for (AdPolicyConfig.VendorUnitConfig unit : vendorUnit.getUnits()) {
                    if (unitId.equals(unit.getUnitId())) {
                        return unit;
                    }
                }
            }
        }
        return null;
    }

    private static String impressionKey(String unitId) {
        // The date uses the device's default time zone, so the daily count resets at local
        // midnight; Locale.US keeps the digits plain.
        return "imp_" + unitId + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static int toInt(String value) {
        try {
            // Empty or non-numeric text reads as 0, which also turns a limit off, since the checks
            // require values above 0.
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long toLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
