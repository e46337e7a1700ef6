/*
 * Forwards string reads and writes of settings to the framework's PreferencesUtils. Callers here
 * therefore share its stored values, and this class adds no logic of its own.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;

/**
 * The framework's settings access; same file as com.iflytek.android.framework.util.PreferencesUtils.
 */
public class PreferencesUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return com.iflytek.android.framework.util.PreferencesUtils.getString(context, key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return com.iflytek.android.framework.util.PreferencesUtils.putString(context, key, value);
    }
}
