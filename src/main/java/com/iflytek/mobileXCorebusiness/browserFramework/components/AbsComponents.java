/*
 * Base class for bridge components that H5 pages call into. The final init delegates to
 * initComponents, which stores the context and the core, creates a ComponentHandler and then calls
 * the subclass's onInit. The final exec rejects an empty action, parses the argument text as a
 * JSON array and passes it to onExec; any exception is logged and turned into a null result.
 * Subclasses use the protected getters for the shared context, core and handler. Messages posted
 * with sendHandlerMessage arrive in onHandleMessage, and parseJsCallback builds JavaScript call
 * strings.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组件抽象类，用于初始化和关联WebView，是调用H5与Native交互的桥梁
 */
public abstract class AbsComponents implements Components {
	
	private static final String TAG = "Business_Components";
	
	/** 通用Json Str OK */
	protected static final String OK = JSONObject.quote("OK");
	
	/** 通用Json Str Error */
	protected static final String ERROR = JSONObject.quote("Error");

	/** 通用Json Str Empty */
	protected static final String EMPTY = JSONObject.quote(null);

	/** 组件Context上下文 */
	private Context mContext;
	
	/** 组件对应WebView */
	private BrowserCore mBrowserCore;

	/** 对应组件的Handler */
	private ComponentHandler mHandler;
	
	/**
	 * 组件初始化通过initComponents完成（ComponentsManager创建组件时调用本方法）
	 * @param context
	 * @param webView
	 * @see Components#init(Context, BrowserCore)
	 */
	@Override
	public final void init(Context context, BrowserCore webView) {
		initComponents(context, webView);
	}

	/**
	 * 组件初始化方法，使用该方法绑定H5关联组件
	 * @param context
	 * @param browserCore
	 */
	public void initComponents(Context context, BrowserCore browserCore) {
		// A null context does not overwrite an earlier one. onInit receives mContext, not the
		// argument.
		if (context != null) {
			mContext = context;
		}
		mBrowserCore = browserCore;

		// Each call creates a new Handler bound to the calling thread's Looper, so this method
		// must run on a thread that has a Looper. Handled messages are processed on that thread.
		mHandler = new ComponentHandler();

		// onInit runs last, so the getters already return the new context, core and handler inside
		// it.
		onInit(mContext, browserCore);
	};
	
	/**
	 * 解析参数并交由onExec处理
	 */
	@Override
	public final ComponentsResult exec(String action, String callBackMethod, String jsonArgs) {

		// A null or empty action returns null. ComponentsManager turns a null result into an error
		// JSON when no callback is given.
		if (TextUtils.isEmpty(action)) {
			LogUtil.i(TAG, "exec action is empty");
			return null;
		}

		JSONArray args;
		try {

			// jsonArgs must be JSON array text, such as "[1,\"a\"]". Null, object text or
			// malformed text throws, and the catch below turns that into a null result.
			args = new JSONArray(jsonArgs);
			// 下级回调，处理完成通知后调用js
			return onExec(action, callBackMethod, args);
		} catch (Exception e) {
			// This catch also covers exceptions thrown by the subclass's onExec.
			LogUtil.e(TAG, "errorMsg:" + e.getMessage(),	e);
		}

		return null;
	}
	
	/**
	 * 组件抽象方法，由子类具体实现该方法以初始化Components所必须的资源，例如H5绑定组件关系
	 * @param context 组件上下文对象
	 * @param browserCore 组件关联WebView
	 */
	protected abstract void onInit(Context context, BrowserCore browserCore);

	/**
	 * 组件抽象方法，由子类实现该方法按照jsonArgs去调用对应组件方法，实现业务逻辑
	 * @param action	调用的action
	 * @param callBackMethod	js回调方法名
	 * @param jsonArgs	调用的参数
	 * @return			调用结果，包括状态码及返回结果
	 * @throws Exception
	 */
	protected abstract ComponentsResult onExec(String action, String callBackMethod,
			JSONArray jsonArgs) throws Exception;

	/**
	 * 移除组件时调用，空实现
	 * @see Components#onDestroy()
	 */
	@Override
	public final void onDestroy() {

	}

	// --------------------------------------------------------------
	// 常用方法 START
	// ---------------------------------------------------------------

	/**
	 * 获取组件对应的Context，用于添加到Intent中或者其他操作
	 * @return 组件Context上下文
	 */
	protected Context getContext() {
		return mContext;
	}

	/**
	 * 获取组件对应的WebView对象，用于和H5交互
	 * @return 组件对应WebView
	 */
	protected BrowserCore getBrowserCore() {
		return mBrowserCore;
	}

	/**
	 * 获取组件对应到Handler对象，可用于组件和Activity中间运输数据
	 * @return 组件对应ComponentHandler调用
	 */
	protected ComponentHandler getComponentHandler() {
		return mHandler;
	}

	/**
	 * 发送组件Handler，事件通知，具体业务在子类中重写onHandleMessage处理
	 * @param what 事件通知code，比如操作成功、失败等
	 * @param object 组件交互所需的对象，比如录音文件、Activity对象等等
	 */
	protected void sendHandlerMessage(int what, Object object) {
		// Does nothing before initComponents has created the handler.
		if(mHandler != null) {
			Message message = mHandler.obtainMessage();
			message.what = what;
			message.obj = object;
			// The message is delivered asynchronously to onHandleMessage on the handler's thread.
			mHandler.sendMessage(message);
		}
	}

	/**
	 *
	 * return string like "jsMethod('params')"
	 */
	protected String parseJsCallback(String jsMethod, String params){
		// A null or empty jsMethod gives null instead of a call string.
		if(TextUtils.isEmpty(jsMethod)) {
			LogUtil.i(TAG, "parseJsCallback jsMethod is empty");
			return null;
		}

		// params is inserted verbatim between single quotes. For example, ("cb", "x") gives
		// "cb('x')", and an empty or null params gives "cb('')".
		StringBuilder stringBuilder = new StringBuilder(jsMethod);
		stringBuilder.append("(").append("'");
		if(!TextUtils.isEmpty(params)) {
			stringBuilder.append(params);
		}
		stringBuilder.append("')");

		return stringBuilder.toString();
	}
	// --------------------------------------------------------------
	// 常用方法 END
	// ---------------------------------------------------------------

	private class ComponentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Forwards the message to the overridable hook after the base Handler processing.
			onHandleMessage(msg);
		}
	}

	/**
	 * 组件Handler，用于处理与Activity中间需要进行消息传递的操作
	 * @param msg
	 */
	protected void onHandleMessage(Message msg) {
		
	}
}
