/*
 * Maps the keys of a plugin's descriptor properties onto a PluginSummary. Text fields are copied
 * when non-empty, numeric fields are parsed, the package name chooses the isApk flag and the
 * install path, and the dependency list becomes a map. Any exception, such as a non-numeric
 * version, is logged and the result is null instead of a partly filled summary. Null or empty
 * input also yields null.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.CustomConstant;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginFileHelper;

import java.util.HashMap;
import java.util.Properties;

/**
 * @ClassName: PluginSummaryParser
 * @Description: 插件简介解析器
 *
 */
public final class PluginSummaryParser implements IPluginParser<PluginSummary> {
	private static final String TAG = "PluginSummaryParser";

	@Override
	public PluginSummary parseData(Properties parseData) {
		if (parseData == null || parseData.size() == 0) {
			Logging.i(TAG, "parseData map is null or size 0");
			return null;
		}
		
		try {
			PluginSummary pluginSummary = new PluginSummary();
			String name = parseData.getProperty("name");
			String id = parseData.getProperty("id");
			String platform = parseData.getProperty("platform");
			String author = parseData.getProperty("author");
			String version = parseData.getProperty("version");
			String api_minversion = parseData.getProperty("api_minversion");
			String description = parseData.getProperty("description");
			String packagename = parseData.getProperty("packagename");
			String require_plugininfo = parseData.getProperty("require_plugininfo");// 依赖插件格式如下：
																					// require_plugininfo=voice:1;mail:2;weather:1
			String image = parseData.getProperty("icon");
			String custom = parseData.getProperty("custom");
			String entryType = parseData.getProperty("entry_type");
			String kind = parseData.getProperty("kind");
			String visibility = parseData.getProperty("visibility");
			
			// 补全信息
			if (!TextUtils.isEmpty(name)) {
				pluginSummary.setName(name);
			}
			if (!TextUtils.isEmpty(id)) {
				pluginSummary.setId(id);
			}
			if (!TextUtils.isEmpty(platform)) {
				pluginSummary.setPlatform(platform);
			}
			if (!TextUtils.isEmpty(author)) {
				pluginSummary.setAuthor(author);
			}
			// version and api_minversion go through Integer.parseInt, so a value like "1.2" throws
			// NumberFormatException and the catch below makes the whole summary null.
			if (!TextUtils.isEmpty(version)) {
				pluginSummary.setVersion(Integer.parseInt(version));
			}
			if (!TextUtils.isEmpty(api_minversion)) {
				pluginSummary.setRequireOSApi(Integer.parseInt(api_minversion));
			}
			if (!TextUtils.isEmpty(description)) {
				pluginSummary.setDescription(description);
			}
			if (!TextUtils.isEmpty(custom)) {
				pluginSummary.setCustom(custom);
			}
			if (!TextUtils.isEmpty(entryType)) {
				pluginSummary.setEntryType(entryType);
			}
			if (!TextUtils.isEmpty(kind)) {
				pluginSummary.setKind(kind);
			}
			if (!TextUtils.isEmpty(packagename)) {
				pluginSummary.setPackageName(packagename);
				// isApk is 0 for CustomConstant.PACKAGE_NAME and 2 for the html package literal,
				// each with an install path derived from id, which is left unset when id is empty.
				// Any other package gets 1 and no install path here. With no packagename at all,
				// isApk is not set.
				if (packagename.equals(CustomConstant.PACKAGE_NAME)) {
					pluginSummary.setIsApk(0);
					if (!TextUtils.isEmpty(id)) {
						pluginSummary.setInstallPath(PluginFileHelper.getInstallPath(id));
					}
				} else if (packagename.equals("com.iflytek.html")) {
					pluginSummary.setIsApk(2);
					if (!TextUtils.isEmpty(id)) {
						pluginSummary
								.setInstallPath(PluginFileHelper.getHtmlInstallPath(id));
					}
				} else {
					pluginSummary.setIsApk(1);
				}
			}
			if (!TextUtils.isEmpty(require_plugininfo)) {
				// Each ';' piece needs a non-empty id and version around ':'. For "x:3;y;:2" only
				// x→3 is kept, because "y" has no colon and ":2" has an empty id. Extra parts are
				// ignored, so "a:1:2" gives a→1. A repeated id keeps its last version, and
				// versions stay strings.
				String[] requPlugins = require_plugininfo.split(";");
				if (requPlugins != null && requPlugins.length > 0) {
					HashMap<String, String> requirePluginMap = new HashMap<String, String>();
					for (int i = 0; i < requPlugins.length; i++) {
						String[] idAndVersion = requPlugins[i].split(":");
						if (idAndVersion != null && idAndVersion.length > 1) {
							String requireId = idAndVersion[0];
							String requireVersion = idAndVersion[1];
							if (!TextUtils.isEmpty(requireId) && !TextUtils.isEmpty(requireVersion)) {
								requirePluginMap.put(requireId, requireVersion);
							}
						}
					}
					// The map is set even if every piece was rejected, which leaves an empty map
					// instead of none.
					pluginSummary.setRequirePluginMap(requirePluginMap);
				}
			}
			if (!TextUtils.isEmpty(image)) {
				pluginSummary.setIcon(image);
			}
			// Visibility defaults to 1 when the key is absent or empty; a non-numeric value fails
			// the whole parse, the same as version.
			if (TextUtils.isEmpty(visibility)) {
				pluginSummary.setVisibility(1);
			} else {
				pluginSummary.setVisibility(Integer.parseInt(visibility));
			}
			
			return pluginSummary;
		} catch (Exception e) {
			Logging.e(TAG, "", e);
		}
		return null;
	}
}
