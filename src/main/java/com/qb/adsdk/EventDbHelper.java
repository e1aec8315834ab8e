/*
 * Keeps a queue of event strings in SQLite, in the table events with an autoincrement _id, the
 * event text and an insert time. countByKey appends one event and returns the row count.
 * listByType reads the oldest batch as a JSON array text together with its highest _id, and
 * deleteByKey removes every row up to an _id. Callers are expected to list a batch and then delete
 * up to the id it returned, so rows added in between survive.
 */
package com.qb.adsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qb.adsdk.filter.QBAdLog;

public class EventDbHelper extends SQLiteOpenHelper implements AdDatabaseProvider.AdDatabase {

    /**
     * _id gives the insertion order that both listing and deleting rely on.
     */
    private static final String createTableSql = String.format("CREATE TABLE IF NOT EXISTS %s(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, %s TEXT, %s INTEGER NOT NULL);", "events", "event", "ts");

    public EventDbHelper(Context context, String name) {
        // Schema version 1; raising it runs onUpgrade, which throws away every stored event.
        super(context, name, null, 1);
    }

    // Inserts the event and returns the number of stored rows, or -1 on failure.
    @Override
    public int countByKey(String key) {
        // A null or empty event is rejected with -1 and nothing is inserted.
        if (TextUtils.isEmpty(key)) return -1;
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("event", key);
            cv.put("ts", System.currentTimeMillis());
            db.insert("events", null, cv);

            // The count comes from querying every row and reading getCount, so it includes rows
            // inserted by earlier calls.
            cursor = db.query("events", null, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            QBAdLog.e(e, "");
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    // Deletes all rows up to the given id and returns the number of remaining rows, or -1 on failure.
    @Override
    public int deleteByKey(String key) {
        Cursor cursor = null;
        int count = -1;
        try {
            SQLiteDatabase db = getWritableDatabase();
            // key is compared to _id, so passing the last id from listByType removes exactly that
            // batch and every older row, while newer rows stay.
            db.delete("events", "_id <= ?", new String[]{key});

            cursor = db.query("events", null, null, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            QBAdLog.e(e, "");
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        QBAdLog.d("Upgrading app, replacing QB Ad DB");
        // The upgrade path recreates the table empty rather than migrating rows.
        db.execSQL(String.format("DROP TABLE IF EXISTS %s", "events"));
        db.execSQL(createTableSql);
    }

    // Returns {last id, JSON array of the events} for up to count oldest events, or null if there are none.
    @Override
    public String[] listByType(int count) {
        SQLiteDatabase reader = getReadableDatabase();
        Cursor cursor = null;
        try {
            // Rows come in ascending _id order, limited to count, so the batch is always the
            // oldest events.
            cursor = reader.query("events", new String[]{"_id", "event"}, null, null, null, null, "_id", Integer.toString(count));

            String jsonLast = null;
            String lastKey = null;
            if (cursor != null) {
                StringBuilder jsonBuilder = new StringBuilder();
                jsonBuilder.append("[");
                String symbol = ",";
                while (cursor.moveToNext()) {
                    // The last row closes the array with "]" instead of ","; for example, rows
                    // {"a":1} and {"b":2} give [{"a":1},{"b":2}].
                    if (cursor.isLast()) {
                        lastKey = cursor.getString(cursor.getColumnIndex("_id"));
                        symbol = "]";
                    }
                    try {
                        String content = cursor.getString(cursor.getColumnIndex("event"));
                        if (!TextUtils.isEmpty(content)) {
                            jsonBuilder.append(content).append(symbol);
                        }
                    } catch (Exception e) {
                        QBAdLog.e(e, "");
                    }
                }
                jsonLast = jsonBuilder.toString();
            }

            // lastKey stays null only when the cursor had no rows, so an empty table returns null.
            if (lastKey != null) {
                return new String[]{lastKey, jsonLast};
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any failure is printed and the method falls through to return null, the same result
            // as an empty table.
            e.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * Errors from close are swallowed so cleanup in a finally block cannot throw.
     */
    public void closeCursor(Cursor cursor) {
        if (cursor == null) return;
        try {
            cursor.close();
        } catch (Exception ignore) {
        }
    }
}
