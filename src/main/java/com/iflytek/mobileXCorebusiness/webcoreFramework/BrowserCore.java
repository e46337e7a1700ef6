/*
 * Sets up a WebView with JavaScript and DOM storage on, installs a JsBridge under JS_BRIDGE_NAME,
 * and forwards page, chrome and download events to one optional BrowserCoreListener; every forward
 * checks that listener for null, so events before it is set are dropped. Components are registered
 * by service name into a ComponentsManager owned by this view. Teardown goes through onDestroy,
 * which notifies the components, removes the bridge, then destroys the view at most once.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsManager;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

import java.util.concurrent.FutureTask;

/**
 * 框架 WebView：页面事件转给 BrowserCoreListener，页面经 window.ComponentsManager.exec(service, action,
 * callBackMethod, jsonArgs) 调用注册的组件。
 */
public class BrowserCore extends WebView {

    /** 页面中桥接对象的名字 */
    public static final String JS_BRIDGE_NAME = "ComponentsManager";

    /**
     * Created per view with this view passed in, so components registered on one BrowserCore are
     * not reachable from another's bridge.
     */
    private final ComponentsManager mComponentsManager;
    /**
     * When false, focus changes bypass WebView's own handling entirely.
     */
    private final boolean mHandleFocusChange;
    private final boolean mProgressEnable;
    private BrowserCoreListener mListener;
    private boolean mDestroyed;

    /**
     * @param isHandleFocusChange 是否处理焦点变化
     * @param progressEnable      是否上报加载进度
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BrowserCore(Context context, boolean isHandleFocusChange, boolean progressEnable) {
        super(context);
        mHandleFocusChange = isHandleFocusChange;
        mProgressEnable = progressEnable;
        mComponentsManager = new ComponentsManager(context, this);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Registered under JS_BRIDGE_NAME because onDestroy removes it by that same constant; the
        // names must stay in step.
        addJavascriptInterface(new JsBridge(), JS_BRIDGE_NAME);
        setWebViewClient(new CoreWebViewClient());
        setWebChromeClient(new CoreChromeClient());
        // Downloads go only to the listener; with none set the request is ignored.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) {
                    mListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
    }

    public void setBrowserCoreListenerListener(BrowserCoreListener listener) {
        mListener = listener;
    }

    /**
     * 注册组件，页面以 serviceName 调用它
     */
    public void registerComponents(String serviceName, Components components) {
        mComponentsManager.addComponents(serviceName, components);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (mHandleFocusChange) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    /**
     * 只销毁一次，重复调用无效
     */
    @Override
    public void destroy() {
        if (mDestroyed) {
            return;
        }
        // Set before super.destroy so a re-entrant call during destruction also returns early.
        mDestroyed = true;
        super.destroy();
    }

    /**
     * 所在页面销毁时调用：通知各组件并销毁 WebView
     */
    public void onDestroy() {
        // Components are told first while the view still exists, then the bridge is removed so no
        // further page call reaches them, and only then is the view destroyed.
        mComponentsManager.onDestroy();
        removeJavascriptInterface(JS_BRIDGE_NAME);
        destroy();
    }

    /**
     * 页面调用的入口；组件在主线程执行，调用线程等待其结果
     */
    public class JsBridge {

        @JavascriptInterface
        public String exec(final String serviceName, final String action, final String callBackMethod, final String jsonArgs) {
            // Already on the main thread: running directly avoids posting to this thread and then
            // blocking it in get, which would deadlock.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return mComponentsManager.exec(serviceName, action, callBackMethod, jsonArgs);
            }
            FutureTask<String> task = new FutureTask<String>(() -> mComponentsManager.exec(serviceName, action, callBackMethod, jsonArgs));
            // The task runs on the view's UI thread while the bridge thread waits in get below.
            post(task);
            try {
                return task.get();
            } catch (Exception e) {
                // A component exception, wrapped by FutureTask, or an interrupt becomes an Error
                // result; String.valueOf turns a null message into the text "null".
                return new ComponentsResult("Error", String.valueOf(e.getMessage())).getJSONString();
            }
        }
    }

    private class CoreWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Without a listener this returns false, letting the WebView load the URL itself.
            return mListener != null && mListener.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mListener != null) {
                mListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null) {
                mListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (mListener != null) {
                mListener.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (mListener != null) {
                mListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    private class CoreChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mListener != null) {
                mListener.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is dropped unless enabled at construction, even with a listener set.
            if (mProgressEnable && mListener != null) {
                mListener.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Returning null leaves WebView to use its default loading view.
            return mListener != null ? mListener.getVideoLoadingProgressView() : null;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mListener != null) {
                mListener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onHideCustomView() {
            if (mListener != null) {
                mListener.onHideCustomView();
            }
        }
    }
}
