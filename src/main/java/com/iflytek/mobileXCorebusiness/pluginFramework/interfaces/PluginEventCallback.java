package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

/**
 * 插件事务结果回调
 */
public interface PluginEventCallback {

    /**
     * @param pluginId  插件 id
     * @param event     1000 安装，1001 启动，1002 停止，1003 删除，1004 加载
     * @param errorCode 32768 成功，其余为错误码
     */
    void onPluginEventChange(String pluginId, int event, int errorCode);
}
