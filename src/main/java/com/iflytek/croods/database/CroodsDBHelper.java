/*
 * SQLiteOpenHelper whose name, factory and version come from the caller. It hands table creation
 * and upgrades to the given callback, which the platform invokes on first open and when the stored
 * version is lower.
 */
package com.iflytek.croods.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the app's database and leaves creating and upgrading its tables to the callback. */
public class CroodsDBHelper extends SQLiteOpenHelper {

    private final DBUpgradeCallback mCallback;

    public CroodsDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                          DBUpgradeCallback callback) {
        super(context, name, factory, version);
        mCallback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With a null callback the database opens with no tables, and upgrades change nothing.
        if (mCallback != null) {
            mCallback.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (mCallback != null) {
            mCallback.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
