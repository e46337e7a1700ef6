/*
 * Immutable id and version pair; the version stays a String here, while PluginSummary and
 * PluginSqlInfo keep int versions.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 服务端发布的插件：id 与版本号
 */
public class NetPlugin {

    private final String pluginId;
    private final String version;

    public NetPlugin(String pluginId, String version) {
        this.pluginId = pluginId;
        this.version = version;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getVersion() {
        return version;
    }
}
