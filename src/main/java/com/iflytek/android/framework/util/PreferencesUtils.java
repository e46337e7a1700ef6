/*
 * Reads and writes single values in one private SharedPreferences file, which is looked up through
 * the given Context on each call.
 */
package com.iflytek.android.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value settings. One file, "cross_prefers", shared with
 * com.iflytek.mobilex.utils.PreferencesUtils and the H5 StoragePlugin's default store.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "cross_prefers";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes to disk before returning and reports whether the write succeeded, so it
        // blocks the calling thread.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }
}
