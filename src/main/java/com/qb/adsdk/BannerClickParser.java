/*
 * Extracts click details from a banner ad object: a NativeExpressADView's bound data is serialized
 * with Gson, and its nested "ad_info" string is handed to GdtAdJsonParser.parseClickAd; any other
 * input yields null.
 */
package com.qb.adsdk;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;
import com.qq.e.ads.nativ.NativeExpressADView;

import org.json.JSONObject;

public class BannerClickParser {
    public static ClickAdData.ClickAdItem extractClickAdItem(Object tagObj) {
        if (null != tagObj && tagObj instanceof NativeExpressADView) {
            try {
                NativeExpressADView adView = (NativeExpressADView)tagObj;
                Gson gson = new Gson();
                String rawStr = gson.toJson(adView.getBoundData());
                JSONObject jsonObject = new JSONObject(rawStr);
                // When an "a" level is missing, optJSONObject returns null, so the next call
                // throws and the catch below turns that into a null result.
                jsonObject = jsonObject.optJSONObject("a");
                jsonObject = jsonObject.optJSONObject("a");
                String adInfoStr = jsonObject.optString("ad_info");
                if (!TextUtils.isEmpty(adInfoStr)) {
                    return GdtAdJsonParser.parseClickAd(new JSONObject(adInfoStr));
                }
            } catch (Exception e) {
            }
        }
        return null;
    }
}
