/*
 * Read-only access to a plugin's parsed summary and interface sections; PluginInfo adds the
 * resource section on top.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;

/**
 * 插件描述信息
 */
public interface IPluginInfo {

    PluginSummary getPluginSummary();

    PluginInterface getPluginInterface();
}
