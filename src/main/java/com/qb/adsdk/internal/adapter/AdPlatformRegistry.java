/*
 * Process-wide lookup from platform name to AdPlatform instance, held in a static map.
 * registerByClassName creates a platform by reflection and files it under its own platformName.
 * createAdapter then resolves the platform by name and asks it for an adapter of the given type.
 */
package com.qb.adsdk.internal.adapter;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 广告平台适配器注册器
 */
public class AdPlatformRegistry {
    private static Map<String, AdPlatform> platforms = new HashMap<>();

    /**
     * Returns null when no platform has that name or the platform has no factory for the type.
     */
    public static AdAdapter createAdapter(String name, String adType) {
        AdPlatform platform = getPlatform(name);
        if (platform == null) return null;
        return platform.createAdapter(adType);
    }

    public static AdPlatform getPlatform(String name) {
        return platforms.get(name);
    }

    private static AdPlatform instantiatePlatform(String name) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
        Class<?> clazz = Class.forName(name);
        // The named class needs an accessible no-argument constructor; otherwise newInstance
        // throws.
        return (AdPlatform) clazz.newInstance();
    }

    public static void registerByClassName(String name) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        AdPlatform adService = instantiatePlatform(name);
        // The key comes from platformName, so registering two classes that report the same name
        // keeps the last one.
        registerPlatform(adService.platformName(), adService);
    }

    public boolean isAdActivity(String className) {
        // Returns true if any non-null registered platform reports the class. Once result is true
        // it stays true, and the loop only finishes the iteration.
        if (!TextUtils.isEmpty(className) && platforms != null && !platforms.isEmpty()) {
            boolean result = false;
            Iterator<String> iterator = platforms.keySet().iterator();
            while(true) {
                AdPlatform service;
                do {
                    if (!iterator.hasNext()) {
                        return result;
                    }
                    String key = iterator.next();
                    service = platforms.get(key);
                } while(service == null);
                if (!result && !service.hasAdActivity(className)) continue;
                result = true;
            }
        }
        return false;
    }

    public static void registerPlatform(String name, AdPlatform adPlatform) {
        platforms.put(name, adPlatform);
    }
}
