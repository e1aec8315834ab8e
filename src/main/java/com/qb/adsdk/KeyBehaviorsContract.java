/*
 * Defines the callback that receives a key-behavior config, or a skip when none is given.
 */
package com.qb.adsdk;

import org.json.JSONObject;

/**
 * 用户关键行为
 */
public interface KeyBehaviorsContract {
    interface ConfigCallback {

        void onSkip();

        void onConfig(JSONObject config);
    }
}
