package com.iflytek.mobilex.hybrid;

import android.view.View;

import com.iflytek.croods.cross.core.controller.PluginManager;

import java.util.List;

/**
 * The web view of a container together with its plugins.
 */
public interface IFlyWebView {

    View getView();

    PluginManager getPluginManager();

    boolean isInitialized();

    void init(ActivityInterface activityInterface, List<PluginEntry> pluginEntries, IFlyPreferences preferences);

    /** Loads a URL (also "javascript:" URLs); may be called from any thread. */
    void loadUrl(String url);

    /** Loads the page; with recreatePlugins the plugins are reset when another page was loaded. */
    void loadUrlIntoView(String url, boolean recreatePlugins);

    void reload();

    /** Calls the page's JS function with the arguments as JSON. */
    void executeJsFunction(String function, Object... args);

    /** Calls the page's function named callbackId with the result. */
    void sendPluginResult(PluginResult pluginResult, String callbackId);

    void handleStart();

    void handleStop();

    void handleResume(boolean keepRunning);

    void handlePause(boolean keepRunning);

    void handleDestroy();
}
