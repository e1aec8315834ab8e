/*
 * Receives ads to keep, keyed by their AdInfo and a level.
 */
package com.qb.adsdk.internal.adapter;

import com.qb.adsdk.AdInfo;

public interface CacheStore {
    <T> void put(AdInfo qbAdContext, int level, T bean);
}
