/*
 * Builds the framework's WebView on top of BrowserCore. The constructor runs init, which appends a
 * flag to the user agent, adjusts the plugin, viewport and over-scroll settings, installs a touch
 * listener, and creates a single BaseComponents and registers it under the key "BaseComponents".
 * The touch listener sets mHasTouch and takes focus. dispatchTouchEvent uses preTouchTime to drop
 * ACTION_UP events that follow each other too quickly, but only on three listed phone models.
 * destroy releases the BaseComponents after the superclass teardown, and onDestroy goes through
 * destroy before calling the superclass onDestroy.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;

import com.iflytek.mobileXCorebusiness.base.environment.Environment;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

/**
 * 框架基础WebView
 */
public class BaseWebView extends BrowserCore{

	/**
	 * 请求页面 - 页面开始加载
	 */
	private static final int FROM_PAGE_START = 0;

	/**
	 * 请求页面 - 页面加载中
	 */
	private static final int FROM_PAGE_PROGRESS = 1;

	/**
	 * 请求页面 - 页面加载完毕
	 */
	private static final int FROM_PAGE_FINISH = 2;
	
	/**
	 * 请求页面 - 对应信息流页面
	 */
	private static final int FROM_PAGE_CREATE = 3;
	
	/**
	 * 追加到UA中的框架标识
	 */
	public static final String IFLYTEK_UA_FLAG = "ifly_framework";
	
	/**
	 * 组件管理，目前仅支持加载一个组件
	 */
	private BaseComponents mBaseComponents = null;
	
	/**
	 * Kept for init, which passes it to BaseComponents and reads its ApplicationInfo.
	 */
	private Context context;

	/**
	 * 判断用户是否有与BaseWebView的交互
	 */
	protected boolean mHasTouch;
	
	//上一次触屏时间
	long preTouchTime = 0;

	/**
	 * The second superclass argument is always true here, and progressEnable is passed through
	 * unchanged.
	 */
	public BaseWebView(Context context, boolean progressEnable) {
		// 初始化WebView, 并且支持跨域操作
		super(context, true, progressEnable);
		// This assignment must come before init(). init hands the context to BaseComponents and
		// calls context.getApplicationInfo(), so swapping the two lines would leave the field null
		// at that point.
		this.context = context;
	
		init();
	}
	
	public BaseWebView(Context context){
		this(context, false);
	}


	public void init() {
		// 在UA尾部追加框架标识
		String ua = getSettings().getUserAgentString();
		// The flag is appended after a single space, so it is the last token of the user agent.
		// init is public, so calling it again would append the flag a second time.
		getSettings().setUserAgentString(ua + " " + IFLYTEK_UA_FLAG);
		//关闭插件
		if (Environment.getOSVersionCode() >= 8) {
			getSettings().setPluginState(WebSettings.PluginState.OFF);
		}
		
		// Wide viewport and overview mode are enabled only when the OS version code is above 10
		// and the model is neither of the two excluded ones. On those two models the defaults
		// stay.
		if (!"ME865".equals(Environment.getPhoneModel()) &&!"U705T".equals(Environment.getPhoneModel())&& Environment.getOSVersionCode() > 10) {
			getSettings().setUseWideViewPort(true);
			getSettings().setLoadWithOverviewMode(true);
		}

		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					mHasTouch = true;
					// Focus is requested only when the view does not already have it. Any
					// exception is swallowed, and the listener still returns false so the WebView
					// processes the touch.
					if (!hasFocus()) {
						// 优先抢夺焦点
						requestFocus();
					}
				} catch (Exception e) {
					// do nothing
				}
				// 返回false，不拦截触摸事件
				return false;
			}
		});

		// Despite the method's name, this turns over-scroll off by setting OVER_SCROLL_NEVER.
		enableOverScrollMode();

		// The components instance gets this view and the same context, and it is then registered
		// with the core. Because this happens during construction, setLocateMode and destroy can
		// rely on mBaseComponents being set.
		mBaseComponents = new BaseComponents(context, this);
		mBaseComponents.initComponents(context, this);
		registerComponents("BaseComponents", mBaseComponents);

		//可调试版本开启web内容调试功能
		if (Build.VERSION.SDK_INT >= 19
				&& (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			// Web content debugging is switched on only when both conditions hold: API level 19 or
			// higher, and an application built with the debuggable flag.
			setWebContentsDebuggingEnabled(true);
		}
	}
	
	public void setLocateMode(int locateMode){
		// No null check is needed because init, which runs from the constructor, always assigns
		// mBaseComponents.
		mBaseComponents.setLocateMode(locateMode);
	}
	
	/**
	 * 设置缩放模式
	 * @param isZoom
	 */
	public void setZoomMode(boolean isZoom){
		// Enabling zoom also sets the default zoom density to FAR. Disabling zoom leaves the
		// default zoom as it is.
		if(isZoom){
			getSettings().setSupportZoom(true);
			getSettings().setBuiltInZoomControls(true);
			getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); 
		}else{
			getSettings().setSupportZoom(false);
			getSettings().setBuiltInZoomControls(false);
		}
	}
	
	/**
	 * 关闭过度滚动效果
	 */
	private void enableOverScrollMode() {
		if (Build.VERSION.SDK_INT >= 9) {
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
	}

	/**
	 * 在部分机型上忽略间隔过短的连续抬起事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// preTouchTime starts at 0, so the first ACTION_UP always passes. Example with a 500 ms
		// jump-tap timeout: ups at 1000 and 1300 ms mean the second is consumed (true is returned
		// and the WebView never sees it). A third up at 1900 ms passes, because the interval is
		// 600 ms. preTouchTime is updated on both branches, so a steady burst of fast ups keeps
		// being dropped.
		if(Environment.getPhoneModel().equals("G620-L75")||Environment.getPhoneModel().equals("HUAWEI G660-L075")||Environment.getPhoneModel().equals("HUAWEI G730-L075")){
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				long currentTouchTime = System.currentTimeMillis();
				long interval = currentTouchTime - preTouchTime;
				if (interval <= ViewConfiguration.getJumpTapTimeout()) {
					preTouchTime = currentTouchTime;
					return true;
				} else {
					preTouchTime = currentTouchTime;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 系统版本15及以上时不处理焦点变化
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// When the OS version code is 15 or higher, the superclass focus handling is skipped
		// completely.
		if (Environment.getOSVersionCode() >= 15) {
			return;
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	/**
	 * 用户是否触摸过页面
	 * 
	 * @return
	 */
	public boolean isHasTouch() {
		return mHasTouch;
	}

	/**
	 * 页面销毁逻辑
	 */
	@Override
	public void destroy() {
		// The superclass teardown runs first, and the components are released only after it.
		super.destroy();

		if (mBaseComponents != null) {
			mBaseComponents.release();
		}
	}

	/**
	 * 页面销毁
	 */
	@Override
	public void onDestroy() {
		// 销毁
		destroy();
		// destroy() is called first, then the superclass onDestroy.
		super.onDestroy();
	}
}
