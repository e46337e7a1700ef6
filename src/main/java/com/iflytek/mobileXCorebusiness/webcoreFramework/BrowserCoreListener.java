/*
 * Declares the page events a browser core passes to its listener: URL loading, page start and
 * finish, title, progress, resource loads, load errors, full-screen video views and downloads. The
 * parameters match Android's WebViewClient, WebChromeClient and DownloadListener callbacks. Three
 * of the methods return a boolean to the caller.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * BrowserCore 的页面事件监听
 */
public interface BrowserCoreListener {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);

    void onLoadResource(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    View getVideoLoadingProgressView();

    void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();

    boolean onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
