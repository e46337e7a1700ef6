/*
 * Holds the app's package name, its full version and a fixed cross version string.
 * getDefaultAppInfo builds one instance from a Context on the first call and caches it in a static
 * field for the process.
 */
package com.iflytek.mobilex.hybrid.plugin.bean;

import android.content.Context;

import com.iflytek.mobilex.utils.PackageUtils;

public class AppInfo {

    private static AppInfo sDefaultAppInfo = null;

    private String packageName;

    private String appVersion;

    private String crossVersion;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCrossVersion() {
        return crossVersion;
    }

    public void setCrossVersion(String crossVersion) {
        this.crossVersion = crossVersion;
    }

    /**
     * Once the static field is set, later calls return the same object without reading the given
     * context, even if a different context is passed in.
     */
    public static AppInfo getDefaultAppInfo(Context context) {
        if (sDefaultAppInfo != null) {
            return sDefaultAppInfo;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setAppVersion(PackageUtils.getFullVersion(context));
        appInfo.setPackageName(context.getPackageName());
        appInfo.setCrossVersion("1.3.6.1");
        sDefaultAppInfo = appInfo;
        return appInfo;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "packageName='" + packageName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", crossVersion='" + crossVersion + '\'' +
                '}';
    }
}
