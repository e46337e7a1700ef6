/*
 * Wraps a BrowserCore web view in a FrameLayout, with a centred indeterminate progress bar on top,
 * and acts as the core's listener. A page start shows the bar for http URLs that are not already
 * in the back-forward history, or for the first page start after a retry. Page finish and load
 * errors hide it. A NativeUI component registered on the core lets script actions show or hide the
 * bar or reload the page. The owning Activity or Fragment must call onDestroy so the core is torn
 * down.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.browserFramework.components.Components;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

public class BrowserContainer extends FrameLayout implements
		BrowserCoreListener {

	private static final String tag = BrowserContainer.class.getSimpleName();

	private BrowserCore browserCore;

	private ProgressBar progressBar;

	private Context context;

	/**
	 * Set by the "retry" action and cleared at every onPageStarted, so it forces the bar to show
	 * for exactly one page start.
	 */
	private boolean isRetring;

	public BrowserContainer(Context context,
			boolean isHandleFocusChange,
			boolean progressEnable) {
		super(context);
		init(context, isHandleFocusChange, progressEnable);
	}

	public BrowserContainer(Context context) {
		super(context);
		init(context, true, true);
	}

	/**
	 * The browser view is added before the progress bar, so in this FrameLayout the bar is drawn
	 * above the page. The weighted LinearLayout params let the container fill a LinearLayout
	 * parent.
	 */
	public void init(Context context, boolean isHandleFocusChange,
			boolean progressEnable) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
		this.setLayoutParams(lp);
		this.context = context;
		browserCore = new BrowserCore(context, isHandleFocusChange,
				progressEnable);
		browserCore.setBrowserCoreListenerListener(this);
		this.addView(browserCore);
		// 为了进度条能进行显示
		NativeUI mNativeUI = new NativeUI();
		browserCore.registerComponents("NativeUI", mNativeUI);

		FrameLayout.LayoutParams progressLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(progressLp);
		progressBar.setVisibility(View.GONE);
		// If the asset drawable is missing or fails to parse, a warning is logged and the bar
		// keeps the platform's default indeterminate drawable. The parser is closed in either
		// case.
		XmlResourceParser xmlParser = null;
		try {
			xmlParser = context.getAssets()
					.openXmlResourceParser(
							"assets/progressBar/color_progress_bar.xml");
			Drawable drawable = Drawable.createFromXml(context.getResources(),
					xmlParser);
			progressBar.setIndeterminateDrawable(drawable);
		} catch (Exception e) {
			LogUtil.w(tag, "parse progressBar drawable file faile", e);
		} finally {
			if (xmlParser != null) {
				xmlParser.close();
			}
		}

		this.addView(progressBar);

	}

	/**
	 * setWebViewBackgroundColor
	 */
	public void setWebViewBackgroundColor(int color) {
		browserCore.setBackgroundColor(color);

	}

	/**
	 *set progressDrawable
	 *
	 */
	public void setProgressBarDrawable(Drawable d) {
		progressBar.setIndeterminateDrawable(d);
	}

	/**
	 * onDestroy
	 * <p>
	 * 当所在的Activity 或Fragment销毁时，则必需调用本方法。
	 * </p>
	 */
	public void onDestroy() {
		dismissProgressBar();
		browserCore.onDestroy();
	}

	public BrowserCore getBrowserCore() {
		return browserCore;
	}

	/**
	 * to make sure use which loading view
	 */
	private boolean isHistoryUrl(String urlStr) {
		WebBackForwardList mWebBackForwardList = browserCore
				.copyBackForwardList();
		int size = mWebBackForwardList.getSize();
		for (int i = 0; i < size; i++) {
			WebHistoryItem mHistoryItem = mWebBackForwardList.getItemAtIndex(i);
			if (mHistoryItem.getUrl().equals(urlStr)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogUtil.i(tag, "onPageStarted, url is " + url);
		// Only URLs that start with "http" (which also covers https) can show the bar. For other
		// schemes the bar is left as it is, but the retry flag is still cleared.
		if (url != null && url.startsWith("http")) {
			if (!isHistoryUrl(url) || isRetring) {
				showProgressBar();
			}
		}
		isRetring = false;

	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtil.i(tag, "onPageFinished, nurl is " + url);
		// The bar is hidden only by page finish, by an error, or by an explicit dismiss, so a page
		// that never finishes leaves it showing.
		dismissProgressBar();

	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		LogUtil.i(tag, "onProgressChanged, newProgress is " + newProgress);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		LogUtil.i(tag, "onLoadResource, url is " + url);
	}

	@Override
	public boolean onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogUtil.w(tag, "onReceivedError, errorCode is " + errorCode
				+ " ,description is: " + description + " ,failingUrl is "
				+ failingUrl);
		dismissProgressBar();
		return false;
	}

	@Override
	public View getVideoLoadingProgressView() {
		return null;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	}

	@Override
	public void onHideCustomView() {
	}

	@Override
	public boolean onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		LogUtil.i(tag, "onDownloadStart, url is " + url);
		return false;
	}

	/**
	 * Public, so the hosting screen can drive the same bar that page loads and script actions use.
	 */
	public void showProgressBar() {
		progressBar.setVisibility(View.VISIBLE);
	}

	public void dismissProgressBar() {
		progressBar.setVisibility(View.GONE);
	}

	public ProgressBar getProgressBar() {
		return this.progressBar;
	}

	/**
	 * An inner class, so exec can reach the container's progress bar, browserCore and isRetring
	 * directly.
	 */
	public class NativeUI implements Components {

		@Override
		public void onDestroy() {

		}

		@Override
		public void init(Context mContext, BrowserCore mBrowserCore) {
		}

		/**
		 * Every known action returns an empty ComponentsResult, and an unknown action also falls
		 * through to an empty result. Only an exception produces ("Error", ""), and it is logged
		 * with the action name as the log tag.
		 */
		@Override
		public ComponentsResult exec(String action, String callBackId,
				String jsonArgs) {

			LogUtil.i(BrowserContainer.tag, "exec start, aciton is " + action
					+ " ,args is " + jsonArgs);
			try {

				if ("showProgressDialog".equals(action)) {
					showProgressBar();
					ComponentsResult mComponentsResult = new ComponentsResult();
					return mComponentsResult;
				} else if ("dismissProgressDialog".equals(action)) {
					dismissProgressBar();
					ComponentsResult mComponentsResult = new ComponentsResult();
					return mComponentsResult;
				} else if ("retry".equals(action)) {
					browserCore.reload();
					// The reloaded URL is already in history, so this flag is what makes the next
					// onPageStarted show the bar.
					isRetring = true;
					ComponentsResult mComponentsResult = new ComponentsResult();
					return mComponentsResult;
				}
			} catch (Exception e) {
				LogUtil.e(action, "exec error", e);
				return new ComponentsResult("Error", "");
			}
			return new ComponentsResult();
		}

	}

}
