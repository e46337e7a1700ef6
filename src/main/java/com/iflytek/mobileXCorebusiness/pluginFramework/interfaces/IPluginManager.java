/*
 * The calls that change plugins (load all, install, install of an existing apk, start, stop,
 * uninstall) take a PluginEventCallback and return nothing, so their outcome arrives only through
 * it; lookups, enterPlugin and syncLoadPlugin return a value directly. Extending
 * IPluginRegistManager means the same object also accepts per-plugin state observers.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * 插件管理：安装、加载、启停、卸载、进入与查询。事务异步执行，结果经 PluginEventCallback 回到
 * 第一次取实例的线程。
 */
public interface IPluginManager extends IPluginRegistManager {

    boolean isLoadFinish();

    boolean checkApkPluginExist(String packageName);

    void loadAllPlugins(PluginEventCallback listener);

    int syncLoadPlugin(String pluginId);

    List<IPlugin> getPlugins(int state);

    IPluginAbility getPluginAbility(String pluginId, Class<? extends IPluginAbility> clazz);

    IPlugin getPlugin(String pluginId);

    int getPluginState(String pluginId);

    boolean checkPluginGrayControl(String pluginId);

    String getPluginSkinClass(String pluginId);

    int enterPlugin(String pluginId, String accessoryInfo);

    int getPluginEntryType(String pluginId);

    /**
     * Returns the concrete PluginInfo rather than IPluginInfo, so the caller also gets the
     * resource section.
     */
    PluginInfo getLocalPluginInfo(String installPath);

    void checkNetPluginUpdate(List<String> plugins, PluginNetUpdateListener listener);

    void installPlugin(String pluginPath, String pluginId, PluginEventCallback listener);

    void installExistApkPlugin(String packageName, String pluginId, PluginEventCallback listener);

    void startPlugin(String pluginId, PluginEventCallback listener);

    void stopPlugin(String pluginId, PluginEventCallback listener);

    void uninstallPlugin(String pluginId, PluginEventCallback listener);

    /**
     * @param otype 1 应用安装，2 应用卸载
     */
    void handleAppChanged(int otype, String packageName);

    String getHtmlLoadPath(String pluginId);
}
