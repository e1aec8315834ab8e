/*
 * Wraps Android SharedPreferences reads and writes, choosing the typed getter or putter from the
 * runtime class of the value or default. The default-file helpers use the file qb_pref_ad; the
 * other methods take the file name as an argument. Every file is opened in MODE_PRIVATE, and
 * writes are committed with apply.
 */
package com.qb.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Set;

public class SharedPrefsUtils {

    public static void putDefaultPref(Context context, String key, Object getValue) {
        putPref("qb_pref_ad", context, key, getValue);
    }

    public static void putPref(String perf, Context context, String key, Object getValue) {
        SharedPreferences sp = context.getSharedPreferences(perf, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Dispatch is by runtime type. An unsupported type such as Double writes nothing, though
        // apply still runs.
        if (getValue instanceof String) {
            editor.putString(key, (String) getValue);
        } else if (getValue instanceof Integer) {
            editor.putInt(key, (Integer) getValue);
        } else if (getValue instanceof Boolean) {
            editor.putBoolean(key, (Boolean) getValue);
        } else if (getValue instanceof Float) {
            editor.putFloat(key, (Float) getValue);
        } else if (getValue instanceof Long) {
            editor.putLong(key, (Long) getValue);
        } else if (getValue instanceof Set<?>) {
            //StringSet has been added since level 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                editor.putStringSet(key, (Set<String>) getValue);
            }
        } else if (getValue == null) {
            editor.remove(key);
        }
        // apply updates the in-memory copy at once and persists it to disk asynchronously, so no
        // write failure reaches the caller.
        editor.apply();
    }

    /**
     * Handles String, Integer, Boolean and Long defaults; any other default, including Float or
     * null, is returned without reading the file.
     */
    public static <T> T getPref(Context context, String sdkPref, String key, T defaultValue) {
        SharedPreferences pref = context.getSharedPreferences(sdkPref, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return (T) pref.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(pref.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(pref.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(pref.getLong(key, (Long) defaultValue));
        }
        return defaultValue;
    }

    /**
     * Unlike getPref, this also reads Float, and a null default reads the key as a string with a
     * null fallback; other default types return null. If the stored value's type differs from the
     * default's, the SharedPreferences getter throws ClassCastException.
     */
    public static Object readPref(String perf, Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(perf, Context.MODE_PRIVATE);
        Object value = null;

        if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue == null) {
            value = sp.getString(key, null);
        }
        return value;
    }

    public static String getDefaultString(Context context, String key, String defaultValue) {
        // A String or null default both route to getString, so the cast receives a string or null.
        return (String) readPref("qb_pref_ad", context, key, defaultValue);
    }

    public static void putDefaultString(Context context, String key, String getValue) {
        putString("qb_pref_ad", context, key, getValue);
    }

    public static String getString(String perf, Context context, String key, String defaultValue) {
        return (String) readPref(perf, context, key, defaultValue);
    }

    public static void putString(String perf, Context context, String key, String getValue) {
        putPref(perf, context, key, getValue);
    }

    public static void putLongPref(String perf, Context context, String key, long getValue) {
        // The long is boxed to Long, which selects putLong in putPref.
        putPref(perf, context, key, getValue);
    }
}
