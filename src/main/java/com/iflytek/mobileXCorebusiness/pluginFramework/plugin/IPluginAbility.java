/*
 * A capability object; enterPlugin runs with the Context the caller passes in.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.plugin;

import android.content.Context;

/**
 * 插件能力；第一个能力也是插件的入口
 */
public interface IPluginAbility {

    void enterPlugin(Context context);
}
