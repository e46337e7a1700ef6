package com.iflytek.croods.database;

import android.database.sqlite.SQLiteDatabase;

/** The app's tables: created with the database and changed when its version rises. */
public interface DBUpgradeCallback {

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
