/*
 * Wraps the common library's PrefsHelper on the application context and adds boolean and string
 * shortcuts that all write through putValue.
 */
package com.melnetec.superclean.utils;

import com.common.android.library_common.app.AppContext;
import com.common.android.library_common.util_common.PrefsHelper;

/**
 * 默认偏好存储（"sugarBean"）
 */
public class SpUtils extends PrefsHelper {

    private SpUtils() {
        super(AppContext.getContext());
    }

    public static SpUtils getDefault() {
        // Every call builds a new instance instead of reusing one.
        return new SpUtils();
    }

    public boolean getBooleanDefault(String key) {
        // A missing key reads as false.
        return getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        putValue(key, value);
    }

    public void putString(String key, String value) {
        putValue(key, value);
    }
}
