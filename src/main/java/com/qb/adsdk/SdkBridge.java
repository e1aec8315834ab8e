/*
 * Contract for a pluggable component that takes an activity callback, unit configuration,
 * hour-and-chance values, event payloads, report settings and JSON config, and supplies the
 * report, unit and count managers.
 */
package com.qb.adsdk;

import android.content.Context;

import org.json.JSONObject;

public interface SdkBridge {

    void setActiveCallback(Runnable task);

    void parseDeductActiveConfig(Context context, int eventType, float amount);

    void onUnitConfig(Context context, AdInfo adInfo, String adCode, int adFormat);

    void saveHourAndChance(Context context, int eventType, int value);

    void onCustomEvent(Context context, String payload);

    void onEvent(Context context, String payload);

    void trigger(Context context, String payload);

    void applyAdReports(Context context, AdAppInfo appInfo, String code);

    KeyBehaviorManager getReportManager(Context context);

    CustomKeyBehaviorCounter getUnitManager(Context context);

    PriceRule getCountManager(Context context);

    void applyConfig(Context context, JSONObject jsonObject);
}
