/*
 * H5 plugin install path, computed once at class load from the external storage root; not
 * instantiable.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.entities;

import android.os.Environment;

/**
 * 插件常量
 */
public final class PluginConstants {

    /** H5 插件安装目录（SD 卡），以 "/" 结尾 */
    public static final String PLUGIN_HTML5_INSTALL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/plugins/html/";

    private PluginConstants() {
    }
}
