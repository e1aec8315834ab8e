/*
 * Process-wide string properties behind one singleton instance. A read checks the plain value map
 * first and falls back to a registered lazy store, so a set value hides any store registered for
 * the same key. The typed getters wrap getProperty with defaults of an empty string or 0.
 */
package com.qb.report;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK 属性：全局的键值表（$appId、$channel、$userId ...），部分值由 NewSingleStore 延迟计算。
 */
public class Properties {
    private static final Properties INSTANCE = new Properties();

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, NewSingleStore> stores = new ConcurrentHashMap<>();

    /** A value computed on first read and kept once it is non-empty. */
    public abstract static class NewSingleStore {
        private volatile String value;

        public abstract String getActual();

        String get() {
            // Null or empty results are not kept, so getActual runs again on every read until it
            // returns text.
            if (TextUtils.isEmpty(value)) {
                value = getActual();
            }
            return value;
        }
    }

    public static Properties getInstance() {
        return INSTANCE;
    }

    public static String getProperty(String key, String def) {
        String v = INSTANCE.values.get(key);
        // Only a missing plain value (null) consults the store; an empty string set through
        // setProperty is returned as it is.
        if (v == null) {
            NewSingleStore store = INSTANCE.stores.get(key);
            v = store == null ? null : store.get();
        }
        return v == null ? def : v;
    }

    /** A null value removes the key. */
    public static void setProperty(String key, String value) {
        // ConcurrentHashMap rejects null values, so a null value is turned into a removal.
        if (value == null) {
            INSTANCE.values.remove(key);
        } else {
            INSTANCE.values.put(key, value);
        }
    }

    public static void setPropertyStore(String key, NewSingleStore store) {
        INSTANCE.stores.put(key, store);
    }

    public String getChannel() {
        return getProperty("$channel", "");
    }

    public String getPackageName() {
        return getProperty("$packageName", "");
    }

    public String getAppId() {
        return getProperty("$appId", "");
    }

    public String getDeviceId() {
        return getProperty("$deviceId", "");
    }

    /** The activation time the server answered ($activateTime), 0 when not known yet. */
    public long getServerActivateTime() {
        try {
            // A stored value that is not a number, such as "abc", yields 0 instead of throwing.
            return Long.parseLong(getProperty("$activateTime", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
