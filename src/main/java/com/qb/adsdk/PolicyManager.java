/*
 * Fetches the ad policy and the control config from the server, and answers per-placement queries
 * from the latest policy. loadPolicy decodes the policy string from the data field with
 * GzipBase64Decoder and parses it with Gson. It replaces the volatile policy only when that
 * succeeds, so readers keep the previous policy across failed fetches. Every getter copes with a
 * missing policy or a missing section by returning null, false, a default constant or a new empty
 * object. Flow-jump settings are read from the placement first and then fall back to the SDK-wide
 * config.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.common.net.NetCallback;
import com.lordara.common.net.NetRequest;
import com.lordara.common.net.NetResponse;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.adsdk.internal.http.GzipBase64Decoder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告策略：从服务端拉取（gzip + base64），并按广告位查询
 */
public class PolicyManager {

    /**
     * Invoked exactly once per loadPolicy call, on both the success path and the failure path.
     */
    public interface PolicyCallback {
        /**
         * @param config 拉取失败时为 null
         */
        void onPolicyLoaded(AdPolicyConfig config);
    }

    /**
     * Written by the network callback and read by every getter; volatile makes the new reference
     * visible to readers on other threads.
     */
    private volatile AdPolicyConfig policy;

    /**
     * 拉取策略；失败时保留已有策略，回调 null
     */
    public void loadPolicy(Context context, AdAppInfo appInfo, String version, final PolicyCallback callback) {
        // The endpoint path is appended to the base URL from ReportUrlConfig, and the request
        // carries the common app parameters.
        String url = ReportUrlConfig.getInstance().getBaseUrl() + "/adsdk/api/ad/policy";
        ApiRequestUtils.getSharedHttpClient().request(url, ApiRequestUtils.buildCommonParams(appInfo, version),
                new NetCallback(context.getMainLooper()) {
                    @Override
                    public void onSuccess(NetRequest request, NetResponse<String> response) {
                        AdPolicyConfig config = null;
                        // Any exception from parsing, decoding or Gson leaves config null, so the
                        // caller gets the same null as on a network failure.
                        try {
                            JSONObject data = parseData(response);
                            if (data != null) {
                                String json = GzipBase64Decoder.decodeGzipBase64(data.optString("policy"));
                                config = new Gson().fromJson(json, AdPolicyConfig.class);
                            }
                        } catch (Exception e) {
                            QBAdLog.e(e, "PolicyManager#loadPolicy");
                        }
                        if (config != null) {
                            policy = config;
                        }
                        if (callback != null) {
                            // The callback receives exactly the value just parsed, which is also
                            // what the getters read whenever it is non-null.
                            callback.onPolicyLoaded(config);
                        }
                    }

                    @Override
                    public void onFailure(NetRequest request, Throwable error) {
                        QBAdLog.e(error, "PolicyManager#loadPolicy");
                        if (callback != null) {
                            callback.onPolicyLoaded(null);
                        }
                    }
                });
    }

    /**
     * 拉取控制配置，交给关键行为处理
     */
    public void fetchControlConfig(final Context context, AdAppInfo appInfo, String version) {
        String url = ReportUrlConfig.getInstance().getBaseUrl() + "/adsdk/api/app/control/config";
        ApiRequestUtils.getSharedHttpClient().request(url, ApiRequestUtils.buildCommonParams(appInfo, version),
                new NetCallback(context.getMainLooper()) {
                    @Override
                    public void onSuccess(NetRequest request, NetResponse<String> response) {
                        try {
                            JSONObject data = parseData(response);
                            if (data != null) {
                                // The config is applied only when the response has code 1 and a
                                // data object. Failures are logged and otherwise ignored, with no
                                // callback to the caller.
                                KeyBehaviorsController.getInstance().applyConfig(context, data);
                            }
                        } catch (Exception e) {
                            QBAdLog.e(e, "PolicyManager#fetchControlConfig");
                        }
                    }

                    @Override
                    public void onFailure(NetRequest request, Throwable error) {
                        QBAdLog.e(error, "PolicyManager#fetchControlConfig");
                    }
                });
    }

    /**
     * {code, msg, data}：code 为 1 时返回 data，否则 null
     */
    private static JSONObject parseData(NetResponse<String> response) throws Exception {
        // An unsuccessful HTTP result or an empty body returns null without parsing.
        if (!response.isSuccessful() || TextUtils.isEmpty(response.getData())) {
            return null;
        }
        JSONObject json = new JSONObject(response.getData());
        // Example: {"code":1,"data":{...}} returns the data object, while {"code":0} returns null.
        // A missing code reads as 0 through optInt, so it also gives null.
        return json.optInt("code") == 1 ? json.optJSONObject("data") : null;
    }

    public boolean isAdEnabled() {
        // Returns false until a policy has loaded successfully at least once.
        return policy != null && policy.isEnable();
    }

    public Map<String, AdPolicyConfig.UnitConfig> getAds() {
        return policy == null ? null : policy.getAds();
    }

    public AdPolicyConfig.UnitConfig getUnitConfig(String position) {
        Map<String, AdPolicyConfig.UnitConfig> ads = getAds();
        // Returns null for an unknown placement, for a null position, or when no policy has
        // loaded.
        return ads == null || position == null ? null : ads.get(position);
    }

