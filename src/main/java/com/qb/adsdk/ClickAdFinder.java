/*
 * Reads the object's private field e by reflection and builds a click item from the declared
 * fields of that field's value.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class ClickAdFinder {
    public static ClickAdData.ClickAdItem findClickAdItem(Object object) {
        ClickAdData.ClickAdItem result = null;
        if (object != null) {
            try {
                Field e = object.getClass().getDeclaredField("e");
                e.setAccessible(true);
                final Object jsonObject = e.get(object);
                final Field[] fields = jsonObject.getClass().getDeclaredFields();
                // A missing field or a null value throws inside the try, so the method returns
                // null.
                result = ClickAdFieldParser.buildClickAdItem(fields, jsonObject);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
