package com.qb.adsdk;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;

import java.util.Arrays;

import org.json.JSONObject;

public class GdtAdJsonParser {

    public static ClickAdData.ClickAdItem parseClickAd(JSONObject jo){
        Gson gson = new Gson();
        ClickAdData.ClickAdItem c = null;
        try {
            gson.toJson(jo);
            c = new ClickAdData.ClickAdItem();
            c.setCurl(jo.optString(""));
            c.setT(jo.optString("txt"));
            c.setD(jo.optString("desc"));
            c.setV(Arrays.asList(jo.optString("video")));
            c.setI(Arrays.asList(jo.optString("img")));
            c.setC(jo.optString("corporation_name"));
            JSONObject appInfoObject = jo.optJSONObject("");
            if (appInfoObject != null) {
                c.setU(appInfoObject.optString(""));
                c.setA(appInfoObject.optString("appname"));
            }
            c.setF(jo);
        } catch (Exception e) {
            c = null;
        }
        return c;
    }
}
