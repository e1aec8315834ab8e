/*
 * Works out how this install was attributed and picks the matching advertiser config.
 * requestAttribution reuses a result cached in shared preferences or queries the attribution
 * service on a new thread, trying up to three device-id fragments, and stores the outcome for
 * good; loadConfig collects config strings from "new_core_behavioral". Each path sets its own
 * ready flag under lock, and whichever finishes second calls applyAdvertiserConfig, which chooses
 * one config and passes it to the listener's onConfig or onSkip. The listener has to be set before
 * either path can complete.
 */
package com.qb.adsdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.aliyun.sls.android.producer.Log;
import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.DeviceConfigure;
import com.qb.report.base.ReportAnalytics;

import java.util.HashMap;
import java.util.Iterator;

import net.http.client.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告主投放后台的配置，并按优先级返回
 */
public class KeyBehaviorsAttributionClient implements KeyBehaviorsContract {

    /**
     * Guards dataReady and configReady, so whichever of the attribution result and the config
     * arrives second is the one that applies the config.
     */
    private Object lock = new Object();
    /**
     * Assigned before every markDataReady call, so applyAdvertiserConfig sees a value whenever
     * dataReady is true.
     */
    private AttributionData attribution;
    /**
     * Holds raw JSON text under keys such as advertiserId_<account id>, advertiserId_<channel
     * code> and advertiserId_*; only the chosen entry is ever parsed.
     */
    private HashMap<String, String> configs;

    private boolean dataReady;
    private boolean configReady;

    /**
     * applyAdvertiserConfig calls this directly, so setListener has to run before both ready flags
     * can be set.
     */
    private ConfigCallback listener;

    public KeyBehaviorsAttributionClient() {
        configs = new HashMap<>();
        dataReady = false;
        configReady = false;
    }

    public void setListener(Context context, ConfigCallback callback) {
        // The context argument is not used.
        listener = callback;
    }


