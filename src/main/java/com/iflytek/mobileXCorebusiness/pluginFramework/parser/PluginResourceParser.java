/*
 * Builds a PluginResource for one plugin by resolving the lib, file, audio and picture directories
 * named in a properties set against that plugin's install directory from PluginFileHelper. The
 * plugin id is fixed at construction. parseData returns null when the input is null or empty, when
 * the id is empty, or if building the object throws.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginResource;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFileHelper;

import java.util.Properties;

/**
 * @ClassName: PluginResourceParser
 * @Description: 插件内资源目录解析器
 *
 */
public final class PluginResourceParser implements IPluginParser<PluginResource> {
	private static final String TAG = "PluginResourceParser";
	private String mPluginId;
	
	/**
	 * @param pluginId 插件id
	 */
	public PluginResourceParser (String pluginId) {
		mPluginId = pluginId;
	}

	@Override
	public PluginResource parseData(Properties parseData) {
		if (parseData == null || parseData.size() == 0) {
			Logging.i(TAG, "parseData map is null or size 0");
			return null;
		}
		if (TextUtils.isEmpty(mPluginId)) {
			Logging.i(TAG, "parseData pluginId is null");
			return null;
		}
		// Each relative value is joined directly after this prefix, with no separator inserted.
		String installPath = PluginFileHelper.getInstallPath(mPluginId);
		try {
			PluginResource pluginRes = new PluginResource();
			String lib_path = parseData.getProperty("lib_path");
			String file_path = parseData.getProperty("file_path");
			String audio_path = parseData.getProperty("audio_path");
			String pic_path = parseData.getProperty("pic_path");
			
			// Example: lib_path "/lib" becomes installPath + "lib"; a missing or empty key leaves
			// that resource path unset.
			if (!TextUtils.isEmpty(lib_path)) {
				lib_path = installPath + convertResPath (lib_path);
				pluginRes.setLibResPath(lib_path);
			}
			
			if (!TextUtils.isEmpty(file_path)) {
				file_path = installPath + convertResPath (file_path);
				pluginRes.setFileResPath(file_path);
			}
			
			if (!TextUtils.isEmpty(audio_path)) {
				audio_path = installPath + convertResPath (audio_path);
				pluginRes.setAudioResPath(audio_path);
			}
			
			if (!TextUtils.isEmpty(pic_path)) {
				pic_path = installPath + convertResPath (pic_path);
				pluginRes.setPicResPath(pic_path);
			}
			if (!TextUtils.isEmpty(installPath)) {
				pluginRes.setInstallPath(installPath);
			}
			return pluginRes;
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}
	
	/**
	 * Strips only one leading slash, so "/a" gives "a" and "//a" gives "/a"; the isEmpty check
	 * before each call keeps path non-null.
	 */
	private static String convertResPath (String path) {
		if (path.startsWith("/")) {
			return path.substring(1, path.length());
		} else {
			return path;
		}
	}
}
