/*
 * Application subclass that sets up the hybrid runtime before any screen runs. Its static block
 * runs once, when the class loads and before onCreate: it configures UnicLog, adds a custom result
 * code, and registers the default and project plugins by name with ConfigParser. onCreate then
 * stores the live instance and calls initConfigure, which starts ServerAPI with the values from
 * Configure and then opens publish mode. Because registration happens at class load, every plugin
 * is known before openPublish runs. getString and setString hand key-value work to
 * PreferencesUtils, using this Application as the Context.
 */
package com.iflytek.uaac.application;

import android.app.Application;
import android.content.Context;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.mobilex.utils.PreferencesUtils;
import com.iflytek.uaac.Configure;
import com.iflytek.uaac.plugin.PluginPrefer;

/**
 * 跨平台基本实例Application，该组件用于工程的初始化工作.
 */
public class UaacApplication extends Application {
	private static final int CODE_DIVISOR_IS_ZERO = 0x3e8;
	
	private static final String TAG = "UaacApp";
	private static UaacApplication instance;
	public static Context context;
	public static String touchId = null;
	public static int tag = 0;
	/**
	 * Returns the object stored by onCreate. If it is called before onCreate has run, it builds a
	 * plain new instance instead.
	 */
	public static synchronized UaacApplication getInstance() {
		if (instance == null) {
			instance = new UaacApplication();
		}
		return instance;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		// Locks on the same class monitor as the synchronized static getInstance, so the two never
		// interleave their writes to instance.
		synchronized (UaacApplication.class) {
			instance = this;
		}

		initConfigure();
	}
	
	static {
		//设置UnicLog参数
		UnicLog.Builder builder = new UnicLog.Builder();
		// Logging is configured before any plugin registration, so that later setup code can
		// already log.
		builder.setCrashLogEnable(true)
		.setNativeEnableIfNotInit(true)
		.setDestPath("/sdcard/iflytek/cross/log/crash.log")
		.setWriteType(3)
		.setGlobalEnable(true);
		UnicLog.init(builder);
		
		// The built-in plugins are registered first, and the project's own plugins are added after
		// them under their bridge names.
		ConfigParser.registerDefaultPlugins();
		//添加返回码
		Result.add(CODE_DIVISOR_IS_ZERO, new Result.ResultMessage("divisor_is_zero", "divisor can not be zero"));
		//添加插件注册
		ConfigParser.registerPlugins("UccpWebPlugin", "com.iflytek.uaac.plugin.UccpWebPlugin");
		ConfigParser.registerPlugins("FileUploadPlugin", "com.iflytek.uaac.plugin.FileUploadPlugin");
		ConfigParser.registerPlugins("UccpWebInsidePlugin", "com.iflytek.uaac.plugin.UccpWebInsidePlugin");
		//本地存储插件
		ConfigParser.registerPlugins(PluginPrefer.PLUGIN_NAME, "com.iflytek.uaac.plugin.PluginPrefer");
	}
	/**
	 * 初始化配置
	 */
	private void initConfigure() {
		// ServerAPI must be set up before openPublish, because publish mode may depend on the
		// route URL and the encryption flag.
		ServerAPI.getInstance().init(this, 
				Configure.ROUTE_URL, 
				Configure.ROUTE_ENC);
		ConfigParser.openPublish(this);
	}

	/**
	 * 获取指定字符类型的声明周期变量
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 * @see PreferencesUtils#getString(Context, String, String)
	 */
	public String getString(String key, String defaultValue) {
		return PreferencesUtils.getString(this, key, defaultValue);
	}

	/**
	 * 设置生命周期变量信息
	 * 
	 * @param key
	 * @param value
	 * @see PreferencesUtils#putString(Context, String, String)
	 */
	public void setString(String key, String value) {
		PreferencesUtils.putString(this, key, value);
	}
}
