package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 网络插件升级检查的监听
 */
public interface PluginNetUpdateListener {
}
