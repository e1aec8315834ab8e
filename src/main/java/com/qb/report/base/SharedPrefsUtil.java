/*
 * Reads and writes single string values in private preference files and swallows errors, so reads
 * always return a value.
 */
package com.qb.report.base;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
	public static String getPreference(Context context, String fileName, String key, String defValue) {
		// A null context returns "unknown" rather than defValue, while an exception returns
		// defValue.
		if (context == null) {
			return "unknown";
		}
		try {
			SharedPreferences s = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			return s.getString(key, defValue);
		} catch (Exception e) {
		}
		return defValue;
	}

	public static void putPreference(Context context, String fileName, String key, String value) {
		if (context == null) {
			return;
		}
		try {
			SharedPreferences s = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = s.edit();
			editor.putString(key, value);
			// apply updates memory at once and writes to disk in the background.
			editor.apply();
		} catch (Exception e) {
		}
	}
}
