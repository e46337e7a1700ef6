/*
 * SQLite helper for the crash database file. On first open it creates table crasher, one row per
 * exception, with an auto-increment id.
 */
package com.iflytek.croods.daq.datasource.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The crash database: table crasher, one row a captured crash. */
public class DBHelper extends SQLiteOpenHelper {

    private static final String NAME = "croods_daq.db";
    private static final int VERSION = 1;

    public DBHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE crasher (id INTEGER PRIMARY KEY AUTOINCREMENT, expName TEXT, expMsg TEXT,"
                + " expStack TEXT, expTime INTEGER, appVersion TEXT, packageName TEXT, extra TEXT)");
    }

    /**
     * Empty at version 1: raising VERSION without filling this in leaves existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
