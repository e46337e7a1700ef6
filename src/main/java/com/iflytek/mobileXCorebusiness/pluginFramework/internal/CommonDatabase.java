/*
 * Each instance wraps one SQLiteDatabase, named at construction and opened lazily by open.
 * Subclasses turn objects into rows and back through obtainContentValues and obtainDBObject, which
 * insert, update and query call per object or row. Every other method uses the database field
 * directly, so open must run first; before it the field is null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 单库的增删改查；子类负责对象与行的转换。查询没有结果时返回 null。
 */
abstract class CommonDatabase<T> {

    protected Context mContext;
    private final String mDbName;
    private SQLiteDatabase mDatabase;

    protected CommonDatabase(Context context, String dbName) {
        mContext = context;
        mDbName = dbName;
    }

    /**
     * 打开（或新建）数据库，已打开时不做事
     */
    protected void open(Context context) {
        // Reopens a closed handle too, not only a never-opened one.
        if (mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = context.openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
        }
    }

    protected void createTable(String createSql) {
        mDatabase.execSQL(createSql);
    }

    protected long insert(T object, String table) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return mDatabase.insert(table, null, obtainContentValues(object));
    }

    protected int delete(String selection, String[] selectionArgs, String table) {
        return mDatabase.delete(table, selection, selectionArgs);
    }

    protected int update(T object, String selection, String[] selectionArgs, String table) {
        return mDatabase.update(table, obtainContentValues(object), selection, selectionArgs);
    }

    protected List<T> queryAll(String table) {
        return query(null, null, table);
    }

    protected List<T> query(String selection, String[] selectionArgs, String table) {
        Cursor cursor = mDatabase.query(table, null, selection, selectionArgs, null, null, null);
        try {
            // No rows gives null, not an empty list, so callers must null-check before iterating.
            if (!cursor.moveToFirst()) {
                return null;
            }
            List<T> list = new ArrayList<T>();
            do {
                list.add(obtainDBObject(cursor));
            } while (cursor.moveToNext());
            return list;
        } finally {
            // Closing in finally frees the cursor even when obtainDBObject throws partway through
            // the rows.
            cursor.close();
        }
    }

    protected abstract ContentValues obtainContentValues(T object);

    protected abstract T obtainDBObject(Cursor cursor);
}
