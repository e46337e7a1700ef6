/*
 * Callbacks DbHelper.init fires while SQLite creates or upgrades the database.
 */
package com.iflytek.android.framework.db;

public interface DBHelpListener {
    void onCreate();

    void onUpGradeBefore();

    void onUpGradeOver();
}
