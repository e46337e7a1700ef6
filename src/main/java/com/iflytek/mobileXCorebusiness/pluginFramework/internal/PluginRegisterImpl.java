/*
 * Keeps a list of state observers for each plugin id and delivers enable and disable events to the
 * observers registered for that id. A single process-wide instance is created lazily through the
 * holder class. All access to the observer map is synchronized on mStateLockObj. Callbacks run on
 * the notifying thread while that lock is held, and they iterate over a copy of the list.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginRegistManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: PluginRegisterImpl
 * @Description: 插件状态监控
 *
 */
final class PluginRegisterImpl implements IPluginRegistManager {
	private static final String TAG = "PluginRegisterImpl";
	private Object mStateLockObj = new Object();
	/**
	 * Maps a plugin id to its observers; a list is created on first registration and stays in the
	 * map, possibly empty, after its observers unregister.
	 */
	private HashMap<String, ArrayList<PluginStateObserver>> mPluginStateArray = null;
	
	private PluginRegisterImpl () {
		mPluginStateArray = new HashMap<String, ArrayList<PluginStateObserver>>();
	}
	
	protected static PluginRegisterImpl getInstance () {
		return SingletionHolder.mInstance;
	}
	
	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
	 * initialization ensures it is created once even under concurrent calls.
	 */
	private static class SingletionHolder {
		static PluginRegisterImpl mInstance = new PluginRegisterImpl(); 
	}	
	
	/**
	 * @Title: registPluginStateObserver
	 * @Description: 注册插件状态监听器
	 * @param pluginType 插件id
	 * @param observer 监听器对象
	 * @return 注册成功标志
	 * @throws
	 */
	@Override
	public boolean registPluginStateObserver(String pluginType,
			PluginStateObserver observer) {
		boolean result = false;
		if (observer == null) {
			Logging.i(TAG, "registPluginStateObserver | listener is null");
			return result;
		}
		Logging.d(TAG, "registPluginStateObserver | type = " + pluginType);
		// Creating the list and adding the observer happen under one lock, so two concurrent first
		// registrations for an id cannot each create their own list.
		synchronized (mStateLockObj) {
			ArrayList<PluginStateObserver> stateListeners = mPluginStateArray.get(pluginType);
			if (stateListeners == null) {
				stateListeners = new ArrayList<PluginStateObserver>();
				mPluginStateArray.put(pluginType, stateListeners);
			}
			// Duplicates, as judged by the observer's equals, are rejected: registering the same
			// observer twice for one id returns false the second time.
			if (stateListeners != null && !stateListeners.contains(observer)) {
				stateListeners.add(observer);
				result = true;
			}
		}
		return result;
	}

	/**
	 * @Title: unRegistPluginStateObserver
	 * @Description: 取消注册插件状态监听器
	 * @param pluginType 插件id
	 * @param observer 监听器对象
	 * @return
	 * @throws
	 */
	@Override
	public boolean unRegistPluginStateObserver(
			String pluginType, PluginStateObserver observer) {
		boolean result = false;
		if (observer == null) {
			Logging.i(TAG, "unRegistPluginStateObserver | listener is null");
			return result;
		}
		Logging.d(TAG, "unRegistPluginStateObserver | type = " + pluginType);
		synchronized (mStateLockObj) {
			ArrayList<PluginStateObserver> stateListeners = mPluginStateArray.get(pluginType);
			// Returns false when the id has no list or the observer is not in it; at most one copy
			// can be present because registration rejects duplicates.
			if (stateListeners != null && stateListeners.contains(observer)) {
				stateListeners.remove(observer);
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * @Title: notifyPluginEnableChanged
	 * @Description: 通知指定插件启用
	 * @param @param pluginType 插件id
	 * @param @param plugin 插件对象
	 * @param @param cause 启用原因
	 * @throws
	 */
	protected void notifyPluginEnableChanged (String pluginType, IPlugin plugin, int cause) {
		synchronized (mStateLockObj) {
			if (mPluginStateArray.size() > 0) {
				ArrayList<PluginStateObserver> stateListeners = 
						mPluginStateArray.get(pluginType);
				if (stateListeners != null && stateListeners.size() > 0) {
					// Iterating a copy lets an observer register or unregister inside its callback
					// without a ConcurrentModificationException; this works on the same thread
					// because the monitor is reentrant, while other threads wait until every
					// callback returns.
					for (PluginStateObserver observer : new ArrayList<PluginStateObserver>(stateListeners)) {
						observer.onPluginEnabled(plugin, cause);
					}
				}
			}
		}
	}
	/**
	 * @Title: notiflyPluginDisableChanged
	 * @Description: 通知指定插件禁用
	 * @param @param pluginType 插件id
	 * @param @param plugin 插件对象
	 * @param @param cause 禁用原因
	 * @throws
	 */
	protected void notiflyPluginDisableChanged (String pluginType, IPlugin plugin, int cause) {
		synchronized (mStateLockObj) {
			if (mPluginStateArray.size() > 0) {
				ArrayList<PluginStateObserver> stateListeners = 
						mPluginStateArray.get(pluginType);
				if (stateListeners != null && stateListeners.size() > 0) {
					// Follows the same delivery rules as notifyPluginEnableChanged but calls
					// onPluginDisabled.
					for (PluginStateObserver observer : new ArrayList<PluginStateObserver>(stateListeners)) {
						observer.onPluginDisabled(plugin, cause);
					}
				}
			}
		}
	}
}
