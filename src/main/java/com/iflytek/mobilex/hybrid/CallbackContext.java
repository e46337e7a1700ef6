package com.iflytek.mobilex.hybrid;

import com.iflytek.logger.UnicLog;

/**
 * Answers one call of a page. The callback id is the name of the page's JS function that gets the
 * result; after a result without keepCallback further results are dropped.
 */
public class CallbackContext {

    private static final String TAG = "CallbackContext";

    private final String callbackId;
    private final IFlyWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, IFlyWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    /** Only a plain (dotted) function name is called back, so no page can run a script through it. */
    public static boolean isFunctionName(String callbackId) {
        return callbackId.matches("[A-Za-z_$][\\w$.]*");
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void sendPluginResult(PluginResult pluginResult) {
        synchronized (this) {
            if (finished) {
                UnicLog.w(TAG, "Callback " + callbackId + " already answered: " + pluginResult.toJson());
                return;
            }
            finished = !pluginResult.getKeepCallback();
        }
        webView.sendPluginResult(pluginResult, callbackId);
    }

    public void success() {
        sendPluginResult(new PluginResult(10000));
    }

    public void success(String message) {
        sendPluginResult(new PluginResult(10000, message));
    }

    /** Answers a code of {@link Result}, its message formatted with args. */
    public void result(int code, Object... args) {
        sendPluginResult(new PluginResult(code, Result.getMessage(webView.getView().getContext(), code, args)));
    }
}
