/*
 * Keeps one record per plugin in the plugincache table of plugin.db, translating between
 * PluginSqlInfo rows and the framework's plugin objects. Each operation first turns an IPlugin or
 * IPluginInfo into a PluginSqlInfo through a convertPluginInfo overload, then hands it to the
 * generic insert, update, delete or query of CommonDatabase. That base class relies on
 * obtainContentValues and obtainDBObject to map fields to columns and back. Every operation that
 * touches the table takes mSqlLock and calls open(mContext) again first, so these operations run
 * one at a time within an instance. Rows are matched by plugin_id, which the table does not make
 * unique.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSqlInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginBundle;

import java.util.List;

final class PluginDatabase extends CommonDatabase<PluginSqlInfo>
{
    private static final String TAG = "PluginDatabase";

    private static final String DATABASE_NAME = "plugin.db";

    public static final String DBVERSION = "1.0";

    private static final String TABLE_NAME = "plugincache";

    private static final String SELECTION = "plugin_id = ?";

    /**
     * The id column is only an autoincrement key and is never read back; plugin_id has no UNIQUE
     * constraint, so a selection on it can match several rows.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS plugincache ("
            + " id INTEGER " + "DEFAULT '1' " + "PRIMARY KEY AUTOINCREMENT" + ", "
            + "plugin_id" + " TEXT" + ", " + "plugin_path"
            + " TEXT" + ", " + "plugin_state" + " INTEGER" + ", "
            + "plugin_version" + " INTEGER" + ", "
            + "package_name" + " TEXT" + ", "
            + "require_min_app" + " INTEGER" + ")";

    /**
     * Held by every method below that reads or writes the table; checkSqlData reads no table and
     * takes no lock.
     */
    private Object mSqlLock = new Object();

    /**
     * The table is created at construction; IF NOT EXISTS lets a later instance or a later launch
     * reuse the existing table and its rows.
     */
    protected PluginDatabase(Context con)
    {
        super(con, DATABASE_NAME);

        open(con);
        createTable(CREATE_TABLE);
    }

    /**
     * Maps each PluginSqlInfo field to its column; a null info yields null rather than an empty
     * ContentValues.
     */
    @Override
    protected ContentValues obtainContentValues(PluginSqlInfo info)
    {
        PluginSqlInfo sqlInfo = info;
        ContentValues values = null;

        if (null != sqlInfo)
        {
            values = new ContentValues();
            values.put("plugin_id", sqlInfo.getPluginId());
            values.put("plugin_state", sqlInfo.getPluignState());
            values.put("plugin_path", sqlInfo.getPluginPath());
            values.put("plugin_version", sqlInfo.getPluginVersion());
            values.put("package_name", sqlInfo.getPackageName());
            values.put("require_min_app", sqlInfo.getPluingMinApp());
        }

        return values;
    }

    /**
     * Reads the row at the cursor's current position by column name, so column order does not
     * matter, but a missing column makes getColumnIndexOrThrow throw IllegalArgumentException; the
     * id column is not copied.
     */
    @Override
    protected PluginSqlInfo obtainDBObject(Cursor cursor)
    {
        PluginSqlInfo info = null;
        if (null != cursor)
        {
            info = new PluginSqlInfo();
            String pluginId = cursor.getString(cursor
                    .getColumnIndexOrThrow("plugin_id"));
            info.setPluginId(pluginId);

            String pluginPath = cursor.getString(cursor
                    .getColumnIndexOrThrow("plugin_path"));
            info.setPluginPath(pluginPath);

            int pluginStatue = cursor.getInt(cursor
                    .getColumnIndexOrThrow("plugin_state"));
            info.setPluignState(pluginStatue);

            int minApp = cursor.getInt(cursor
                    .getColumnIndexOrThrow("require_min_app"));
            info.setPluingMinApp(minApp);

            int version = cursor.getInt(cursor
                    .getColumnIndexOrThrow("plugin_version"));
            info.setPluginVersion(version);

            String pluginPackage = cursor.getString(cursor
                    .getColumnIndexOrThrow("package_name"));
            info.setPackageName(pluginPackage);

        }

        return info;
    }

    /**
     * Returns -1 when plugin is null or cannot be converted, otherwise whatever the base insert
     * returns.
     */
    protected long insert(IPlugin plugin)
    {
        long id = -1;
        if (null == plugin)
        {
            Logging.i(TAG, "insert plugin is null");
            return id;
        }

        synchronized (mSqlLock)
        {
            // open is repeated under the lock before each operation, so no method depends on an
            // earlier call having left the database open.
            this.open(mContext);
            PluginSqlInfo info = convertPluginInfo(plugin);
            if (null != info)
            {
                id = this.insert(info, TABLE_NAME);
            }
        }
        return id;
    }

    /**
     * Deletes by the plugin_id taken from the plugin's summary; the other converted fields play no
     * part in the match.
     */
    protected int delete(IPlugin plugin)
    {
        int flag = -1;
        if (null == plugin)
        {
            Logging.i(TAG, "delete plugin is null");
            return flag;
        }

        synchronized (mSqlLock)
        {
            this.open(mContext);
            PluginSqlInfo info = convertPluginInfo(plugin);
            if (null != info)
            {
                String[] selectionArgs =
                {
                    info.getPluginId()
                };
                flag = this.delete(SELECTION, selectionArgs, TABLE_NAME);
            }
        }
        return flag;
    }

    /**
     * Takes the id directly and skips conversion; a null id returns -1 without touching the
     * database.
     */
    protected int delete(String id)
    {
        int flag = -1;
        if (null == id)
        {
            Logging.i(TAG, "delete id is null");
            return flag;
        }

        synchronized (mSqlLock)
        {
            this.open(mContext);
            String[] selectionArgs =
            {
                id
            };
            flag = this.delete(SELECTION, selectionArgs, TABLE_NAME);
        }
        return flag;
    }

    /**
     * Rewrites every mapped column of the rows with this plugin_id from the plugin's current
     * summary and its bundle's state.
     */
    protected int update(IPlugin plugin)
    {
        int flag = -1;
        if (null == plugin)
        {
            Logging.i(TAG, "update plugin is null");
            return flag;
        }

        synchronized (mSqlLock)
        {
            this.open(mContext);

            PluginSqlInfo info = convertPluginInfo(plugin);
            if (null != info)
            {
                String[] selectionArgs =
                {
                    info.getPluginId()
                };
                flag = this.update(info, SELECTION, selectionArgs, TABLE_NAME);
            }
        }
        return flag;
    }

    /**
     * IPluginInfo carries no bundle, so the converted record has no state of its own; the caller's
     * state is set on it before writing, e.g. update(info, 2) stores plugin_state 2 for rows with
     * that plugin_id.
     */
    protected int update(IPluginInfo pluginInfo, int state)
    {
        int flag = -1;
        if (null == pluginInfo)
        {
            Logging.i(TAG, "update pluginInfo is null");
            return flag;
        }

        synchronized (mSqlLock)
        {
            this.open(mContext);

            PluginSqlInfo info = convertPluginInfo(pluginInfo);
            if (null != info)
            {
                info.setPluignState(state);
                String[] selectionArgs =
                {
                    info.getPluginId()
                };
                flag = this.update(info, SELECTION, selectionArgs, TABLE_NAME);
            }
        }
        return flag;
    }

    protected List<PluginSqlInfo> queryAllPlugins()
    {
        synchronized (mSqlLock)
        {
            this.open(mContext);
            return this.queryAll(TABLE_NAME);
        }
    }

    /**
     * Matches on package_name instead of plugin_id; the name goes in as a bound argument, not
     * spliced into the SQL text.
     */
    protected List<PluginSqlInfo> queryPlugin(String pluginPackageName)
    {
        synchronized (mSqlLock)
        {
            this.open(mContext);
            String selection = "package_name = ?";
            String[] selectionArgs =
            {
                pluginPackageName
            };
            return this.query(selection, selectionArgs, TABLE_NAME);
        }
    }

    /**
     * Uses the same condition as SELECTION, written out again.
     */
    protected List<PluginSqlInfo> queryPluginById(String pluginId)
    {
        synchronized (mSqlLock)
        {
            this.open(mContext);
            String selection = "plugin_id = ?";
            String[] selectionArgs =
            {
                pluginId
            };
            return this.query(selection, selectionArgs, TABLE_NAME);
        }
    }

    /**
     * True only when version, required minimum app version and a non-empty id all equal the stored
     * row's values; path, package name and state are not compared. For example, summary id "a",
     * version 3, minimum 10 against a row "a", 3, 10 gives true, while a row with version 2 gives
     * false. A null summary also gives false.
     */
    protected boolean checkSqlData(IPluginInfo infoParam, PluginSqlInfo info)
    {
        boolean flag = false;
        if (null == infoParam || null == info)
        {
            Logging.i(TAG, "checkSqlData info is null");
            return flag;
        }

        PluginSummary summary = infoParam.getPluginSummary();
        if (null != summary)
        {
            String id = summary.getId();
            int version = summary.getVersion();
            int minVersion = summary.getRequireAppMinVersion();
            if (version == info.getPluginVersion()
                    && minVersion == info.getPluingMinApp()
                    && !TextUtils.isEmpty(id) && id.equals(info.getPluginId()))
            {
                flag = true;
            }

        }
        return flag;
    }

    /**
     * Looks the plugin up by plugin_id under the lock; flag becomes true whenever query returns a
     * non-null list.
     */
    protected boolean contains(IPlugin plugin)
    {
        boolean flag = false;
        if (null == plugin)
        {
            Logging.i(TAG, "contains plugin is null");
            return flag;
        }

        synchronized (mSqlLock)
        {
            this.open(mContext);

            PluginSqlInfo info = convertPluginInfo(plugin);
            if (null != info)
            {
                String[] selectionArgs =
                {
                    info.getPluginId()
                };
                List<PluginSqlInfo> list = this.query(SELECTION, selectionArgs, TABLE_NAME);
                if (null != list)
                {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Builds the row from the plugin's summary plus its bundle's state. If either summary or
     * bundle is null, an empty PluginSqlInfo is returned rather than null, so callers go on with
     * its unset fields. Any exception, such as a NullPointerException when getPluginInfo() returns
     * null, is logged and makes the result null, which callers treat as nothing to do.
     */
    private PluginSqlInfo convertPluginInfo(IPlugin plugin)
    {
        PluginSqlInfo info = null;

        if (null == plugin)
        {
            Logging.i(TAG, "convertPluginInfo plugin is null");
            return info;
        }

        try
        {
            info = new PluginSqlInfo();
            PluginSummary summary = plugin.getPluginInfo().getPluginSummary();
            IPluginBundle bundle = plugin.getPluginBundle();
            if (null != summary && null != bundle)
            {
                info.setPluginId(summary.getId());
                info.setPluignState(bundle.getPluginState());
                info.setPluginVersion(summary.getVersion());
                info.setPluingMinApp(summary.getRequireAppMinVersion());
                info.setPluginPath(summary.getInstallPath());
                info.setPackageName(summary.getPackageName());
            }
        }
        catch (Exception e)
        {
            Logging.e(TAG, "", e);
            info = null;
        }

        return info;
    }

    /**
     * Same mapping as the IPlugin overload minus the bundle, so plugin_state is left unset here;
     * update(IPluginInfo, int) supplies it afterwards.
     */
    private PluginSqlInfo convertPluginInfo(IPluginInfo infoParam)
    {
        PluginSqlInfo info = null;

        if (null == infoParam)
        {
            Logging.i(TAG, "convertPluginInfo pluginInfo is null");
            return info;
        }

        try
        {
            info = new PluginSqlInfo();
            PluginSummary summary = infoParam.getPluginSummary();

            if (null != summary)
            {
                info.setPluginId(summary.getId());
                info.setPluginVersion(summary.getVersion());
                info.setPluingMinApp(summary.getRequireAppMinVersion());
                info.setPluginPath(summary.getInstallPath());
                info.setPackageName(summary.getPackageName());
            }
        }
        catch (Exception e)
        {
            Logging.e(TAG, "", e);
            info = null;
        }

        return info;
    }
}
