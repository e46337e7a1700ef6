/*
 * Both callbacks receive the affected IPlugin itself, so observers can read its id and state
 * directly.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件启用/停用监听；cause 为引起变化的事件（1001 启动，1002 停止，1004 加载）
 */
public interface PluginStateObserver {

    void onPluginEnabled(IPlugin plugin, int cause);

    void onPluginDisabled(IPlugin plugin, int cause);
}
