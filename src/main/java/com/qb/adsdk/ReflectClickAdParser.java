/*
 * Reads a declared field of the given object's class by reflection and has ClickAdFieldParser
 * build a click item from the declared fields of that field's value, returning null for null input
 * or on any exception.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class ReflectClickAdParser {

    public static ClickAdData.ClickAdItem parseReflective(Object source) {
        if (source != null) {
            try{
                Class<?> cls = source.getClass();
                Field field = cls.getDeclaredField("");
                field.setAccessible(true);
                Object adSource = field.get(source);
                Field[] fields = adSource.getClass().getDeclaredFields();
                ClickAdData.ClickAdItem adItem = ClickAdFieldParser.buildClickAdItem(fields, adSource);
                return adItem;
            }catch (Exception e){
            }
        }
        return null;
    }

}
