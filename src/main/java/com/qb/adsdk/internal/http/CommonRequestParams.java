/*
 * Turns the key/value pairs collected by the parent RequestParams into a HashMap.
 */
package com.qb.adsdk.internal.http;

import android.util.Pair;

import com.lordara.common.net.RequestParams;

import java.util.HashMap;
import java.util.List;

public class CommonRequestParams extends RequestParams {

    // 将参数列表转换为 Map
    public HashMap<String, String> getParams() {
        // A null or empty pair list gives an empty map. A later duplicate key overwrites an
        // earlier one, so [("a","1"),("a","2")] yields {a=2}.
        HashMap<String, String> map = new HashMap<>();
        List<Pair<String, String>> paramsList = getParamsList();
        if (paramsList != null && !paramsList.isEmpty()) {
            for (Pair<String, String> pair : paramsList) {
                map.put(pair.first, pair.second);
            }
        }
        return map;
    }

    @Override
    public List<Pair<String, String>> getParamsList() {
        return super.getParamsList();
    }
}
