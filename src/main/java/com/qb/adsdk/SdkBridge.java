package com.qb.adsdk;

import android.content.Context;

import org.json.JSONObject;

public interface SdkBridge {

    void post(Runnable task);

    void onEvent(Context context, int eventType, float amount);

    void onAdEvent(Context context, AdInfo adInfo, String adCode, int adFormat);

    void onEvent(Context context, int eventType, int value);

    void handlePayload(Context context, String payload);

    void processPayload(Context context, String payload);

    void dispatchPayload(Context context, String payload);

    void onAppInfo(Context context, AdAppInfo appInfo, String code);

    KeyBehaviorManager getKeyBehaviorManager(Context context);

    KeyBehaviorManager2 getKeyBehaviorManager2(Context context);

    PriceRule getPriceRule(Context context);

    void handleJson(Context context, JSONObject jsonObject);
}
