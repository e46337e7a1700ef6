/*
 * Plain row object for the plugin cache table: id, file path, package name, version, state and
 * minimum host version. Ints read 0 and strings null until set, and no setter validates its input,
 * so a negative or out-of-range state value passes through unchanged.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

/**
 * 插件库 plugincache 的一行
 */
public class PluginSqlInfo {

    private String pluginId;
    private String pluginPath;
    private String packageName;
    /**
     * Stored as an int, so versions compare numerically, unlike NetPlugin, which keeps its version
     * as a String.
     */
    private int pluginVersion;
    private int pluignState;
    private int pluingMinApp;

    public String getPluginId() {
        return pluginId;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginPath() {
        return pluginPath;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(int pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public int getPluignState() {
        return pluignState;
    }

    public void setPluignState(int pluignState) {
        this.pluignState = pluignState;
    }

    public int getPluingMinApp() {
        return pluingMinApp;
    }

    public void setPluingMinApp(int pluingMinApp) {
        this.pluingMinApp = pluingMinApp;
    }
}
