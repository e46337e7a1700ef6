/*
 * Keeps one random UUID in private shared preferences, created on the first call and returned
 * unchanged on later calls. Clearing the app's data removes it, and the next call makes a new one.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceUtils {

    private static final String PREF_NAME = "device_info";
    private static final String KEY_UUID = "uuid";

    /** A random id made on first use and kept for the installation. */
    public static synchronized String getUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply saves in the background, but the in-memory preferences hold the value at once,
            // so the next call reads it back.
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
