/*
 * Thin wrapper over one SharedPreferences file, "sugarBean" by default or a named one, with typed
 * getters and a single putValue that picks the editor method from the value's runtime type. One
 * Editor is created per instance and reused, and every write commits synchronously.
 */
package com.common.android.library_common.util_common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class PrefsHelper {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public PrefsHelper(Context context) {
		prefs = context.getSharedPreferences("sugarBean", Context.MODE_PRIVATE);
		editor = prefs.edit();
		this.context = context;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	public Map<String,?> getAll() {
		return prefs.getAll();
	}
	
	/**
	 * Reading a key stored with another type throws ClassCastException.
	 */
	public int getInt(String key, int defVlue) {
		return prefs.getInt(key, defVlue);
	}
	
	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
	
	public float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	public PrefsHelper(Context context, String prefsName) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
		this.context = context;
	}

	public String getString(String key, String defVlue) {
		return prefs.getString(key, defVlue);
	}

	public PrefsHelper putValue(String key, Object value) {
		// Byte is widened to int, null is saved as "", and other types such as Double are saved as
		// their toString text, so (byte) 5 must be read back with getInt and 1.5 with getString as
		// "1.5".
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer || value instanceof Byte) {
			editor.putInt(key, ((Number) value).intValue());
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value == null) {
			editor.putString(key, "");
		} else {
			editor.putString(key, value.toString());
		}
		// commit writes to disk on the calling thread before returning.
		editor.commit();
		return this;
	}
	
	public PrefsHelper clear(){
		// Removes every key in this file, not only those written through this instance.
		editor.clear();
		editor.commit();
		return this;
	}
	
	public boolean contains(String key){
		return prefs.contains(key);
	}
}
