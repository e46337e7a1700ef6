/*
 * Turns a properties set into a PluginInterface that holds the entry class path, the skin class
 * path and a list of ability class paths; returns null for null or empty input, or if building the
 * object throws.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginInterface;

import java.util.ArrayList;
import java.util.Properties;

/**
 * @ClassName: PluginInterfaceParser
 * @Description: 插件运行时类解析器
 *
 */
public final class PluginInterfaceParser implements IPluginParser<PluginInterface> {
	private static final String TAG = "PluginInterfaceParser";
	
	@Override
	public PluginInterface parseData(Properties parseData) {
		if (parseData == null || parseData.size() == 0) {
			Logging.i(TAG, "parseData map is null or size 0");
			return null;
		}
		try {
			PluginInterface pluginInterface =new PluginInterface();
			
			String plugin_class = parseData.getProperty("plugin_class");//插件入口类节点
			String skin_class = parseData.getProperty("skin_class");//皮肤类代码节点
			String plugin_funcs = parseData.getProperty("ability_class");

			// A key that is missing or empty is not set, so the object keeps its default for that
			// field.
			if (!TextUtils.isEmpty(plugin_class)) {
				pluginInterface.setBundleClassPath(plugin_class);
			}
			if (!TextUtils.isEmpty(skin_class)) {
				pluginInterface.setSkinClassPath(skin_class);
			}
			if (!TextUtils.isEmpty(plugin_funcs)) {
				// ability_class is a semicolon-separated list, so "a.B;c.D" yields [a.B, c.D];
				// split drops trailing empty pieces, so "a.B;" yields [a.B], but an inner gap as
				// in "a.B;;c.D" stays as an empty string.
				String[] mFuncs =  plugin_funcs.split(";");
				if (mFuncs != null && mFuncs.length > 0){
					ArrayList<String>strings=new ArrayList<String>();
					for(int i=0; i < mFuncs.length; i++){
						strings.add(mFuncs[i]);
					}
					pluginInterface.setPluginAbilityClassPaths(strings);
				}
			}
			return pluginInterface;
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}

}
