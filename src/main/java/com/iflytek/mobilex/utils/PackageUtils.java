/*
 * Builds a version string from this app's own package info by joining versionName and versionCode
 * with a dot, and returns an empty string when the lookup fails.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /** versionName.versionCode of the app, e.g. "1.0.0.1"; "" when unknown. */
    public static String getFullVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "." + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
