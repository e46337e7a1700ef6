/*
 * Keeps an in-memory cache of plugins keyed by plugin id, plus a separate record of deleted
 * plugins that maps an id to the version noted when it was deleted. Both maps are only read or
 * written inside blocks synchronized on mPoolLock, so callers on different threads see consistent
 * state. Adding and updating both replace any entry with the same id. The list getters build new
 * ArrayLists under the lock, so callers can iterate them without holding it. Lookups return null,
 * -1, 0 or false instead of throwing when an entry is absent.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.internal;

import com.iflytek.mobileXCorebusiness.base.log.Logging;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginSummary;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginInfo;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: PluginPool
 * @Description: 插件缓存池，维护插件缓存情况
 *
 */
final class PluginPool {
	private static final String TAG = "PluginPool";
	/**
	 * A single monitor guards both mPluginMap and mDeletePluginMap, so a cache change and a
	 * deleted-record change never interleave.
	 */
	private Object mPoolLock = new Object(); // 缓存池同步对象
	/**
	 * Keyed by IPlugin.getPluginId(), so at most one plugin is held per id.
	 */
	private HashMap<String, IPlugin> mPluginMap = new HashMap<String, IPlugin>(); // 缓存集合
	/**
	 * Maps a plugin id to the version recorded when it was marked deleted; containDeletedPlugin
	 * treats a stored version of 0 as not deleted.
	 */
	private HashMap<String, Integer> mDeletePluginMap = new HashMap<String, Integer>(); // 删除插件信息集合
	
	protected PluginPool () {
		
	}
	
