/*
 * Static facade over PluginManagerImpl: initManager forwards the Context and getInstance returns
 * that class's IPluginManager, so callers never depend on the implementation type. The two package
 * constants copy its values for use with handleAppChanged.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;

/**
 * 插件框架的入口。先调用 initManager(应用 Context)，再在有 Looper 的线程（通常是主线程）上第一次调用
 * getInstance()：之后所有回调都回到该线程。
 */
public final class PluginManager {

    /** handleAppChanged 的操作类型：应用安装 */
    public static final int PACKAGE_ADD = PluginManagerImpl.PACKAGE_ADD;
    /** handleAppChanged 的操作类型：应用卸载 */
    public static final int PACKAGE_DELETE = PluginManagerImpl.PACKAGE_DELETE;

    private PluginManager() {
    }

    public static void initManager(Context context) {
        PluginManagerImpl.initManager(context);
    }

    public static IPluginManager getInstance() {
        return PluginManagerImpl.getInstance();
    }
}
