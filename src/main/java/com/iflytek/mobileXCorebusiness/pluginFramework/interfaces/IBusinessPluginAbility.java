package com.iflytek.mobileXCorebusiness.pluginFramework.interfaces;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

/**
 * 基础业务插件的能力
 */
public interface IBusinessPluginAbility extends IPluginAbility {
}
