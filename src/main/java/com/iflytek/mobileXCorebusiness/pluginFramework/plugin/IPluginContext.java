/*
 * Read-only pair of a Context and a plugin id; implementations decide where both come from.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;

/**
 * 框架交给插件的运行环境
 */
public interface IPluginContext {

    /** 宿主应用的 Context */
    Context getContext();

    String getPluginId();
}
