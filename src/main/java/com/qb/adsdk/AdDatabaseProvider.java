/*
 * Lazily creates a single EventDbHelper and shares it as the AdDatabase used to count, list and
 * delete entries by ad key or ad type.
 */
package com.qb.adsdk;

import android.content.Context;

public class AdDatabaseProvider {
    private static volatile AdDatabase instance;

    public static AdDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // Only the first caller's context is used; once instance is set, later contexts are
        // ignored.
        synchronized (AdDatabaseProvider.class) {
            if (instance == null) {
                instance = new EventDbHelper(context, "qb_2021_ad_r.db");
            }
        }
        return instance;
    }

    public interface AdDatabase {
        int countByKey(String adKey);

        String[] listByType(int adType);

        int deleteByKey(String adKey);
    }
}
