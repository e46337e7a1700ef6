package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

/**
 * 插件入口
 */
public interface IPluginBundle {

    /** 1 已安装，2 已卸载，3 已启动，4 已停止 */
    int getPluginState();
}
