/*
 * Records crash details when a hooked call receives a Throwable: beforeInvoke checks that the
 * first argument is a Throwable, builds an ExpLog from it, and adds device properties, the full
 * app version and the package name. It then passes the log to the data source given at
 * construction. The context from the constructor is read for every captured throwable, and
 * afterInvoke does nothing.
 */
package com.iflytek.croods.daq.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.croods.daq.IDataSource;
import com.iflytek.croods.daq.model.ExpLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * FreakOut hook逻辑
 */
public class FreakOutDelegate implements IDelegate {

    private Context mContext = null;
    private IDataSource mDataSource = null;

    public FreakOutDelegate(Context context, IDataSource dataSource) {
        mContext = context;
        mDataSource = dataSource;
    }

    private static HashMap<String, String> collectDeviceInfo(Context context) {
        HashMap<String, String> infos = new HashMap<String, String>();

        //获取应用可用内存上限
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass gives the per-app heap limit in megabytes, stored as a decimal string
        // under its own key next to the Build fields.
        infos.put("AppMemoryLimit", "" + activityManager.getMemoryClass());
        // Reflection turns each declared field of Build into a name-to-string entry, with no list
        // of property names kept by hand; a field that cannot be read, or whose value is null and
        // so fails on toString, is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                infos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
            }
        }
        return infos;
    }

    @Override
    public void beforeInvoke(Object target, Method extra, Object[] args) {
        // With no arguments there is no Throwable to inspect, so nothing is stored.
        if (args == null || args.length == 0) {
            return;
        }
        // Only the first argument is examined; a Throwable in any later position is ignored.
        if (args[0] instanceof Throwable) {

            ExpLog logger = ExpLog.build((Throwable) args[0]);
            // Set mobile info map.
            logger.setExtraData(collectDeviceInfo(mContext));
            // Set app version full.
            logger.setAppVersion(getFullVersion(mContext));
            // Set package name.
            logger.setPackageName(mContext.getPackageName());

            mDataSource.store(logger);
        }

    }

    private static String getFullVersion(Context context) {
        if (context == null) {
            return "unknown";
        }

        String version = "unknown";

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "unknown";
        }

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // Example: versionName "2.1" with versionCode 15 gives "2.1.15"; an empty or null
                // name gives just "15". A failed lookup keeps "unknown".
                version = (TextUtils.isEmpty(packageInfo.versionName) ? "" : packageInfo.versionName + ".")
                        + packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }

    @Override
    public void afterInvoke(Object target, Method extra, Object[] args) {
    }
}