    public Map<String, AdPolicyConfig.VendorConfig> getVendors() {
        Map<String, AdPolicyConfig.VendorConfig> vendors = policy == null ? null : policy.getVendors();
        // Never returns null, so getUnionAppId can call get directly. The fallback is a new empty
        // map on every call.
        return vendors == null ? new HashMap<String, AdPolicyConfig.VendorConfig>() : vendors;
    }

    public String getUnionAppId(String vendor) {
        AdPolicyConfig.VendorConfig config = getVendors().get(vendor);
        return config == null ? "" : config.getUnionAppId();
    }

    public int getCachePolicy() {
        AdPolicyConfig.SdkCfg sdkCfg = policy == null ? null : policy.getSdkCfg();
        // Falls back to DEFAULT_CACHE_POLICY when there is no policy or no sdk config.
        return sdkCfg == null ? AdPolicyConfig.DEFAULT_CACHE_POLICY : sdkCfg.cachePolicy;
    }

    public AdPolicyConfig.AdCfg getAdCfg() {
        AdPolicyConfig.AdCfg adCfg = policy == null ? null : policy.getAdCfg();
        // When the section is missing, each call returns a new default AdCfg, so changes made to
        // it are not kept.
        return adCfg == null ? new AdPolicyConfig.AdCfg() : adCfg;
    }

    public AdPolicyConfig.ActCfg getActCfg() {
        AdPolicyConfig.ActCfg actCfg = policy == null ? null : policy.getActCfg();
        return actCfg == null ? new AdPolicyConfig.ActCfg() : actCfg;
    }

    /**
     * 点击数据实时上报
     */
    public boolean isRealTimeReportReady() {
        AdPolicyConfig.DataReportConfig report = policy == null ? null : policy.getDataReport();
        // Both report checks return false when there is no policy or no dataReport section.
        return report != null && report.getMode() == AdPolicyConfig.CLICK_REPORT_MODE_1;
    }

    /**
     * 点击数据带上完整素材信息
     */
    public boolean isRealDataReport() {
        AdPolicyConfig.DataReportConfig report = policy == null ? null : policy.getDataReport();
        return report != null && report.getType() == AdPolicyConfig.CLICK_REPORT_TYPE_1;
    }

    /**
     * 广告位级别的上报信息
     */
    public AdInfo newRequestInfo(String position, String adType) {
        // Without a placement config only adId and adType are set, and the strategy fields keep
        // their defaults.
        AdInfo info = new AdInfo();
        info.adId = position;
        info.adType = adType;
        AdPolicyConfig.UnitConfig config = getUnitConfig(position);
        if (config != null) {
            info.strategyId = config.getStrategyId();
            info.strategySort = config.getStrategySort();
            info.ext = config.getExt();
        }
        return info;
    }

    /**
     * 未开启流量跳转，或首次请求的阶层，才在无跳转价格时请求
     */
    public boolean shouldBypassFlowJump(AdPolicyConfig.UnitConfig unitConfig, AdPolicyConfig.VendorUnit vendorUnit) {
        // With flow jump off this returns true without touching vendorUnit. With it on, only a
        // first-request unit bypasses, so vendorUnit must then be non-null.
        return !isFlowJumpEnable(unitConfig) || vendorUnit.isFirstReq();
    }

    /**
     * 整个广告位的超时
     */
    public long getAdTimeout(String position) {
        AdPolicyConfig.UnitConfig config = getUnitConfig(position);
        // A configured value of zero or less falls back to AD_TIME_OUT. Example: adTimeout 0 gives
        // the default, and 3000 gives 3000.
        return config == null || config.getAdTimeout() <= 0 ? AdPolicyConfig.AD_TIME_OUT : config.getAdTimeout();
    }

    /**
     * 单个代码位的超时
     */
    public long getUnitTimeout(String position) {
        AdPolicyConfig.UnitConfig config = getUnitConfig(position);
        // Same fallback rule as getAdTimeout, using AD_UNIT_TIME_OUT and the per-unit value.
        return config == null || config.getUnitTimeout() <= 0 ? AdPolicyConfig.AD_UNIT_TIME_OUT : config.getUnitTimeout();
    }

    public boolean isGlobalCache(String position) {
        AdPolicyConfig.UnitConfig config = getUnitConfig(position);
        return config != null && config.isGlobalCache();
    }

    public boolean isFlowJumpEnable(String position) {
        return isFlowJumpEnable(getUnitConfig(position));
    }

    private boolean isFlowJumpEnable(AdPolicyConfig.UnitConfig config) {
        // A placement that enables flow jump wins. A placement that does not enable it still
        // inherits an enabled SDK-wide setting.
        if (config != null && config.isFlowJumpEnable()) {
            return true;
        }
        AdPolicyConfig.SdkCfg sdkCfg = policy == null ? null : policy.getSdkCfg();
        return sdkCfg != null && sdkCfg.flowJumpEnable;
    }

    public int getFlowJumpIndex(String position) {
        AdPolicyConfig.UnitConfig config = getUnitConfig(position);
        // The placement's index is used only when that placement enables flow jump itself.
        // Otherwise the SDK-wide index is used, or 0 when there is no policy or sdk config.
        if (config != null && config.isFlowJumpEnable()) {
            return config.getFlowJumpIndex();
        }
        AdPolicyConfig.SdkCfg sdkCfg = policy == null ? null : policy.getSdkCfg();
        return sdkCfg == null ? 0 : sdkCfg.flowJumpIndex;
    }
}
