/*
 * Receives an event name with object-valued properties to report.
 */
package com.qb.adsdk;

import java.util.Map;

/**
 * 事件上报
 */
public interface EventSetter {

    void setEvent(String eventName, Map<String, Object> map);
}
