/*
 * Combines the parsed PluginInfo, the instantiated entry bundle, the plugin's class loader and its
 * ability list, each set after construction. Every getter tolerates missing parts: without info
 * the id, kind and package name are null and the version is -1; without a bundle the state is -1.
 * finalizePlugin drops only the loader and abilities, so id and state still answer afterwards.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.List;

import dalvik.system.DexClassLoader;

/**
 * 内存中的插件：描述信息、入口实例、类加载器和能力；id、版本等取自 [SUMMARY]，状态取自入口实例
 */
final class Plugin implements IPlugin {

    /**
     * Appears only in toString; Plugin does not override equals or hashCode, so it plays no part
     * in identity.
     */
    private final long mCreateTime;
    private PluginInfo mPluginInfo;
    private AbsPluginBundle mPluginBundle;
    private ClassLoader mPluginLoader;
    private List<IPluginAbility> mAbilities;

    Plugin(long createTime) {
        mCreateTime = createTime;
    }

    void setPluginBundle(AbsPluginBundle bundle) {
        mPluginBundle = bundle;
    }

    void setPluginInfo(PluginInfo info) {
        mPluginInfo = info;
    }

    void setPluginLoader(DexClassLoader loader) {
        mPluginLoader = loader;
    }

    ClassLoader getPluginLoader() {
        return mPluginLoader;
    }

    /**
     * Null when info is unset or has no summary; each identity getter maps that to its own
     * fallback.
     */
    private PluginSummary summary() {
        return mPluginInfo == null ? null : mPluginInfo.getPluginSummary();
    }

    @Override
    public String getPluginId() {
        return summary() == null ? null : summary().getId();
    }

    @Override
    public int getPluginVersion() {
        return summary() == null ? -1 : summary().getVersion();
    }

    @Override
    public String getPluginKind() {
        return summary() == null ? null : summary().getKind();
    }

    @Override
    public String getPluginPackageName() {
        return summary() == null ? null : summary().getPackageName();
    }

    @Override
    public boolean getIsAPkPlugin() {
        // True only for isApk 1; a jar plugin with 0 or an H5 plugin with 2 gives false.
        return summary() != null && summary().getIsApk() == 1;
    }

    @Override
    public IPluginInfo getPluginInfo() {
        return mPluginInfo;
    }

    @Override
    public AbsPluginBundle getPluginBundle() {
        return mPluginBundle;
    }

    @Override
    public int getPluginState() {
        return mPluginBundle == null ? -1 : mPluginBundle.getPluginState();
    }

    @Override
    public List<IPluginAbility> getPluginAbilities() {
        return mAbilities;
    }

    @Override
    public void setPluginAbilities(List<IPluginAbility> abilities) {
        mAbilities = abilities;
    }

    @Override
    public void finalizePlugin() {
        mAbilities = null;
        mPluginLoader = null;
    }

    @Override
    public String toString() {
        // With no info, no bundle and createTime 5, this gives Plugin[null, state -1, created 5].
        return "Plugin[" + getPluginId() + ", state " + getPluginState() + ", created " + mCreateTime + "]";
    }
}
