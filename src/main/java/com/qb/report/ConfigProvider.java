/*
 * Stores the report SDK's remote configuration and pending events in a SQLite database and serves
 * them through a content provider, so several processes share one copy. Callers build Uris with
 * the package-name constructor. The instance the system creates opens the database helper in
 * onCreate, and every query, insert and delete maps the Uri's last path segment to one of two
 * allowed tables. An insert into config replaces its single row, while an insert into events
 * appends; each successful write notifies observers of that Uri.
 */
package com.qb.report;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

/**
 * 上报 SDK 的数据提供者（跨进程共用）：表 config（远程配置，一行）和 events（待上报的事件）。
 * Registered in the manifest with the authority "<package>.qbreport"; `new ConfigProvider(pkg)` only builds its Uris.
 */
public class ConfigProvider extends ContentProvider {
    public static final String CONFIG_COLUMN = "config";
    static final String EVENT_COLUMN = "data";
    /**
     * Only these names are accepted; table() rejects any other last path segment.
     */
    private static final List<String> TABLES = Arrays.asList("config", "events");

    private String authority;
    private SQLiteOpenHelper helper;

    public ConfigProvider() {
    }

    public ConfigProvider(String pkgName) {
        this.authority = pkgName + ".qbreport";
    }

    /** The config table's Uri. */
    public Uri getUri() {
        return getUri("config");
    }

    Uri getUri(String table) {
        return Uri.parse("content://" + authority + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // Version 1 with an empty onUpgrade; both tables are created on first open.
        helper = new SQLiteOpenHelper(getContext(), "qb_report.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE config (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + CONFIG_COLUMN + " TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + EVENT_COLUMN + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static String table(Uri uri) {
        // A Uri with an id appended, such as .../config/5, ends in "5" and is rejected with
        // IllegalArgumentException.
        String table = uri.getLastPathSegment();
        if (!TABLES.contains(table)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    /** The optional query parameter "limit" caps the rows, which come in insertion order. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a sort order, rows come back ordered by _id. A missing limit parameter is null,
        // meaning no limit; ?limit=20 returns the 20 oldest events.
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder, uri.getQueryParameter("limit"));
    }

    /** The config table keeps only the last row inserted. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        if ("config".equals(table)) {
            // Deleting every config row before the insert keeps at most one row in config.
            db.delete(table, null, null);
        }
        long id = db.insert(table, null, values);
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
        // announced.
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row of the table; observers are notified even when
        // nothing was deleted.
        int n = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        notifyChange(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates are not supported and always report 0 rows changed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        // getContext is null before the provider is attached, so no notice is sent in that case.
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }
}