	/**
	 * @Title: addPlugin
	 * @Description: 添加插件缓存信息
	 * @param @param plugin 插件引用
	 * @param @return 添加成功标志
	 * @throws
	 */
	protected boolean addPlugin (IPlugin plugin) {
		boolean result = false;
		if (plugin == null) {
			Logging.i(TAG, "addPlugin plugin is null");
			return result;
		}
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				String type = plugin.getPluginId();
				// An existing entry under the same id is replaced, so adding a newer instance for
				// id "x" drops the old one and still returns true; the same happens in
				// updatePlugin.
				IPlugin tempPlugin = mPluginMap.get(type);
				if (tempPlugin != null) {
					Logging.i(TAG, "addPlugin plugin is exist");
					mPluginMap.remove(type);
				}
				mPluginMap.put(type, plugin);
				result = true;
			} 
		}
		return result;
	}
	
	/**
	 * @Title: removePlugin
	 * @Description: 移除插件
	 * @param @param plugin
	 * @param @return true-成功
	 * @throws
	 */
	protected boolean removePlugin (IPlugin plugin) {
		boolean result = false;
		if (plugin == null) {
			Logging.i(TAG, "removePlugin plugin is null");
			return result;
		}
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				// Removal is by id, so any instance with the same getPluginId() removes the cached
				// one; an absent id is logged and gives false.
				String type = plugin.getPluginId();
				IPlugin tempPlugin = mPluginMap.get(type);
				if (tempPlugin != null) {
					mPluginMap.remove(type);
					result = true;
				} else {
					Logging.i(TAG, "removePlugin plugin not exist");
				}
			} 
		}
		return result;
	}
	
	/**
	 * @Title: updatePlugin
	 * @Description: 更新插件信息
	 * @param @param plugin
	 * @param @return
	 * @throws
	 */
	protected boolean updatePlugin (IPlugin plugin) {
		boolean result = false;
		if (plugin == null) {
			Logging.i(TAG, "updatePlugin plugin is null");
			return result;
		}
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				String type = plugin.getPluginId();
				IPlugin tempPlugin = mPluginMap.get(type);
				// Inserts when the id is absent and replaces when present, returning true in both
				// cases, which is the same outcome as addPlugin.
				if (tempPlugin != null) {
					mPluginMap.remove(type);
				} 
				mPluginMap.put(type, plugin);
				result = true;
			} 
		} 
		return result;
	}
	
	/**
	 * @Title: addDeletedPlugin
	 * @Description: 添加已删除的插件信息
	 * @param @param plugin
	 * @throws
	 */
	protected void addDeletedPlugin (IPlugin plugin) {
		if (plugin == null) {
			Logging.i(TAG, "addDeletedPlugin plugin is null");
			return;
		}
		synchronized (mPoolLock) {
			String pluginId = plugin.getPluginId();
			// Only the first deletion is recorded: if pluginId already has an entry, the stored
			// version is kept and this plugin's version is ignored.
			if (mDeletePluginMap.get(pluginId) == null) {
				int pluginVersion = plugin.getPluginVersion();
				mDeletePluginMap.put(pluginId, pluginVersion);
			}
		}
	}
	
	protected void removeDeletedPlugin (IPlugin plugin) {
		if (plugin == null) {
			Logging.i(TAG, "removeDeletedPlugin plugin is null");
			return;
		}
		synchronized (mPoolLock) {
			// Clears the deleted record for this plugin's id; an id without a record is ignored.
			String pluginId = plugin.getPluginId();
			if (mDeletePluginMap.get(pluginId) != null) {
				mDeletePluginMap.remove(pluginId);
			}
		}
	}
	
	/**
	 * @Title: containDeletedPlugin
	 * @Description: 该插件是否在删除列表中
	 * @param @param pluginId 插件id
	 * @throws
	 */
	protected boolean containDeletedPlugin (String pluginId) {
		synchronized (mPoolLock) {
			Integer version = mDeletePluginMap.get(pluginId);
			// Presence alone is not enough: a plugin whose getPluginVersion() returned 0 when it
			// was marked deleted is reported as not deleted.
			if (version == null || version == 0) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	protected int getDeletedPluginVersion (String pluginId) {
		synchronized (mPoolLock) {
			// Returns the recorded version, or 0 when the id has no record; this is the same 0
			// that containDeletedPlugin reads as not deleted.
			if (mDeletePluginMap.get(pluginId) != null) {
				return mDeletePluginMap.get(pluginId);
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * @Title: getPlugin
	 * @Description: 获取插件对象
	 * @param @param type 插件id
	 * @param @return
	 * @throws
	 */
	protected IPlugin getPlugin (String type) {
		Logging.d(TAG, "getPlugin type = " + type);
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				// Returns the cached instance itself, or null when nothing is stored under that
				// id.
				return mPluginMap.get(type);
			} else {
				return null;
			}
		}
	}
	/**
	 * @Title: getCachePluginVersion
	 * @Description: 获取该插件缓存版本
	 * @param @param pluginId
	 * @param @return
	 * @throws
	 */
	protected int getCachePluginVersion (String pluginId) {
		Logging.d(TAG, "getCachePluginVersion type = " + pluginId);
		// Stays -1 when the id is not cached or when the plugin's info or summary is null, so -1
		// means no cached version.
		int version = -1;
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				IPlugin plugin = mPluginMap.get(pluginId);
				if (plugin != null) {
					IPluginInfo info = plugin.getPluginInfo();
					if (info != null) {
						PluginSummary summary = info.getPluginSummary();
						if (summary != null) {
							version = summary.getVersion();
						}
					}
				}
			} 
		}
		return version;
	}
	/**
	 * 
	* @Title: getPluginCache
	* @Description: 获得插件列表的复制，调用方可在锁外遍历返回的插件列表
	* @param @return
	* @throws
	 */
	protected ArrayList<IPlugin> getPluginCache () {
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				// The list is filled under the lock, so the caller can iterate it after release
				// while other threads change the map; it holds references to the cached plugin
				// objects, and null values are skipped.
				ArrayList<IPlugin> pluginArray = new ArrayList<IPlugin>();
				Set<Map.Entry<String, IPlugin>> sets = mPluginMap.entrySet(); 
				if (sets != null) {
					for(Map.Entry<String, IPlugin> entry : sets) {  
						IPlugin pluginEntry = entry.getValue(); 
						if (pluginEntry != null) {
							pluginArray.add(pluginEntry);
						}
					}
				}
				return pluginArray;
			} else {
				return null;
			}
		}
	}
	/**
	 * 
	* @Title: getEnabledPluginCache
 	* @Description: 获得可用插件列表的复制，过滤掉状态为4和2的插件，调用方可在锁外遍历返回的插件列表
 	* @param @return
 	* @throws
	 */
	protected ArrayList<IPlugin> getEnabledPluginCache () {
		synchronized (mPoolLock) {
			boolean dateCheck = checkArray();
			if (dateCheck) {
				ArrayList<IPlugin> pluginArray = new ArrayList<IPlugin>();
				Set sets = mPluginMap.entrySet(); 
				if (sets != null) {
					for(Iterator it= sets.iterator();it.hasNext();) {  
						Map.Entry entry=(Map.Entry)it.next();  
						IPlugin pluginEntry = (IPlugin) entry.getValue(); 
						// A plugin is kept only if it has a non-null bundle whose state is neither
						// 4 nor 2; plugins without a bundle are also left out.
						if (pluginEntry != null) {
							IPluginBundle bundle = pluginEntry.getPluginBundle();
							if (bundle != null) {
								int state = bundle.getPluginState();
								if (state != 4 && state != 2) {
									pluginArray.add(pluginEntry);
								}
							}
						}
					} 
				}
				return pluginArray;
			} else {
				return null;
			}
		}
	}
	
	/**
	 * @Title: isExist
	 * @Description: 判断插件是否在缓存池中
	 * @param @param type
	 * @param @return
	 * @throws
	 */
	protected boolean isExist (String type) {
		synchronized (mPoolLock) {
			Logging.d(TAG, "isExist type = " + type);
			boolean dateCheck = checkArray();
			if (dateCheck) {
				// Returns true only when a non-null plugin is stored under the id; every call is
				// logged at debug level.
				if (mPluginMap.get(type) != null) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}
	
	protected boolean isExist (IPlugin plugin) {
		boolean result = false;
		if (plugin == null) {
			Logging.i(TAG, "isExist plugin is null");
			return result;
		}
		// Looks up by the id in the plugin's summary, not by getPluginId(), which addPlugin and
		// removePlugin use as the key; returns false when the info or the summary is null.
		IPluginInfo info = plugin.getPluginInfo();
		if (info != null) {
			PluginSummary summary = info.getPluginSummary();
			if (summary != null) {
				String id = summary.getId();
				result = isExist (id);
			}
		}
		return result;
	}
	
	/**
	 * Reports whether mPluginMap is non-null; callers return false, null or -1 when it is not.
	 */
	private boolean checkArray () {
		if (mPluginMap != null) {
			return true;
		} else {
			return false;
		}
	}
}
