// Stand-in for the GroMore (ByteDance mediation) SDK class com.bytedance.msdk.api.v2.GMMediationAdSdk:
// initialize loads the (empty, offline) config on the main looper and then tells the registered
// config callbacks.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adstub.AdStub;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();
    private static boolean configLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        // Callbacks registered after this has run never hear of it, so check configLoadSuccess;
        // the copy lets a callback unregister itself mid-loop.
        AdStub.post(() -> {
            configLoaded = true;
            for (GMSettingConfigCallback callback : new ArrayList<>(callbacks)) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }
}
