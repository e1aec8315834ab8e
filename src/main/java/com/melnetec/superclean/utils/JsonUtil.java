/*
 * Converts objects to and from JSON text through one shared Gson instance with default settings.
 */
package com.melnetec.superclean.utils;

import com.google.gson.Gson;

/**
 * JSON 转换（Gson）
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
