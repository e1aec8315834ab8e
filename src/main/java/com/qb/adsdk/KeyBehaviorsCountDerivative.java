/*
 * Keeps derived key-behavior counters in one map keyed by behavior key, built from a JSON config
 * stored in shared preferences. Each counter adds the eCPM of matching ad units to persisted
 * totals. When the configured limits are reached, it sends one tracking event and stores a flag so
 * that event is sent only once per key. saveConfig stores and applies a new config, and countEvent
 * loads the stored config the first time the map is empty.
 */
package com.qb.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关键行为统计类.
 */
public class KeyBehaviorsCountDerivative {

    // 配置信息
    private HashMap<String, DerivativeCounter> counter = new HashMap<>();

    // 保存配置
    public void saveConfig(Context context, String config) {
        // A new config is neither stored nor applied while AdSwitchUtils reports the switch off.
        if(!AdSwitchUtils.isEnabled()){
            return;
        }
        SharedPrefsUtils.putPref("qb_ad_key_behaviors_derivative_config", context, "config", config);
        // Reloads right after writing, so counters in memory match the config just saved.
        loadLocalConfig(context);
    }

    // 投放统计
    public void countEvent(Context context, String unitTag, int ecpm) {
        // An empty map triggers a reload from preferences. If it is still empty, for example
        // because no config was ever saved, the event is dropped.
        if(counter.isEmpty()) {
            loadLocalConfig(context);
            if(counter.isEmpty()) {
                return;
            }
        }

        for (String key : counter.keySet()) {
            DerivativeCounter e = counter.get(key);
            if (e != null) {
                // Every counter sees every event; only a counter that reports itself eligible
                // tries to send.
                boolean elegible = e.addCount(context, unitTag, ecpm);
                if(elegible) {
                    e.sendIfNeeded(context);
                }
            }
        }
    }

