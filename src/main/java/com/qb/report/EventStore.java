/*
 * Queues events as JSON text in the events table, reached through the ConfigProvider content URI.
 * Callers insert events, fetch the oldest batch, send it, then call remove with the batch's last
 * id. Rows inserted between fetch and remove get higher ids, so they survive that remove.
 */
package com.qb.report;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上报事件的存储（经 ConfigProvider 的 events 表，各进程共用）。
 */
public class EventStore {
    private final ContentResolver resolver;
    private final ConfigProvider provider;

    public EventStore(Context context, ConfigProvider provider) {
        this.resolver = context.getContentResolver();
        this.provider = provider;
    }

    /** Stores the event; returns the number of events waiting, or -1 when it could not be stored. */
    public int insert(JSONObject event) {
        ContentValues values = new ContentValues();
        values.put(ConfigProvider.EVENT_COLUMN, event.toString());
        if (resolver.insert(provider.getUri("events"), values) == null) {
            return -1;
        }
        return count("events");
    }

    /** The oldest events of the table, at most limit: {last id, JSON array of them}, or null when none wait. */
    public String[] fetch(String table, int limit) {
        // The limit goes as a query parameter, and rows come back in ascending _id order, so the
        // last row read holds the batch's highest id.
        Uri uri = provider.getUri(table).buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
        try (Cursor c = resolver.query(uri, new String[]{"_id", ConfigProvider.EVENT_COLUMN}, null, null, "_id")) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            JSONArray array = new JSONArray();
            String lastId;
            // Example: rows 3, 4 and 5 with limit 2 give {"4", [event3, event4]}; remove("4") then
            // leaves row 5 and returns 1.
            do {
                lastId = c.getString(0);
                array.put(new JSONObject(c.getString(1)));
            } while (c.moveToNext());
            return new String[]{lastId, array.toString()};
        } catch (JSONException e) {
            Logger.e(e, "EventStore#fetch");
            return null;
        }
    }

    /** Removes the events up to lastId (sent); returns the number still waiting. */
    public int remove(String lastId) {
        resolver.delete(provider.getUri("events"), "_id <= ?", new String[]{lastId});
        return count("events");
    }

    private int count(String table) {
        try (Cursor c = resolver.query(provider.getUri(table), new String[]{"count(*)"}, null, null, null)) {
            // A null or empty cursor counts as 0 waiting events.
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
