/*
 * Reads a chain of private fields by reflection to reach the raw JSON payload inside an ad
 * response object, then turns that payload into a ClickAdItem with GdtAdJsonParser. Any failure
 * along the chain yields null rather than an exception.
 */
package com.qb.adsdk;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ClickAdItemExtractor {

    public static ClickAdData.ClickAdItem extractClickAdItem(Object response) {
        ClickAdData.ClickAdItem data = null;
        if (response != null) {
            try {
                // The field names a, c and T must match the runtime classes exactly. A missing
                // field or a null link throws, and the catch below turns that into a null result.
                Field fieldA = response.getClass().getDeclaredField("a");
                fieldA.setAccessible(true);
                Object objA = fieldA.get(response);
                Field aField = objA.getClass().getDeclaredField("c");
                aField.setAccessible(true);
                Object fileValue = aField.get(objA);
                Field t4jsonField = fileValue.getClass().getDeclaredField("T");
                t4jsonField.setAccessible(true);
                Object originalContent = t4jsonField.get(fileValue);

                new Gson().toJson(originalContent);
                // Only a JSONObject payload is parsed; any other type leaves data null.
                if (originalContent instanceof JSONObject) {
                    data = GdtAdJsonParser.parseClickAd((JSONObject) originalContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

}
