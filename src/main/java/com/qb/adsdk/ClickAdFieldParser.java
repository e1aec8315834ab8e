/*
 * Turns an ad object's reflected fields into a ClickAdItem. Each non-null field is serialized with
 * Gson and stored under its field name in a JSONObject, and a few names are also routed to single
 * setters. Callers pass both the field array and the object it belongs to. That lets the same
 * routine serve an ad object itself or an inner object pulled out of it. The static name map is
 * filled once at class load, and only its keys are ever read.
 */
package com.qb.adsdk;

import com.google.gson.Gson;
import com.qb.adsdk.bean.ClickAdData;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Copies the reflected fields of an ad entity into a ClickAdItem. The description map serves only
 * as the set of names that can reach the setters below.
 */
public class ClickAdFieldParser {

    // 模拟参数含义的映射，便于调试
    private static final HashMap<String, String> fieldDescriptions = new HashMap<>();

    static {
        fieldDescriptions.put("A", "标签和请求id");
        fieldDescriptions.put("B", "TODO 不清楚");
        fieldDescriptions.put("b", "APP icon链接");
        fieldDescriptions.put("d", "TODO url链接不清楚");
        fieldDescriptions.put("e", "banner图片链接");
        fieldDescriptions.put("E", "TODO 不清楚");
        fieldDescriptions.put("g", "TODO 不清楚");
        fieldDescriptions.put("i", "splash图片上面的描述语句");
        fieldDescriptions.put("j", "splash图片上面的描述语句");
        fieldDescriptions.put("k", "splash图片上面的下载按钮");
        fieldDescriptions.put("l", "TODO 不清楚");
        fieldDescriptions.put("m", "splash图片上面的下载链接");
        fieldDescriptions.put("q", "获取广告的前置信息");
        fieldDescriptions.put("p", "splash图片上面的描述语句");
        fieldDescriptions.put("r", "广告的反馈信息");
        fieldDescriptions.put("v", "视频信息");
    }

    /**
     * Returns null if any field read or conversion throws, so a caller gets either a full item or
     * nothing. Fields whose value is null are skipped and never appear in F.
     */
    public static ClickAdData.ClickAdItem buildClickAdItem(Field[] fields, Object clickAdEntity) {
        // Declared outside the try so the catch can replace it with null.
        ClickAdData.ClickAdItem clickAdItem;
        try {
            clickAdItem = new ClickAdData.ClickAdItem();
            // One Gson instance serializes every field, and a String value comes out quoted, so a
            // field holding abc is stored as the text "abc" with its quotes.
            Gson gson = new Gson();

            JSONObject jo = new JSONObject();
            for (Field field : fields) {
                // Needed to read private fields; without it field.get throws and the whole item is
                // dropped.
                field.setAccessible(true);
                String name = field.getName();
                // Static fields are read as well, since getDeclaredFields returns them and
                // field.get ignores the object for them; an object of the wrong class makes this
                // throw and drops the whole item.
                Object clickFieldValue = field.get(clickAdEntity);

                if (name != null && clickFieldValue != null) {
                    String fieldJson = gson.toJson(clickFieldValue);
                    jo.put(name, fieldJson);

                    // Names in the map with no case below, such as "A" or "q", are kept only in
                    // the JSON object.
                    if (fieldDescriptions.containsKey(name)) {
                        // The switch passes the Gson text to the setters, not the raw object, and
                        // its labels are case-sensitive, so "e" is handled while "E" only reaches
                        // the JSON object.
                        switch (name) {
                            case "d": {
                                clickAdItem.setCurl(fieldJson);
                                break;
                            }
                            case "i": {
                                clickAdItem.setD(fieldJson);
                                break;
                            }
                            case "e": {
                                // Wrapped in a one-element list because this setter takes a list;
                                // "v" below is handled the same way.
                                clickAdItem.setI(Arrays.asList(fieldJson));
                                break;
                            }
                            case "j": {
                                clickAdItem.setT(fieldJson);
                                break;
                            }
                            case "v": {
                                clickAdItem.setV(Arrays.asList(fieldJson));
                                break;
                            }
                            case "m": {
                                // A value for "m" that does not parse as a JSON object is ignored
                                // so the rest still builds; a missing key gives an empty string
                                // from optString.
                                try {
                                    // Because fieldJson is Gson output, this parse only succeeds
                                    // when the field serialized to a JSON object; a string field
                                    // becomes a quoted string and falls into the empty catch.
                                    JSONObject v = new JSONObject(fieldJson);
                                    clickAdItem.setU(v.optString("a"));
                                    clickAdItem.setA(v.optString("b"));
                                } catch (Exception e) {
                                }
                                break;
                            }
                        }
                    }
                }
            }
            // F holds every non-null field as its name mapped to the string returned by
            // gson.toJson.
            clickAdItem.setF(jo);
        } catch (Exception e) {
            // Any failure in the loop or in a setter discards the partly built item, so callers
            // never see half-filled data.
            clickAdItem = null;
        }
        return clickAdItem;
    }
}
