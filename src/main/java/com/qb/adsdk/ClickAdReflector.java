/*
 * Pulls click-ad data out of a response object by reflection. It reads the private field b, takes
 * the first child of that ViewGroup, reads field g on that child and field H on that object's
 * superclass, and parses the JSONObject found there into a ClickAdItem.
 */
package com.qb.adsdk;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class ClickAdReflector {

    public static ClickAdData.ClickAdItem extractClickAd(Object response) {
        ClickAdData.ClickAdItem clickAdItem = null;
        try {
            if (response != null) {
                Field viewGroupField = response.getClass().getDeclaredField("b");
                viewGroupField.setAccessible(true);
                Object viewGroup = viewGroupField.get(response);
                if (viewGroup != null && viewGroup instanceof ViewGroup) {
                    View view0 = ((ViewGroup) viewGroup).getChildAt(0);
                    Field gField = view0.getClass().getDeclaredField("g");
                    gField.setAccessible(true);
                    Object gObject = gField.get(view0);
                    Field hField = gObject.getClass().getSuperclass().getDeclaredField("H");
                    hField.setAccessible(true);
                    Object h = hField.get(gObject);
                    if (h != null && h instanceof JSONObject) {
                        JSONObject json = (JSONObject) h;
                        new Gson().toJson(json);
                        clickAdItem = GdtAdJsonParser.parseClickAd(json);
                    }
                }
            }
        } catch (Exception e) {
        }
        // A missing field, a wrong type or a reflection failure is swallowed, so callers get null
        // rather than an exception.
        return clickAdItem;
    }
}
