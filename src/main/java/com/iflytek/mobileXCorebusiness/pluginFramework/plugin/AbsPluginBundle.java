/*
 * Holds the state code, resource paths and context the framework supplies, while subclasses
 * implement the four lifecycle callbacks. init and setPluginState are public so they can be called
 * from outside the package; until init runs, the resource and context getters return null, and the
 * state is 0, which is none of the documented codes 1 to 4.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;

/**
 * 插件入口类（plugin.ini 的 plugin_class）的基类，须有公开的无参构造；框架在状态变化后调用对应的回调。
 */
public abstract class AbsPluginBundle implements IPluginBundle {

    private int mPluginState;
    private PluginResource mPluginResource;
    private IPluginContext mPluginContext;

    public void init(PluginResource resource, IPluginContext context) {
        mPluginResource = resource;
        mPluginContext = context;
    }

    @Override
    public int getPluginState() {
        return mPluginState;
    }

    public void setPluginState(int state) {
        mPluginState = state;
    }

    protected PluginResource getPluginResource() {
        return mPluginResource;
    }

    protected IPluginContext getPluginContext() {
        return mPluginContext;
    }

    public abstract void onPluginInstall();

    public abstract void onPluginUnInstall();

    public abstract void onPluginStart();

    public abstract void onPluginStop();
}
