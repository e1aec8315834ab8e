/*
 * Reads the object held in an ad's declared field d and runs ClickAdFieldParser over that inner
 * object's own declared fields.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class FieldDClickAdItemExtractor {
    /**
     * Reads the declared field "d" of the runtime class by reflection; any failure, including a
     * missing field or a null value, returns null.
     */
    public static ClickAdData.ClickAdItem getClickAdItem(Object object) {
        try {
            if (object != null) {
                Class<?> cls = object.getClass();
                Field dField = cls.getDeclaredField("d");
                dField.setAccessible(true);
                Object dObj = dField.get(object);
                // A null d makes getClass throw, and the catch turns that into null; fields the
                // inner class inherits are not read.
                Class<?> dCls = dObj.getClass();
                Field[] dFields = dCls.getDeclaredFields();
                return ClickAdFieldParser.buildClickAdItem(dFields, dObj);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
