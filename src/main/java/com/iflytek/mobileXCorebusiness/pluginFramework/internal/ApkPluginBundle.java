/*
 * Entry bundle for standalone apk plugins whose four lifecycle callbacks do nothing; its state
 * lives only in AbsPluginBundle through setPluginState.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;

/**
 * 独立 apk 插件的入口：插件在自己的进程里运行，这里只记状态
 */
final class ApkPluginBundle extends AbsPluginBundle {

    @Override
    public void onPluginInstall() {
    }

    @Override
    public void onPluginUnInstall() {
    }

    @Override
    public void onPluginStart() {
    }

    @Override
    public void onPluginStop() {
    }
}
