package com.iflytek.mobilex.hybrid;

import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

/**
 * A service enabled in a container: either the class name to create it from or a ready instance.
 */
public class PluginEntry {

    public final String service;
    public final String pluginClass;
    public final AbsPlugin plugin;

    public PluginEntry(String service, String pluginClass) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.plugin = null;
    }

    public PluginEntry(String service, AbsPlugin plugin) {
        this.service = service;
        this.pluginClass = plugin.getClass().getName();
        this.plugin = plugin;
    }
}
