/*
 * Stores ad-filter values for AdFilterManager in the preference file "qb_pref_ad_filter", and put
 * writes every value as its String.valueOf text.
 */
package com.qb.adsdk;

import android.content.Context;

public class AdFilterPrefs implements AdFilterManager.Storage {

    private Context context;

    public AdFilterPrefs(Context context) {
        this.context = context;
    }

    @Override
    public <T> T get(String key, T defaultVal) {
        // The cast to T is unchecked, so a wrong default type shows up only where the caller uses
        // the result.
        return (T) SharedPrefsUtils.readPref("qb_pref_ad_filter", context, key, defaultVal);
    }

    @Override
    public void put(String key, Object value) {
        SharedPrefsUtils.putString("qb_pref_ad_filter", context, key, String.valueOf(value));
    }

}
