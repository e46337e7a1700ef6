/*
 * Mutable bean for the ini summary section: identity (id, name, package), descriptive text, entry
 * type and kind, install path and icon, numeric version, OS and host requirements, packaging form,
 * visibility and required plugins. Plugin reads id, version, kind, package name and the packaging
 * flag from here, so these fields decide what a loaded plugin reports. No setter validates its
 * input; ints start at 0 and strings at null until set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import java.util.HashMap;

/**
 * plugin.ini [SUMMARY]
 */
public class PluginSummary {

    private String name;
    /**
     * Returned as the plugin id by Plugin.getPluginId; leaving it null makes that getter return
     * null too.
     */
    private String id;
    private String platform;
    private String author;
    private String description;
    private String custom;
    private String entryType;
    private String kind;
    private String packageName;
    private String installPath;
    private String icon;
    /**
     * Passed through unchanged by Plugin.getPluginVersion, which uses -1 only when no summary
     * exists, so 0 here means an unset or zero version rather than a missing summary.
     */
    private int version;
    /** 要求的最低系统 API */
    private int requireOSApi;
    /** 0 宿主内 jar 插件，1 独立 apk 插件，2 H5 插件 */
    private int isApk;
    /** 是否可见，默认 1 */
    private int visibility;
    /** 依赖插件：id → 版本 */
    private HashMap<String, String> requirePluginMap;
    /** 要求的宿主最低版本 */
    private int requireAppMinVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getRequireOSApi() {
        return requireOSApi;
    }

    public void setRequireOSApi(int requireOSApi) {
        this.requireOSApi = requireOSApi;
    }

    public int getIsApk() {
        return isApk;
    }

    /**
     * Only the value 1 makes Plugin.getIsAPkPlugin true; 0 and 2 both read as not a standalone
     * apk.
     */
    public void setIsApk(int isApk) {
        this.isApk = isApk;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    /**
     * Stores the given map reference as is, so later changes by the caller show up here.
     */
    public void setRequirePluginMap(HashMap<String, String> requirePluginMap) {
        this.requirePluginMap = requirePluginMap;
    }

    public int getRequireAppMinVersion() {
        return requireAppMinVersion;
    }
}
