/*
 * Holds the reporting policy, which starts as open, interval 10 and batch 50 until parse applies
 * server JSON.
 */
package com.qb.report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 上报策略：开关、间隔（秒）、批量条数、实时上报的事件。JSON 键为 open、internal、batch、realtime_event。
 */
public class RemoteConfig {
    private boolean open = true;
    private int interval = 10;
    private int batch = 50;
    /**
     * Never null, because setRealtimeEvents and parse both replace a missing list with an empty
     * one; getRealtimeEvents hands out this same list, not a copy.
     */
    private List<String> realtimeEvents = new ArrayList<>();

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public List<String> getRealtimeEvents() {
        return realtimeEvents;
    }

    public void setRealtimeEvents(List<String> realtimeEvents) {
        this.realtimeEvents = realtimeEvents == null ? new ArrayList<String>() : realtimeEvents;
    }

    /** Keys missing from the JSON keep their values; a missing realtime_event empties the list. */
    public void parse(String json) throws JSONException {
        // Example: on defaults, {"batch":20} gives open true, interval 10, batch 20 and an empty
        // realtime list, even if events had been set before.
        JSONObject o = new JSONObject(json);
        open = o.optBoolean("open", open);
        interval = o.optInt("internal", interval);
        batch = o.optInt("batch", batch);
        // The list is built separately and assigned only after every element has been read, so a
        // failing element keeps the old list, though open, interval and batch are already updated.
        List<String> events = new ArrayList<>();
        JSONArray array = o.optJSONArray("realtime_event");
        for (int i = 0; array != null && i < array.length(); i++) {
            events.add(array.getString(i));
        }
        realtimeEvents = events;
    }

    @Override
    public String toString() {
        return "RemoteConfig{open=" + open + ", interval=" + interval + ", batch=" + batch
                + ", realtimeEvents=" + realtimeEvents + '}';
    }
}
