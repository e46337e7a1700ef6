/*
 * Gathers runtime facts about the device and the app. Static helpers read build and storage state
 * directly. A lazily created singleton holds an AppConfig bound to a Context for package,
 * installer, identity and network queries. AppConfig getters return empty strings instead of null
 * or an exception, and getApnType returns "none" when there is no active network.
 */
package com.iflytek.mobileXCorebusiness.base.environment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 运行环境信息：系统、机型、存储卡和应用配置
 */
public final class Environment {

    private static Environment sInstance;

    private final AppConfig mAppConfig;

    private Environment(Context context) {
        // Prefers the application context, so the singleton does not keep alive an Activity passed
        // in by the first caller.
        mAppConfig = new AppConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Synchronized lazy creation, so the Context given on later calls is ignored.
     */
    public static synchronized Environment getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Environment(context);
        }
        return sInstance;
    }

    public AppConfig getAppConfig() {
        return mAppConfig;
    }

    public static int getOSVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPhoneModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static boolean isExternalStorageAvailable() {
        // True only for the mounted read-write state, so read-only media counts as unavailable.
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    /**
     * 应用配置，日志头部用
     */
    public static final class AppConfig {

        private final Context mContext;

        AppConfig(Context context) {
            mContext = context;
        }

        public String getVersion() {
            try {
                // Flags 0, since only the basic package info is needed to read versionName.
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                return info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
                return "";
            }
        }

        public String getOSID() {
            // Joins "Android" and the release string with no separator.
            return "Android" + Build.VERSION.RELEASE;
        }

        /**
         * 安装来源（安装器包名）
         */
        public String getDownloadFromId() {
            try {
                String installer = mContext.getPackageManager().getInstallerPackageName(mContext.getPackageName());
                return installer == null ? "" : installer;
            } catch (Exception e) {
                return "";
            }
        }

        public String getUserAgent() {
            String ua = System.getProperty("http.agent");
            return ua == null ? "" : ua;
        }

        public String getIMEI() {
            // Returns the ANDROID_ID secure setting.
            String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        }

        public String getUid() {
            return String.valueOf(android.os.Process.myUid());
        }

        /**
         * 当前网络类型，无网络时为 "none"
         */
        public String getApnType() {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // Returns the type name the platform reports for the active network, such as WIFI or
            // MOBILE.
            return info == null ? "none" : info.getTypeName();
        }
    }
}
