/*
 * No-op EventCallback that drops every event along with its parameters.
 */
package com.qb.report.callback;

import com.qb.report.EventCallback;

import java.util.Map;

public class EmptyEventCallback implements EventCallback {

    @Override
    public void setEvent(String event, Map<String, String> params) {

    }
}