    public void loadConfig(JSONObject json) {
        // Without a "new_core_behavioral" object the config never counts as ready, and no config
        // is ever applied. Repeat calls merge keys, with later values winning, and apply again
        // once data is ready.
        JSONObject config = json.optJSONObject("new_core_behavioral");
        if (config != null) {
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns non-string values such as nested objects into their JSON text,
                // which applyAdvertiserConfig later parses back into an object.
                configs.put(key, config.optString(key));
            }
            markConfigReady();
        }
    }

    /**
     * Maps the attribution response and stores it. k_loc_tio 1 means organic; 2 means non-organic,
     * with the channel code and account id saved alongside. A missing "info" object or unparsable
     * JSON is stored as organic, so the query is not made again.
     */
    private AttributionData parseAttribution(Context context, String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject info = json.optJSONObject("info");
            if (info != null) {
                String result = info.optString("result");
                String accountId = info.optString("accountid");
                String channel = info.optString("channel");

                // Any result other than "organic", including an empty or missing one, is treated
                // as non-organic.
                if ("organic".equals(result)) {
                    SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
                    return AttributionData.ORGANIC;
                } else {
                    AttributionData data = new AttributionData();
                    data.nonOrganic = true;
                    data.accountId = accountId;
                    // Three known channel names map to short codes. Any other name leaves the
                    // channel empty, so only the account id or the wildcard can match.
                    if ("今日头条".equals(channel)) {
                        data.channel = "jl";
                    } else if ("快手".equals(channel)) {
                        data.channel = "ks";
                    } else if ("优量汇".equals(channel)) {
                        data.channel = "ylh";
                    } else {
                        data.channel = "";
                    }
                    // These three keys let requestAttribution rebuild the same result on later
                    // launches without any network call.
                    SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio", 2);
                    SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio_ch", data.channel);
                    SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio_adid", data.accountId);
                    return data;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
        return AttributionData.ORGANIC;
    }

    /**
     * Builds up to three query fragments, tried in order, with empty entries skipped. From API 29
     * the IMEI is never used. Example on API 28 with an IMEI and no OAID: {"imei=" + imei, "imei="
     * + uppercased Android ID, ""}.
     */
    private String[] buildDeviceIdParams(Context context) {
        String oaid;
        String upperOaid;
        String upperAndroidId;

        String imei = DeviceConfigure.getImei(context);
        oaid = DeviceConfigure.getOaid();
        String androidId = DeviceConfigure.getAndroidID(context);

        upperOaid = oaid == null ? null : oaid.toUpperCase();
        upperAndroidId = androidId == null ? null : androidId.toUpperCase();

        String param1;
        String param2;
        String param3 = "";
        // From API 29, with OAID "ab" the fragments are {"oaid=AB", "oaid=" + uppercased Android
        // ID, ""}; without an OAID only the Android ID is sent, under the oaid name.
        if (Build.VERSION.SDK_INT >= 29) {
            if (!TextUtils.isEmpty(upperOaid)) {
                param1 = "oaid=" + upperOaid;
                param2 = "oaid=" + upperAndroidId;
            } else {
                param1 = "oaid=" + upperAndroidId;
                param2 = "";
            }
        } else {
            // Before API 29 the IMEI, when present, is tried first and sent as read, without
            // uppercasing; the Android ID is always the last fragment, sent under imei unless only
            // an OAID exists.
            if (!TextUtils.isEmpty(imei)) {
                param1 = "imei=" + imei;
                if (!TextUtils.isEmpty(upperOaid)) {
                    param2 = "oaid=" + upperOaid;
                    param3 = "imei=" + upperAndroidId;
                } else {
                    param2 = "imei=" + upperAndroidId;
                }
            } else {
                if (!TextUtils.isEmpty(upperOaid)) {
                    param1 = "oaid=" + upperOaid;
                    param2 = "oaid=" + upperAndroidId;
                } else {
                    param1 = "imei=" + upperAndroidId;
                    param2 = "";
                }
            }
        }
        return new String[]{param1, param2, param3};
    }

    public void requestAttribution(Context context, String appKey) {
        // 0 means never queried. Any stored result is reused and the network is not contacted
        // again.
        int localTio = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio", 0);
        if (localTio != 0) {
            if (localTio == 1) {
                attribution = AttributionData.ORGANIC;
            } else {
                // A fresh object is built here because the shared ORGANIC instance must stay
                // unchanged.
                attribution = new AttributionData();
                attribution.nonOrganic = true;
                attribution.channel = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio_ch", "");
                attribution.accountId = SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio_adid", "");
            }
            // On this cached path markDataReady runs on the caller's thread, so the listener may
            // be called there rather than on a query thread.
            markDataReady();
            return;
        }
        // The query runs on a new thread, so markDataReady and any listener call it triggers
        // happen on that thread, not the caller's.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String[] params = buildDeviceIdParams(context);
                HttpClient httpClient = new HttpClient();
                // sb holds the current URL, while code and idParam collect the status codes and
                // fragments of failed tries for the report sent when none succeed.
                StringBuilder sb = new StringBuilder();
                StringBuilder code = new StringBuilder();
                StringBuilder idParam = new StringBuilder();
                // Stops at the first 200 response. Other codes are collected and the next fragment
                // is tried.
                for (int i = 0; i < params.length; i++) {
                    // The first fragment is never empty, so at least one request and at most three
                    // are made.
                    if (!TextUtils.isEmpty(params[i])) {
                        // The builder is reused across fragments, so it is cleared before each URL
                        // is built.
                        sb.setLength(0);
                        sb.append("https://uri6.com/tkio/attributionquery?appkey=");
                        sb.append(appKey);
                        sb.append("&os=android&");
                        sb.append(params[i]);
                        if (QBAdLog.isDebug()) {
                            QBAdLog.d("KeyBehaviorsNewData#requesturl {} ", sb.toString());
                        }
                        HttpClient.HttpRequestBuilder httpBuilder = new HttpClient.DefaultRequestBuilder();
                        httpBuilder.url(sb.toString());
                        HttpClient.HttpResponse httpResponse = httpClient.execute(httpBuilder);
                        String body = httpResponse.body().string();
                        int mcode = httpResponse.code();
                        QBAdLog.d("KeyBehaviorsNewData#request: code = {} body = {}", mcode, body);
                        if (mcode == 200) {
                            // parseAttribution also writes the result to preferences, so later
                            // launches take the cached path.
                            attribution = parseAttribution(context, body);
                            // The success report carries the raw response body as cause and the
                            // fragment that worked.
                            Log log = ReportAnalytics.buildLog(ReportUrlConfig.getInstance().getHeaders(context));
                            log.putContent("action", "keybehavior_tkio");
                            log.putContent("code", String.valueOf(mcode));
                            log.putContent("cause", body);
                            log.putContent("urlParam", params[i]);
                            // The label follows the parsed result, so a 200 answer with no info
                            // object is reported as organic.
                            log.putContent("label", attribution.nonOrganic ? "non_organic" : "organic");
                            ReportAnalytics.send(context, log);
                            markDataReady();
                            return;
                        } else {
                            // The failure report joins codes and fragments with trailing dashes;
                            // for example, 404 then 500 gives "404-500-".
                            code.append(mcode);
                            code.append("-");
                            idParam.append(params[i]);
                            idParam.append("-");
                        }
                    }
                }
                // When no fragment got a 200, organic is stored permanently, the same as a real
                // organic answer.
                attribution = AttributionData.ORGANIC;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors", context, "k_loc_tio", 1);
                Log log = ReportAnalytics.buildLog(ReportUrlConfig.getInstance().getHeaders(context));
                log.putContent("action", "keybehavior_tkio");
                log.putContent("code", code.toString());
                log.putContent("urlParam", idParam.toString());
                log.putContent("label", "unknow");
                ReportAnalytics.send(context, log);

                markDataReady();
            }
        };
        // requestAttribution returns at once; the result arrives later through markDataReady.
        new Thread(runnable).start();
    }


    /**
     * Holding lock across the flag check and the apply keeps the two ready paths from
     * interleaving, so a config is applied once when both become ready together.
     */
    private void markConfigReady() {
        synchronized (lock) {
            configReady = true;
            if (dataReady) {
                applyAdvertiserConfig();
            }
        }
    }

    /**
     * Reached once per requestAttribution, from the caller's thread on the cached path or from the
     * query thread otherwise.
     */
    private void markDataReady() {
        synchronized (lock) {
            dataReady = true;
            if (configReady) {
                applyAdvertiserConfig();
            }
        }
    }

    private void applyAdvertiserConfig() {
        if (attribution == null) {
            return;
        }
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 投放信息: {}", attribution);
        // Lookup order is account id, then channel code, then "advertiserId_*". Example: account
        // "123" with channel "ks" tries advertiserId_123, advertiserId_ks, then advertiserId_*.
        // Organic results go straight to the wildcard.
        String config = null;
        if (attribution.nonOrganic) {
            String key;
            // An empty account id skips straight to the channel lookup.
            if (!TextUtils.isEmpty(attribution.accountId)) {
                key = "advertiserId_" + attribution.accountId;
                config = configs.get(key);
            }
            // A key whose value is empty still counts as found, stops the fallback, and leads to
            // onSkip below.
            if (config == null && !TextUtils.isEmpty(attribution.channel)) {
                key = "advertiserId_" + attribution.channel;
                config = configs.get(key);
            }
        }
        if (config == null) {
            config = configs.get("advertiserId_*");
        }
        QBAdLog.d("KeyBehaviorsNewData#checkSuccess: 最终归因后配置 {}", config == null ? "null" : config);
        // An empty or missing config calls onSkip. A value that is not a JSON object
        // is logged and also calls onSkip.
        if (!TextUtils.isEmpty(config)) {
            try {
                listener.onConfig(new JSONObject(config));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onSkip();
    }

    /**
     * Holds one attribution outcome; the constructor gives the organic shape with empty strings.
     */
    private static class AttributionData {

        /**
         * One shared instance serves every organic result, so its fields must not be changed.
         */
        private static AttributionData ORGANIC = new AttributionData();

        private String accountId;
        private String channel;
        private boolean nonOrganic;

        public AttributionData() {
            nonOrganic = false;
            accountId = "";
            channel = "";
        }

        /**
         * Printed by the debug log in applyAdvertiserConfig.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "nonOrganic=" + nonOrganic +
                    ", accountid='" + accountId + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }
}
