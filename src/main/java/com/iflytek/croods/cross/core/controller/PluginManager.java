package com.iflytek.croods.cross.core.controller;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.CrossFileURL;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.hybrid.plugin.CrossDeepLink;
import com.iflytek.mobilex.hybrid.plugin.CrossWhiteList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The plugins of one container: creates the enabled ones, runs the page's calls on them and passes
 * them the page's and the activity's events.
 */
public class PluginManager {

    private static final String TAG = PluginManager.class.getSimpleName();

    private final IFlyWebView webView;
    private final ActivityInterface activityInterface;
    private final IFlyPreferences preferences;
    private final Map<String, PluginEntry> entries = new LinkedHashMap<String, PluginEntry>();
    private final Map<String, AbsPlugin> plugins = new LinkedHashMap<String, AbsPlugin>();

    public PluginManager(IFlyWebView webView, ActivityInterface activityInterface,
                         List<PluginEntry> pluginEntries, IFlyPreferences preferences) {
        this.webView = webView;
        this.activityInterface = activityInterface;
        this.preferences = preferences;
        for (PluginEntry entry : pluginEntries) {
            entries.put(entry.service, entry);
        }
    }

    /**
     * Creates every enabled plugin, so the ones that only hook events (white list, web cache,
     * storage permission) are in place before the page loads. Must run on the main thread.
     */
    public void init() {
        for (String service : entries.keySet()) {
            getPlugin(service);
        }
    }

    /** The plugin of an enabled service, or null when its class is missing or fails to start. */
    public synchronized AbsPlugin getPlugin(String service) {
        AbsPlugin plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        PluginEntry entry = entries.get(service);
        if (entry == null) {
            return null;
        }
        try {
            plugin = entry.plugin != null ? entry.plugin : (AbsPlugin) Class.forName(entry.pluginClass).newInstance();
            plugin.initialize(service, activityInterface, webView, preferences);
            plugins.put(service, plugin);
            return plugin;
        } catch (Exception | LinkageError e) {
            UnicLog.w(TAG, "Plugin " + service + " (" + entry.pluginClass + ") unavailable: " + e);
            return null;
        }
    }

    private synchronized List<AbsPlugin> plugins() {
        return new ArrayList<AbsPlugin>(plugins.values());
    }

    /**
     * Runs a call of the page on the main thread: the service's plugin executes the action and
     * answers the function named callbackId. An unknown service answers 50001, an unknown action
     * 50002, arguments that are not the JSON the action reads 20001.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        AbsPlugin plugin = getPlugin(service);
        if (plugin == null) {
            callbackContext.result(50001, service);
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs == null ? "{}" : rawArgs, callbackContext)) {
                callbackContext.result(50002, action);
            }
        } catch (JSONException e) {
            UnicLog.w(TAG, service + "." + action + ": " + e.getMessage());
            callbackContext.result(20001);
        } catch (Exception e) {
            UnicLog.e(TAG, service + "." + action + " failed", e);
            callbackContext.result(99999, String.valueOf(e.getMessage()));
        }
    }

    /** Offers a message to the plugins, then to the activity. */
    public Object postMessage(String id, Object data) {
        for (AbsPlugin plugin : plugins()) {
            Object answer = plugin.onMessage(id, data);
            if (answer != null) {
                return answer;
            }
        }
        return activityInterface.onMessage(id, data);
    }

    /**
     * Decides a link the page follows: a plugin may take it; else a URL allowed for navigation
     * loads in the web view, one allowed for other apps goes to the deep link plugin, and the rest
     * is blocked. Returns whether the web view must not load it.
     */
    public boolean onOverrideUrlLoading(String url) {
        for (AbsPlugin plugin : plugins()) {
            if (plugin.onOverrideUrlLoading(url)) {
                return true;
            }
        }
        if (shouldAllowNavigation(url)) {
            return false;
        }
        if (Boolean.TRUE.equals(ask(url, 2))) {
            for (AbsPlugin plugin : plugins()) {
                if (plugin instanceof CrossDeepLink) {
                    ((CrossDeepLink) plugin).openExternal(url);
                    return true;
                }
            }
        }
        UnicLog.w(TAG, "Blocked navigation to " + url);
        return true;
    }

    public boolean shouldAllowNavigation(String url) {
        Boolean answer = ask(url, 0);
        return answer != null ? answer : url.startsWith("file://") || url.startsWith("about:");
    }

    public boolean shouldAllowRequest(String url) {
        Boolean answer = ask(url, 1);
        return answer != null ? answer : url.startsWith("file:") || url.startsWith("data:")
                || url.startsWith("about:") || url.startsWith("blob:");
    }

    /** kind 0 navigation, 1 request, 2 other app; true wins over false, null = nobody knows. */
    private Boolean ask(String url, int kind) {
        Boolean result = null;
        for (AbsPlugin plugin : plugins()) {
            if (plugin instanceof CrossWhiteList) {
                CrossWhiteList whiteList = (CrossWhiteList) plugin;
                Boolean answer = kind == 0 ? whiteList.shouldAllowNavigation(url)
                        : kind == 1 ? whiteList.shouldAllowRequest(url) : whiteList.shouldOpenExternalUrl(url);
                if (Boolean.TRUE.equals(answer)) {
                    return true;
                }
                if (answer != null) {
                    result = answer;
                }
            }
        }
        return result;
    }

    /** The first non-null remapping a plugin gives, or null. */
    public Uri remapUri(Uri uri) {
        for (AbsPlugin plugin : plugins()) {
            Uri remapped = plugin.remapUri(uri);
            if (remapped != null) {
                return remapped;
            }
        }
        return null;
    }

    /**
     * Answers a resource request of the page: blocked when not allowed, crossfile:// URLs and
     * URLs a plugin remaps are read locally, anything else loads as usual (null).
     */
    public WebResourceResponse interceptRequest(String url) {
        if (!shouldAllowRequest(url)) {
            UnicLog.w(TAG, "Blocked request to " + url);
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
        Uri uri = Uri.parse(url);
        Uri local = url.startsWith(CrossFileURL.SCHEME) ? Uri.fromFile(new File(uri.getPath())) : remapUri(uri);
        if (local == null) {
            return null;
        }
        try {
            IFlyResourceAPI.OpenForReadResult result = IFlyResourceAPI.openForRead(activityInterface.getActivity(), local);
            return new WebResourceResponse(result.mimeType, "UTF-8", result.inputStream);
        } catch (IOException e) {
            UnicLog.w(TAG, "Cannot read " + local + ": " + e.getMessage());
            return new WebResourceResponse("text/plain", "UTF-8", null);
        }
    }

    public void onPause(boolean multitasking) {
        for (AbsPlugin plugin : plugins()) {
            plugin.onPause(multitasking);
        }
    }

    public void onResume(boolean multitasking) {
        for (AbsPlugin plugin : plugins()) {
            plugin.onResume(multitasking);
        }
    }

    public void onStart() {
        for (AbsPlugin plugin : plugins()) {
            plugin.onStart();
        }
    }

    public void onStop() {
        for (AbsPlugin plugin : plugins()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (AbsPlugin plugin : plugins()) {
            plugin.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (AbsPlugin plugin : plugins()) {
            plugin.onNewIntent(intent);
        }
    }

    /** Another page is loaded into the web view. */
    public void onReset() {
        for (AbsPlugin plugin : plugins()) {
            plugin.onReset();
        }
    }

    /** Configuration change. */
    public void a(Configuration newConfig) {
        for (AbsPlugin plugin : plugins()) {
            plugin.onConfigurationChanged(newConfig);
        }
    }
}
