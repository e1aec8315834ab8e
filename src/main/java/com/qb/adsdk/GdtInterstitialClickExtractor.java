/*
 * Digs a click-ad record out of an interstitial object by reading a chain of private fields a, a,
 * a and then d by reflection, each on the runtime class of the value before it. When the last
 * value is a NativeExpressADView, its bound data is turned into JSON with Gson, the string at
 * a.a.ad_info is read, and that string is parsed a second time and handed to
 * GdtAdJsonParser.parseClickAd.
 */
package com.qb.adsdk;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 点击广告信息提取器
 */
public class GdtInterstitialClickExtractor {

    /**
     * 从对象中提取点击广告信息
     * @param object 目标对象
     * @return 点击广告信息，如果提取失败则返回null
     */
    public static ClickAdData.ClickAdItem extractClickAdItem(Object object) {
        // Stays null on null input, a missing field, a view that is not NativeExpressADView, or
        // any parse error.
        ClickAdData.ClickAdItem result = null;

        if (object != null) {
            try {
                // 通过反射获取内部字段 a
                Field fieldA = object.getClass().getDeclaredField("a");
                // getDeclaredField only sees fields declared on that exact class, not inherited
                // ones, and setAccessible must succeed before get can read a private field.
                fieldA.setAccessible(true);
                Object level1 = fieldA.get(object);

                // 获取内部字段 a.a
                Field fieldAA = level1.getClass().getDeclaredField("a");
                fieldAA.setAccessible(true);
                Object level2 = fieldAA.get(level1);

                // 获取内部字段 a.a.a
                Field fieldAAA = level2.getClass().getDeclaredField("a");
                fieldAAA.setAccessible(true);
                Object level3 = fieldAAA.get(level2);

                // 获取广告视图字段 a.a.a.d
                Field fieldD = level3.getClass().getDeclaredField("d");
                fieldD.setAccessible(true);
                Object adView = fieldD.get(level3);

                // 检查是否为原生广告视图
                if (adView instanceof NativeExpressADView) {
                    NativeExpressADView nativeView = (NativeExpressADView) adView;
                    // 获取广告数据并解析
                    String rawData = new Gson().toJson(nativeView.getBoundData());
                    JSONObject responseJson = new JSONObject(rawData);
                    // The JSON keys follow the field names Gson found on the bound data; if either
                    // "a" is absent, optJSONObject returns null and the next call throws into the
                    // catch below, as does a missing ad_info, whose empty string cannot be parsed.
                    String adInfo = responseJson.optJSONObject("a")
                            .optJSONObject("a")
                            .optString("ad_info");
                    result = GdtAdJsonParser.parseClickAd(new JSONObject(adInfo));
                }

            } catch (Exception e) {
                // Every failure on the way is swallowed here, so callers only ever see null.
                e.printStackTrace();
            }
        }

        return result;
    }
}
