/*
 * Singleton over one private SharedPreferences file; createInstance must run before getInstance,
 * which returns null otherwise, and each createInstance call replaces the previous instance.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 插件框架的键值设置（如 H5 插件 id → 安装路径），存于 SharedPreferences
 */
public final class IflySetting {

    private static final String PREFS_NAME = "plugin_settings";

    private static IflySetting sInstance;

    private final SharedPreferences mPreferences;

    private IflySetting(Context context) {
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void createInstance(Context context) {
        // Prefers the application Context so the singleton does not keep an Activity alive.
        sInstance = new IflySetting(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized IflySetting getInstance() {
        return sInstance;
    }

    /** 没有该键时为 "" */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void setSetting(String key, String value) {
        // commit writes to disk synchronously, blocking the calling thread until done.
        mPreferences.edit().putString(key, value).commit();
    }
}
