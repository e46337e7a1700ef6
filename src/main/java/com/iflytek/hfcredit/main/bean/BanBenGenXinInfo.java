/*
 * Holds version-update data: the latest version, app size, description and apk link. There are no
 * setters or constructor, so the fields stay null unless something fills them by reflection, such
 * as a JSON parser.
 */
package com.iflytek.hfcredit.main.bean;

/**
 * 版本更新信息
 */
public class BanBenGenXinInfo {

    private String latestVersion;
    private String appSize;
    private String description;
    private String apkUrl;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getDescription() {
        return description;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
