/*
 * An IPluginContext holding a fixed host Context and plugin id, both set once in the constructor
 * and never changed afterwards.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginContext;

/**
 * 交给插件入口的运行环境
 */
final class PluginContextImpl implements IPluginContext {

    private final Context mContext;
    private final String mPluginId;

    PluginContextImpl(Context context, PluginLoader loader, String pluginId) {
        mContext = context;
        mPluginId = pluginId;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public String getPluginId() {
        return mPluginId;
    }
}
