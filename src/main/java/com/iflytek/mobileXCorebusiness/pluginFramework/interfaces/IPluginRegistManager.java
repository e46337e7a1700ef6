/*
 * Attaches or detaches a PluginStateObserver for one plugin id; each call reports acceptance as a
 * boolean.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件状态监听的注册
 */
public interface IPluginRegistManager {

    boolean registPluginStateObserver(String pluginId, PluginStateObserver observer);

    boolean unRegistPluginStateObserver(String pluginId, PluginStateObserver observer);
}
