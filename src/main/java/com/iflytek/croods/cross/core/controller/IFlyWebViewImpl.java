/*
 * Wraps an Android WebView for the container. init turns on JavaScript, DOM storage and file
 * access. It also attaches a client that hands navigation, resource requests and page events to
 * the PluginManager, and exposes JsBridge to the page. Page calls cross from the bridge thread to
 * the main thread and reach PluginManager.exec; results come back through sendPluginResult as
 * script evaluated on the main thread. Loads, reloads and script evaluation go through runOnUi and
 * may be called from any thread. The lifecycle handlers call the WebView directly.
 */
package com.iflytek.croods.cross.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.PluginResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container's WebView and its JS bridge. A page calls a plugin with
 * {@code window.CrossBridge.exec(service, action, callbackId, JSON.stringify(args))} and gets the
 * answer as a call of its global function callbackId with {"code":..,"data":..} (10000 = success).
 */
public class IFlyWebViewImpl implements IFlyWebView {

    private static final String TAG = IFlyWebViewImpl.class.getSimpleName();

    /** Name of the bridge object in the page's window. */
    public static final String BRIDGE_NAME = "CrossBridge";

    private final WebView webView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs; isInitialized reports exactly this, and every callback and handler
     * dereferences it, so init must come first.
     */
    private PluginManager pluginManager;
    /**
     * Null until the first loadUrlIntoView, so the first load never resets the plugins.
     */
    private String loadedUrl;

    /** Creates the web view of a container. */
    public static WebView a(Context context) {
        return new WebView(context);
    }

    public IFlyWebViewImpl(WebView webView) {
        this.webView = webView;
    }

    /**
     * The client and bridge read pluginManager on each callback, so pages should be loaded only
     * after this method returns.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void init(ActivityInterface activityInterface, List<PluginEntry> pluginEntries, IFlyPreferences preferences) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new Client());
        webView.addJavascriptInterface(new JsBridge(), BRIDGE_NAME);
        pluginManager = new PluginManager(this, activityInterface, pluginEntries, preferences);
        pluginManager.init();
    }

    /** The object a page reaches as window.CrossBridge. */
    public class JsBridge {

        /** Called by the page (on the bridge thread); the call runs on the main thread. */
        @JavascriptInterface
        public void exec(final String service, final String action, final String callbackId, final String rawArgs) {
            // Bridge calls arrive off the main thread, so this always posts; the four strings
            // reach PluginManager.exec unchanged.
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    pluginManager.exec(service, action, callbackId, rawArgs);
                }
            });
        }
    }

    private class Client extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true stops the WebView from loading the URL itself.
            return pluginManager.onOverrideUrlLoading(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // null lets the WebView load the resource normally.
            return pluginManager.interceptRequest(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any answer postMessage returns is ignored here.
            pluginManager.postMessage("onPageStarted", url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pluginManager.postMessage("onPageFinished", url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);
            } catch (JSONException e) {
                // A failed put is only logged, and the partly filled object is still posted.
                UnicLog.w(TAG, e.getMessage());
            }
            pluginManager.postMessage("onReceivedError", data);
        }
    }

    private void runOnUi(Runnable runnable) {
        // On the main thread the runnable runs at once; elsewhere it is queued, so it runs after
        // the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public void loadUrl(final String url) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Unlike loadUrlIntoView, this neither records loadedUrl nor resets plugins.
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void loadUrlIntoView(final String url, final boolean recreatePlugins) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Plugins reset only when recreatePlugins is true and a page was loaded before.
                if (recreatePlugins && loadedUrl != null) {
                    pluginManager.onReset();
                }
                loadedUrl = url;
                webView.loadUrl(url);
            }
        });
    }

    @Override
    public void reload() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    public void executeJsFunction(String function, Object... args) {
        StringBuilder js = new StringBuilder(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            Object arg = args[i];
            // Strings are JSON-quoted and other values go through JSONObject.wrap; for example
            // ("f", "a\"b", 3, null) evaluates f("a\"b",3,null);.
            js.append(arg instanceof String ? JSONObject.quote((String) arg) : String.valueOf(JSONObject.wrap(arg)));
        }
        evaluate(js.append(");").toString());
    }

    @Override
    public void sendPluginResult(PluginResult pluginResult, String callbackId) {
        // Results without a usable function name are dropped silently; callbackId "cb1" produces
        // cb1(<result JSON>);.
        if (TextUtils.isEmpty(callbackId) || !CallbackContext.isFunctionName(callbackId)) {
            return;
        }
        evaluate(callbackId + "(" + pluginResult.toJson() + ");");
    }

    private void evaluate(final String js) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The script's return value is discarded because no result callback is given.
                webView.evaluateJavascript(js, null);
            }
        });
    }

    @Override
    public void handleStart() {
        pluginManager.onStart();
    }

    @Override
    public void handleStop() {
        pluginManager.onStop();
    }

    @Override
    public void handleResume(boolean keepRunning) {
        // The WebView resumes before the plugins do; on pause the plugins go first.
        webView.onResume();
        webView.resumeTimers();
        pluginManager.onResume(keepRunning);
    }

    @Override
    public void handlePause(boolean keepRunning) {
        pluginManager.onPause(keepRunning);
        // pauseTimers affects every WebView in the process, so it runs only when keepRunning is
        // false.
        if (!keepRunning) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void handleDestroy() {
        // Plugins get onDestroy while the WebView still exists; after this the WebView must not be
        // used.
        pluginManager.onDestroy();
        webView.destroy();
    }
}
