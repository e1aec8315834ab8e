/*
 * Reads an ad model from field c declared on the grandparent class of a media view, and lets
 * ClickAdFieldParser build a click-ad item from the model's own fields.
 */
package com.qb.adsdk;

import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

public class InheritedModelClickAdExtractor
{

    /**
     * Reads the ad model by reflection and passes its declared fields to ClickAdFieldParser. Returns
     * null for a null view, or when any reflective step throws, such as a missing superclass or
     * field.
     */
    public static ClickAdData.ClickAdItem getClickAdItem(Object mediaView)
    {
        ClickAdData.ClickAdItem clickAdItem = null;
        if (mediaView != null) {
            try {
                // the ad model is held in field "c" of the grandparent class
                Field modelField = mediaView.getClass().getSuperclass().getSuperclass().getDeclaredField("c");
                modelField.setAccessible(true);
                Object gdtModel = modelField.get(mediaView);
                Field[] fields = gdtModel.getClass().getDeclaredFields();
                // Only fields declared on the model's runtime class are passed, not inherited
                // ones; the model instance goes along so the parser can read their values.
                clickAdItem = ClickAdFieldParser.buildClickAdItem(fields, gdtModel);
            } catch (Exception e) {
            }
        }
        return clickAdItem;
    }
}
