package com.iflytek.croods.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.logger.UnicLog;

import java.util.List;

/**
 *
 * 数据库管理器（单例类）,使用Android SQLite。
 */
public class DatabaseManager {

    private static final String TAG = DatabaseManager.class.getSimpleName();

    /**
     * 数据库实例。
     */
    private SQLiteDatabase mDatabase = null;
    private static DatabaseManager mInstance = null;

    /**
     * 构造函数。
     */
    private DatabaseManager() {
    }

    /**
     * 返回<code>DatabaseManager</code>类唯一单例。
     *
     * @return 返回<code>DatabaseManager</code>类唯一单例。
     */
    public static DatabaseManager getInstance() {
        // The instance is created at most once, and the null check is repeated under the class
        // lock.
        if (mInstance == null) {
            synchronized (DatabaseManager.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化数据库。
     *
     * @param context : 上下文Context。
     * @param name : 数据库名。
     * @param version : 版本号。
     * @param callback : 数据库升级回调接口。
     */
    public void init(Context context, String name, int version, DBUpgradeCallback callback) {
        init(context, name, null, version, callback);
    }

    /**
     * 初始化数据库。
     *
     * @param context : 上下文Context。
     * @param name : 数据库名。
     * @param factory : 游标工厂。
     * @param version : 版本号。
     * @param callback : 数据库升级回调接口。
     */
    public void init(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DBUpgradeCallback callback) {
        CroodsDBHelper dbHelper = new CroodsDBHelper(context, name, factory, version, callback);
        this.mDatabase = dbHelper.getReadableDatabase();
    }

    /**
     * 执行sql语句。
     *
     * @param singleSQL sql语句。
     */
    public void execSQL(String singleSQL) throws CroodsDBException {
        // Every operation throws CroodsDBException until init or setDatabase has supplied a
        // database, and again after closeDatabase.
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        try {
            // An SQLException is logged and reported to the caller as CroodsDBException.
            mDatabase.execSQL(singleSQL);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
            throw new CroodsDBException(e.getMessage());
        }
    }

    /**
     * 执行含占位符的sql语句。
     *
     * @param singleSQL sql语句。
     * @param bindArgs sql语句中占位符所对应的参数。
     */
    public void execSQL(String singleSQL, Object[] bindArgs) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        try {
            mDatabase.execSQL(singleSQL, bindArgs);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
            throw new CroodsDBException(e.getMessage());
        }
    }

    /**
     * 在一个事务中依次执行list中的sql语句，任一语句失败则整体回滚。
     *
     * @param sqlList sql语句list。
     * @return 执行是否成功。
     */
    public boolean execSQL(List<String> sqlList) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        boolean isSuccess = false;
        // The statements share one transaction. setTransactionSuccessful is reached only if every
        // statement ran, so endTransaction in finally rolls back after any failure and false is
        // returned. An empty list commits nothing and returns true.
        mDatabase.beginTransaction();
        try {
            for (String sql : sqlList) {
                this.mDatabase.execSQL(sql);
            }
            this.mDatabase.setTransactionSuccessful();
            isSuccess = true;
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        } finally {
            this.mDatabase.endTransaction();
        }
        return isSuccess;
    }



    /**
     * 执行sql查询语句。
     *
     * @param singleSQL sql语句。
     * @param selection : sql语句中的占位符。
     * @return 查询到的结果。
     */
    public Cursor query(String singleSQL, String[] selection) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        Cursor cursor = null;
        try {
         // The cursor is null when the query throws SQLException. A non-null cursor must be closed
         // by the caller.
         cursor = mDatabase.rawQuery(singleSQL, selection);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        return cursor;
    }

    /**
     * 往指定数据表中，插入一行记录。
     *
     * @param tableName 需要插入的表名。
     * @param contentValues 需要插入的键值对。
     * @return {long} the row ID of the newly inserted row, or -1 if an error occurred.
     */
    public long insert(String tableName, ContentValues contentValues) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        // The result stays -1 when SQLException is caught, matching insert's own failure value.
        long rowId = -1;
        try {
            rowId = mDatabase.insert(tableName, null, contentValues);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        return rowId;
    }

    /**
     * 更新指定数据表中的数据。
     *
     * @param table String:表名。
     * @param contentValues ContentValues:需要更新的项和数据。
     * @param whereClause String:where语句。
     * @param whereArgs String[]:where语句中的参数。
     * @return int:影响的行数。
     */
    public int update(String table, ContentValues contentValues, String whereClause, String[] whereArgs) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        // The result stays 0 when SQLException is caught, so a failure looks the same as "no rows
        // matched".
        int count = 0;
        try {
            count = mDatabase.update(table, contentValues, whereClause, whereArgs);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        return count;
    }


    /**
     * 查询数据表。
     *
     * @param table String:表名。
     * @param columns String[]:所有列名。
     * @param selection String:where子语句。
     * @param selectionArgs String[]:where子语句中的所有值。
     * @param orderBy String:orderBy子语句。
     * @param limit String:limit子语句。
     * @return 查询的结果。
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit) throws CroodsDBException {
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        Cursor cursor = null;
        try {
         // Grouping and having clauses are always null in this wrapper.
         cursor = mDatabase.query(table, columns, selection, selectionArgs, null, null, orderBy, limit);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        return cursor;
    }


    /**
     * 删除数据表中的某一行或多行数据。
     *
     * @param table String:表名。
     * @param whereClause String:where语句。
     * @param whereArgs String[]:where语句中的参数。
     * @return int:删除的行数。
     */
    public int delete(String table, String whereClause, String[] whereArgs) throws CroodsDBException{
        if (mDatabase == null) {
            throw new CroodsDBException("database is null");
        }
        int count = 0;
        try {
          count = mDatabase.delete(table, whereClause, whereArgs);
        } catch (SQLException e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        return count;
    }


    //---------------------- 基础操作 ---------------------//

    /**
     * 设置数据库。
     *
     * @param database 新数据库。
     */
    public void setDatabase(SQLiteDatabase database) throws CroodsDBException {
        // A replacement is accepted only when there is no current database or it is already
        // closed. Otherwise this throws and keeps the old one.
        if (this.mDatabase != null && this.mDatabase.isOpen()) {
            UnicLog.w(TAG, "Old database is not closed.");
            throw new CroodsDBException("Old database is not closed.");
        }
        this.mDatabase = database;
    }

    /**
     * 获取数据库。
     *
     * @return 数据库实例。
     */
    public SQLiteDatabase getDatabase() {
        return this.mDatabase;
    }

    /**
     * 关闭数据库。
     */
    public void closeDatabase() {
        if (this.mDatabase != null && this.mDatabase.isOpen()) {
            this.mDatabase.close();
            // The reference is cleared, so later operations throw CroodsDBException until init or
            // setDatabase runs again.
            this.mDatabase = null;
        }
    }
}
