package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

/**
 * 网络插件升级（尚无实现：PluginManagerImpl 的网络检查为空）
 */
final class PluginUpdater {
}
