/*
 * Reads the value of a field named "d" from any object by reflection and passes that value and its
 * declared fields to ClickAdFieldParser.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class ClickAdExtractor {

    public static ClickAdData.ClickAdItem extractClickAdItem(Object bean) {
        try {
            if (bean != null) {
                Field declaredField = bean.getClass().getDeclaredField("d");
                declaredField.setAccessible(true);
                Object eObject = declaredField.get(bean);
                return ClickAdFieldParser.buildClickAdItem(eObject.getClass().getDeclaredFields(), eObject);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
