/*
 * Collects query parameters for NetClient.buildUrl as an ordered list of string pairs.
 */
package com.lordara.common.net;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Request parameters in the order they are put (a key put twice stays twice). */
public class RequestParams {
    private final List<Pair<String, String>> params = new ArrayList<>();

    public void put(String key, Object value) {
        // Values are stored with String.valueOf, so put("n", 5) keeps "5". A null value stays null
        // and is later sent as an empty string.
        params.add(new Pair<>(key, value == null ? null : String.valueOf(value)));
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Pair<String, String>> getParamsList() {
        return params;
    }
}
