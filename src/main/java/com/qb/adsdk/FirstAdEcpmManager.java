/*
 * Remembers the first eCPM seen for each ad type, once for fills and once for shows, and saves
 * both maps through SharedPrefsUtils as JSON strings so they survive restarts. Each record call
 * first loads the stored maps lazily. It stores a value only if that type has none yet, then saves
 * the whole map, runs the SDK's ready runnable and sends a one-off ReyunAdapter event. Later
 * values for the same type are ignored.
 */
package com.qb.adsdk;

import com.qb.adsdk.filter.QBAdLog;
import com.qb.report.reyun.ReyunAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首次广告价格管理
 */
public class FirstAdEcpmManager {
    /**
     * Maps ad type to its first fill eCPM. It is loaded from the "data_fill" pref and rewritten in
     * full whenever a new type is added.
     */
    private static HashMap<String, String> fillEcpmData = new HashMap<>();
    /**
     * Maps ad type to its first shown price, backed by the "data" pref. getShownEcpms returns this
     * same map instance.
     */
    private static HashMap<String, String> showEcpmData = new HashMap<>();
    /**
     * Set before the prefs are read, even if parsing then fails, so the stored data is read at
     * most once while this class is loaded.
     */
    private static boolean hasCheck = false;

    /**
     * 填充广告
     */
    public static void recordFill(String type, String ecpm) {
        loadEcpmData();
        QBAdLog.d("FirstAdECPMManager#fill: {} {}", type, ecpm);
        String value = fillEcpmData.get(type);
        // Only the first value per type is kept. For example, recordFill("t", "12") then
        // recordFill("t", "30") leaves 12, and the second call does nothing at all.
        if (value == null) {
            fillEcpmData.put(type, ecpm);
            saveFilledEcpms(fillEcpmData);
            // Reached only on a type's first fill, so the ready runnable and event_2 fire once per
            // type.
            AdSdk.getInstance().runReadyRunnable();
            try {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("adType", type);
                properties.put("ecpm", ecpm);
                // Any failure while reporting is swallowed, so it cannot undo the value already
                // saved above.
                ReyunAdapter.getInstance().onEvent(AdSdk.getInstance().getContext(), "event_2", properties);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 展示广告
     */
    public static void recordShow(String type, String price) {
        loadEcpmData();
        QBAdLog.d("FirstAdECPMManager#show: {} {}", type, price);
        String value = showEcpmData.get(type);
        if (value == null) {
            showEcpmData.put(type, price);
            saveShownEcpms(showEcpmData);
            // Follows the same once-per-type rule as recordFill, but uses the show map, the "data"
            // pref and event_3.
            AdSdk.getInstance().runReadyRunnable();
            try {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("adType", type);
                properties.put("ecpm", price);
                ReyunAdapter.getInstance().onEvent(AdSdk.getInstance().getContext(), "event_3", properties);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Loads stored values first, so callers see entries from earlier runs even before any record
     * call.
     */
    public static Map<String, String> getShownEcpms() {
        loadEcpmData();
        return showEcpmData;
    }

    private static void loadEcpmData() {
        if (!hasCheck) {
            hasCheck = true;
            // A missing value falls back to an empty string, which new JSONObject rejects with a
            // JSONException. The catch then leaves the map unchanged, and the fill data below is
            // still read.
            String data = (String) SharedPrefsUtils.readPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "data", "");
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String ecpm = jsonObject.optString(key);
                    showEcpmData.put(key, ecpm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String data2 = (String) SharedPrefsUtils.readPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "data_fill", "");
            try {
                JSONObject jsonObject = new JSONObject(data2);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String ecpm = jsonObject.optString(key);
                    fillEcpmData.put(key, ecpm);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises the whole map as one JSON object and overwrites the "data" pref, so the stored
     * copy matches the in-memory show map at the time of the call.
     */
    private static void saveShownEcpms(Map<String, String> data) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : data.keySet()) {
                String ecpm = data.get(key);
                jsonObject.put(key, ecpm);
            }
            SharedPrefsUtils.putPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like saveShownEcpms but writes to the "data_fill" pref, which loadEcpmData reads back
     * into fillEcpmData.
     */
    private static void saveFilledEcpms(Map<String, String> data) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : data.keySet()) {
                String ecpm = data.get(key);
                jsonObject.put(key, ecpm);
            }
            SharedPrefsUtils.putPref("ad_first_ac73ox", AdSdk.getInstance().getContext(), "data_fill", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
