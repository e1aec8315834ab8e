/*
 * Reads the declared field b of any object by reflection and passes that value, with its class's
 * declared fields, to ClickAdFieldParser to build a click item.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class AltClickAdItemExtractor {
    public static ClickAdData.ClickAdItem getClickAdItem(Object object) {
        try {
            if (object != null) {
                Class<?> cls = object.getClass();
                Field dField = cls.getDeclaredField("b");
                dField.setAccessible(true);
                Object dObj = dField.get(object);
                // A null b value makes getClass throw; the catch turns it, like any reflective
                // failure, into null.
                Class<?> dCls = dObj.getClass();
                Field[] dFields = dCls.getDeclaredFields();
                ClickAdData.ClickAdItem data = ClickAdFieldParser.buildClickAdItem(dFields, dObj);
                return data;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
