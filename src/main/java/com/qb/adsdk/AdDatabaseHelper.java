/*
 * Opens the SQLite file q_b.db at schema version 7 and creates two tables, each with an
 * autoincrement _id key, a long t column and short text columns. Any upgrade drops both tables and
 * rebuilds them through onCreate, so stored rows do not survive a version change.
 */
package com.qb.adsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.common.sdk.log.LogUtil;

public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE_CLICK = "t_a_c";
    private static final String TABLE_REQUEST = "t_a_q";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * wipes both tables.
     */
    private static final int DB_VERSION = 7;

    public AdDatabaseHelper(@Nullable Context context) {
        super(context, "q_b.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb;
        sb = new StringBuilder();
        sb.append("create table ").append(TABLE_CLICK).append("(_id integer primary key autoincrement,");
        sb.append("t long,");
        sb.append("ty varchar(255), ");
        sb.append("u varchar(255),");
        sb.append("v varchar(255),");
        sb.append("vu varchar(255),");
        sb.append("c text)");
        db.execSQL(sb.toString());

        LogUtil.log("AD_SDK", "create table t_ad_click ");


        sb = new StringBuilder();
        sb.append("create table ").append(TABLE_REQUEST).append("(_id integer primary key autoincrement,");
        sb.append("t long,");
        sb.append("ty varchar(255), ");
        sb.append("i varchar(255), ");
        sb.append("u varchar(255),");
        sb.append("v varchar(255),");
        sb.append("vu varchar(255),");
        // No trailing comma after the last column, because the closing parenthesis is appended
        // next.
        sb.append("rc varchar(255)");
        sb.append(")");
        db.execSQL(sb.toString());

        LogUtil.log("AD_SDK", "create table t_ad_request ");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.log("AD_SDK", "u old = " + oldVersion + " new = " + newVersion);
        // Both drops use if exists, so the upgrade still works when a table is absent.
        db.execSQL("drop table if exists " + TABLE_CLICK);
        db.execSQL("drop table if exists " + TABLE_REQUEST);
        // Rebuilding through onCreate keeps an upgraded schema identical to a fresh install.
        onCreate(db);
    }
}
