/*
 * Keeps crash logs as rows of the SQLite table "crasher". store turns an ExpLog into a row,
 * writing the stack as JSON array text and the extra map as JSON object text; getAllPendingLog
 * reads every row back into an ExpLog and reverses that encoding; the removeLog overloads delete
 * rows by id. Each of these operations gets a database from the helper and closes it in a finally
 * block, so no connection stays open between calls and callers need not release anything.
 */
package com.iflytek.croods.daq.datasource.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.croods.daq.IDataSource;
import com.iflytek.croods.daq.model.ExpLog;
import com.iflytek.logger.UnicLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android SQLite连接方式的DataSource实现。
 */
public class DataSource implements IDataSource {

    private static final String TAG = "DB_DATASOURCE";

    private DBHelper mDBHelper = null;

    public DataSource(DBHelper DBHelper) {
        this.mDBHelper = DBHelper;
    }

    @Override
    public void store(ExpLog logger) {
        SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
        if (db == null) {
            UnicLog.w(TAG, "SQLiteDatabase get null.");
            return;
        }
        // 封装ContentValues对象
        ContentValues cv = buildContentValues(logger);
        try {
            // SQLiteDatabase.insert returns -1 rather than throwing when the insert fails, and
            // that result is not checked, so a failed write is silent to the caller.
            db.insert("crasher", "extra", cv);
        } finally {
            close(null, db);
        }
    }

    /**
     * 封装ContentValues对象。
     *
     * @param logger
     * @return 封装结束后的ContentValues对象。
     */
    private ContentValues buildContentValues(ExpLog logger) {
        ContentValues cv = new ContentValues();
        cv.put("expName", logger.getExpName());
        cv.put("expMsg", logger.getExpMsg());
        // Each stack line becomes one string element of a JSON array; assembleStacks reads it back
        // from the same column.
        JSONArray stackArray = new JSONArray(logger.getExpStack());
        cv.put("expStack", stackArray.toString());
        cv.put("expTime", logger.getExpTime());
        cv.put("appVersion", logger.getAppVersion());
        cv.put("packageName", logger.getPackageName());
        // The extra map is written as a JSON object of string values, which assembleExtra parses
        // back into a map.
        JSONObject extraMap = new JSONObject(logger.getExtraData());
        cv.put("extra", extraMap.toString());
        return cv;
    }

    @Override
    public void store(List<ExpLog> loggers) {
    }

    @Override
    public long getPendingLogCount() {
        return 0;
    }

    @Override
    public List getPendingLogB4Time(long timestamp, int count) {
        return null;
    }

    @Override
    public List getAllPendingLog() {
        SQLiteDatabase db = this.mDBHelper.getReadableDatabase();
        if (db == null) {
            UnicLog.w(TAG, "SQLiteDatabase get null.");
            return null;
        }
        Cursor cursor = null;
        try {
            // No selection, grouping or ordering is given, so every row and every column is
            // returned in the order SQLite yields them.
            cursor = db.query("crasher", null, null, null, null, null, null);
            List<ExpLog> rtList = new ArrayList<ExpLog>();
            // On an empty cursor, isAfterLast is already true, so the loop does not run and an
            // empty list is returned rather than null.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rtList.add(assembleExpLog(cursor));
                cursor.moveToNext();
            }
            return rtList;
        } finally {
            // The list is fully built before the finally block closes the cursor and the database,
            // so the returned ExpLogs do not depend on either.
            close(cursor, db);
        }
    }

    /**
     * 从Cursor对象中解析出ExpLog对象。
     *
     * @param cursor
     * @return ExpLog对象。
     */
    private static ExpLog assembleExpLog(Cursor cursor) {
        // Columns are looked up by name, so the cursor must hold all the columns that store writes
        // plus "id".
        ExpLog log = new ExpLog(cursor.getLong(cursor.getColumnIndex("id")));
        log.setExpTime(cursor.getLong(cursor.getColumnIndex("expTime")));
        log.setExpMsg(cursor.getString(cursor.getColumnIndex("expMsg")));
        log.setExpName(cursor.getString(cursor.getColumnIndex("expName")));
        log.setExpStack(assembleStacks(cursor));
        log.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        log.setAppVersion(cursor.getString(cursor.getColumnIndex("appVersion")));
        log.setExtraData(assembleExtra(cursor));
        return log;
    }

    /**
     * Every value is kept as its toString form. Text that does not parse as a JSON object ends in
     * the catch and yields an empty map, not an error.
     */
    private static HashMap<String, String> assembleExtra(Cursor cursor) {
        String extra = cursor.getString(cursor.getColumnIndex("extra"));
        HashMap<String, String> expExtra = new HashMap<String, String>();
        try {
            JSONObject extraObject = new JSONObject(extra);
            Iterator<String> iterator = extraObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key == null) {
                    continue;
                }
                Object val = extraObject.get(key);
                expExtra.put(key, val.toString());
            }
        } catch (JSONException ignore) {
        }
        return expExtra;
    }

    /**
     * Elements are read with getString, which converts non-string elements to text; text that is
     * not a JSON array gives an empty list.
     */
    private static List assembleStacks(Cursor cursor) {
        String stack = cursor.getString(cursor.getColumnIndex("expStack"));
        List<String> expStack = new ArrayList<String>();
        try {
            JSONArray stackArray = new JSONArray(stack);
            for (int i = 0; i < stackArray.length(); i++) {
                String item = stackArray.getString(i);
                expStack.add(item);
            }
        } catch (JSONException ignore) {
        }
        return expStack;
    }

    @Override
    public List getPendingLog(int limit) {
        return null;
    }

    @Override
    public void clearLog() {
    }

    @Override
    public void removeLog() {
    }

    @Override
    public void removeLog(List<ExpLog> loggers) {
        SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
        if (db == null) {
            UnicLog.w(TAG, "SQLiteDatabase get null.");
            return;
        }
        if (loggers == null || loggers.isEmpty()) {
            UnicLog.w(TAG, "No value need to be delete.");
            // The database was opened before the empty check, so it is closed here as well.
            close(null, db);
            return;
        }
        // 拼接删除所需的id
        String ids = "";
        for (ExpLog expLog : loggers) {
            // Example: ids 3 and 7 build "'3','7',", and dropping the trailing comma gives the
            // clause id in ('3','7'). The empty check above means the string always ends in a
            // comma before it is cut.
            ids += "'" + expLog.getId() + "',";
        }
        // 去除最后一个逗号
        ids = ids.substring(0, ids.length() - 1);
        try {
            db.delete("crasher", "id in (" + ids + ")", null);
        } finally {
            close(null, db);
        }
    }

    @Override
    public void removeLog(ExpLog logger) {
        SQLiteDatabase db = this.mDBHelper.getWritableDatabase();
        if (db == null) {
            UnicLog.w(TAG, "SQLiteDatabase get null.");
            return;
        }
        if (logger == null) {
            UnicLog.w(TAG, "No value need to be delete.");
            close(null, db);
            return;
        }
        try {
            // Only the row whose id matches this log is deleted.
            db.delete("crasher", "id=" + logger.getId(), null);
        } finally {
            close(null, db);
        }
    }

    @Override
    public void removeLogB4Time(long timestamp) {
    }

    /**
     * 释放资源。
     *
     * @param cursor 需要释放的Cursor对象。
     * @param db     需要释放的SQLiteDatabase对象。
     */
    private static void close(Cursor cursor, SQLiteDatabase db) {
        // Either argument may be null; the store and remove paths pass a null cursor.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }
}
