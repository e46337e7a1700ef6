/*
 * Mutable holder grouping three parsed sections of a plugin's ini: summary, interface and
 * resource. The summary and interface getters fulfil IPluginInfo, while the resource getter exists
 * only on this class, so code holding just an IPluginInfo cannot reach resource paths. All three
 * are null until set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;

/**
 * plugin.ini 的内容：简介、运行时类、资源目录
 */
public class PluginInfo implements IPluginInfo {

    private PluginSummary pluginSummary;
    private PluginInterface pluginInterface;
    private PluginResource pluginResource;

    @Override
    public PluginSummary getPluginSummary() {
        return pluginSummary;
    }

    public void setPluginSummary(PluginSummary pluginSummary) {
        this.pluginSummary = pluginSummary;
    }

    @Override
    public PluginInterface getPluginInterface() {
        return pluginInterface;
    }

    public void setPluginInterface(PluginInterface pluginInterface) {
        this.pluginInterface = pluginInterface;
    }

    public PluginResource getPluginResource() {
        return pluginResource;
    }

    public void setPluginResource(PluginResource pluginResource) {
        this.pluginResource = pluginResource;
    }
}
