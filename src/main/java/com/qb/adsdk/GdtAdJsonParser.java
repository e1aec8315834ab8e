/*
 * Builds a ClickAdItem from an ad's JSON object by copying named string fields into setters and
 * passing the whole object to setF.
 */
package com.qb.adsdk;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;

import java.util.Arrays;

import org.json.JSONObject;

public class GdtAdJsonParser {

    public static ClickAdData.ClickAdItem parseClickAd(JSONObject jo){
        Gson gson = new Gson();
        ClickAdData.ClickAdItem clickAdItem = null;
        try {
            gson.toJson(jo);
            clickAdItem = new ClickAdData.ClickAdItem();
            // optString returns an empty string for a missing key, so absent fields give empty
            // strings, and the list setters get a one-element list holding that empty string.
            clickAdItem.setCurl(jo.optString(""));
            clickAdItem.setT(jo.optString("txt"));
            clickAdItem.setD(jo.optString("desc"));
            clickAdItem.setV(Arrays.asList(jo.optString("video")));
            clickAdItem.setI(Arrays.asList(jo.optString("img")));
            clickAdItem.setC(jo.optString("corporation_name"));
            JSONObject appInfoObject = jo.optJSONObject("");
            // Without a nested object under that key, setU and setA are left unset.
            if (appInfoObject != null) {
                clickAdItem.setU(appInfoObject.optString(""));
                clickAdItem.setA(appInfoObject.optString("appname"));
            }
            clickAdItem.setF(jo);
        } catch (Exception e) {
            // Any exception yields null rather than a partly filled item.
            clickAdItem = null;
        }
        return clickAdItem;
    }
}
