/*
 * Names the event keys for the pre-request, request and show stages, and receives an event name
 * with string-valued properties.
 */
package com.qb.adsdk;

import java.util.Map;

/**
 * 事件上报
 */
public interface EventNames {
    /**
     * 请求前
     */
    String PRE_REQUEST_EVENT = "qilw_sdk_pre_request";
    /**
     * 请求
     */
    String REQUEST_EVENT = "qilw_sdk_request";
    /**
     * 展示
     */
    String SHOW_EVENT = "qilw_sdk_show";

    void onEvent(String eventName, Map<String, String> map);
}
