/*
 * Callback that receives each third-party event's name together with its string parameters.
 */
package com.qb.report;

import java.util.Map;

/**
 * 事件回调：第三方上报的事件交给实现者。
 */
public interface EventCallback {
    void setEvent(String event, Map<String, String> params);
}
