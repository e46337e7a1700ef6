/*
 * Read view of a loaded plugin: identity taken from its description, the entry bundle, its current
 * state code and its abilities. The ability list is the only settable part, so abilities can be
 * attached or replaced after the plugin object exists.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

/**
 * 已加载的插件
 */
public interface IPlugin {

    String getPluginId();

    int getPluginVersion();

    String getPluginKind();

    String getPluginPackageName();

    /** 是否独立 apk 插件 */
    boolean getIsAPkPlugin();

    IPluginInfo getPluginInfo();

    AbsPluginBundle getPluginBundle();

    /** 1 已安装，2 已卸载，3 已启动，4 已停止 */
    int getPluginState();

    /** 插件能力，仅启动后(3)存在 */
    List<IPluginAbility> getPluginAbilities();

    void setPluginAbilities(List<IPluginAbility> abilities);

    /** 释放插件持有的资源 */
    void finalizePlugin();
}