    // 读取本地配置
    private void loadLocalConfig(Context context) {
        // An empty stored string counts as no config and leaves the existing counters as they are.
        String config = (String) SharedPrefsUtils.readPref("qb_ad_key_behaviors_derivative_config", context, "config", "");
        if(TextUtils.isEmpty(config)) {
            return;
        }
        QBAdLog.d("KeyBehaviorsCountDerivative#readLocalConfig config: {}", config);

        try {
            JSONObject configJSON = new JSONObject(config);
            Iterator<String> it = configJSON.keys();
            while (it.hasNext()) {
                String behaviorKey = it.next();
                // An existing counter is reused and reconfigured, keeping its object while its
                // limits and counts are reloaded.
                DerivativeCounter eventCounter = counter.get(behaviorKey);
                if(eventCounter == null) {
                    eventCounter = new DerivativeCounter();
                    counter.put(behaviorKey, eventCounter);
                }
                // Each key's value is read as a string and parsed again inside loadConfig.
                eventCounter.loadConfig(context, behaviorKey, configJSON.optString(behaviorKey));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one behavior's limits, unit lists and running totals. count and count1 are sums of
     * eCPM values, not numbers of events.
     */
    public static class DerivativeCounter {
        private String unitIds = "";
        private String unitIds1 = "";
        private int upperLimit = 0;
        private int upperLimit1 = 0;
        private int count = 0;
        private int count1 = 0;
        private int ecpm = 0;
        private int ipu = 0;
        private String behaviorKey = "";
        private String eventName = "";

        private int isDerivative = 0;
        private boolean isSent = false;

        // 初始化次数
        private void restoreCounts(Context context) {
            // Totals and the sent flag are stored in preferences under keys that begin with
            // behaviorKey, so they survive restarts and stay separate for each behavior.
            count = (int) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors_derivative", behaviorKey + "_count", 0);
            count1 = (int) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors_derivative", behaviorKey + "_count1", 0);
            isSent = (boolean) SharedPrefsUtils.getPref(context, "qb_ad_key_behaviors_derivative", behaviorKey + "_isSent", false);
        }

        // 加载配置
        public void loadConfig(Context context, String behaviorKey, String config) {
            this.behaviorKey = behaviorKey;

            try {
                // Only the "ad_reports" object is read. If it is missing, every field keeps its
                // earlier value.
                JSONObject adReports = new JSONObject(config).optJSONObject("ad_reports");
                if(adReports != null) {
                    upperLimit = adReports.optInt("upperLimit", 0);
                    upperLimit1 = adReports.optInt("upperLimit_1", 0);
                    unitIds = adReports.optString("unitIds", "");
                    unitIds1 = adReports.optString("unitIds_1", "");

                    isDerivative = adReports.optInt("is_derivative", 0);
                    eventName = adReports.optString("event", "");
                    ecpm = adReports.optInt("ecpm", 0);
                    ipu = adReports.optInt("ipu", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs even after a parse error, so the persisted totals are always reloaded for this
            // key.
            restoreCounts(context);
        }

        public void sendIfNeeded(Context context) {
            if(!this.isSent) {
                // Sends the event with the configured ecpm and ipu values from the config, not the
                // price of the ad that was just counted.
                triggerDerivativeEvent(ecpm, ipu);

                // The flag is set and persisted after sending, so later calls and later restarts
                // skip this behavior.
                this.isSent = true;
                // 存储
                SharedPrefsUtils.putPref("qb_ad_key_behaviors_derivative", context, this.behaviorKey + "_isSent", true);
            }
        }

        private void triggerDerivativeEvent(int ecpm, int ipu) {
            QBAdLog.d("Data#triggerDerivativeEvent: 衍生事件发送 {} {} {}", eventName, ecpm, ipu);

            // With no event name configured, nothing is sent.
            if (!TextUtils.isEmpty(eventName)) {
                HashMap<String, String> senddata = new HashMap<>(2);
                senddata.put("param1", String.valueOf(ecpm));
                senddata.put("param2", String.valueOf(ipu));
                AdSdk.getInstance().onTrackingIOEvent(eventName, senddata);
            }
        }

        // 这个广告此类自增
        public boolean addCount(Context context, String unitTag, int ecpm) {
            // A behavior that was already sent never counts again.
            if(isSent) {
                return false;
            }

            // 未开启衍生时不计数
            if(isDerivative != 1) {
                if(QBAdLog.isDebug()){
                    QBAdLog.d("KeyBehaviorsCountDerivative#plus: 「{}」isDerivative={} ", behaviorKey, isDerivative);
                }
                return false;
            }

            // A unit matches when unitTag appears anywhere in the configured string, as a
            // substring. The same tag can add to both totals.
            if(unitIds.contains(unitTag)) {
                // Adds the eCPM, not 1: two matching events at eCPM 50 give count 100, which meets
                // an upperLimit of 100.
                count += ecpm;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors_derivative", context, behaviorKey + "_count", count);
            }
            if(unitIds1.contains(unitTag)) {
                count1 += ecpm;
                SharedPrefsUtils.putPref("qb_ad_key_behaviors_derivative", context, behaviorKey + "_count1", count1);
            }

            if(QBAdLog.isDebug()){
                QBAdLog.d("KeyBehaviorsCountDerivative#plus unitIds: {} {} {}/{} [{}] ", behaviorKey, unitTag, count, upperLimit, unitIds);
                QBAdLog.d("KeyBehaviorsCountDerivative#plus unitIds1: {} {} {}/{} [{}]", behaviorKey, unitTag, count1, upperLimit1, unitIds1);
            }

            // Without a second unit list, only the first limit matters. Otherwise both totals must
            // reach their limits. A limit of 0 or less never makes the counter eligible.
            if(TextUtils.isEmpty(unitIds1)) {
                return upperLimit > 0 && count >= upperLimit;
            } else {
                return upperLimit > 0 && count >= upperLimit &&
                        upperLimit1 > 0 && count1 >= upperLimit1;
            }
        }
    }

}
