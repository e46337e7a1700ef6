/*
 * Key-value storage plugin for the web layer, backed by a SharedPreferences file. Its name is read
 * from mPreferences under "cc_pref_name" and defaults to "cross_prefers". execute sends each of
 * five actions to a helper. Every helper looks up the file name again, so a change to that setting
 * takes effect on the next call. Writes go through an Editor and commit, so the result is known
 * before the callback runs: success on a true commit, and code 99999 with a message on false. Keys
 * for get and remove come as one comma-separated string.
 */
package com.iflytek.uaac.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.uniform.utils.JsonUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地存储插件
 * 
 */
public class PluginPrefer extends AbsPlugin{
    public static final String PLUGIN_NAME = "StoragePlugin";
    private static final String PREFER_KEY_NAME = "cc_pref_name";
    private static final String PREFER_DEFAULT_NAME = "cross_prefers";
    private static final String PARAM_KEY = "key";
    private static final String METHOD_ADD = "add";
    private static final String METHOD_GET = "get";
    private static final String METHOD_REMOVE = "remove";
    private static final String METHOD_REMOVE_ALL = "removeAll";
    private static final String METHOD_GET_ALL = "getAll";
    private static final String SEPERATOR =",";
	/**
	 * Returns false for any action that is not listed, so the caller knows this plugin did not
	 * handle it.
	 */
	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) throws JSONException {
    	//添加持久化数据
        if (METHOD_ADD.equals(action)) {
        	addPreferrence(args, callbackContext);
            return true;
        } else if (METHOD_GET.equals(action)) {
        	//获取持久化数据
        	getPreferrence(args, callbackContext);
        	return true;
        } else if (METHOD_REMOVE.equals(action)) {
        	//删除持久化数据
        	removePreferrence(args, callbackContext);
        	return true;
        } else if (METHOD_REMOVE_ALL.equals(action)) {
        	//清空数据
        	removeAllPreferrence(callbackContext);
        	return true;
        } else if (METHOD_GET_ALL.equals(action)) {
        	getAllPreferrence(callbackContext);
        	return true;
        }else {

            return false;
        }
	}
	/**
	 * 获取所有持久化数据
	 * @param callbackContext
	 */
	private void getAllPreferrence(CallbackContext callbackContext) throws JSONException {
		String sharedName = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
		SharedPreferences msp = activityInterface.getActivity().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		// Every stored entry is copied with its own type, so ints, booleans and strings come out
		// as JSON numbers, booleans and strings.
		Map<String, ?> kvs = msp.getAll();
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, ?> kv : kvs.entrySet()) {
			obj.put(kv.getKey(),  kv.getValue());
		}
		callbackContext.success(obj.toString());
	}
	/**
	 * 清除所有持久化数据
	 * @param callbackContext
	 */
	private void removeAllPreferrence(CallbackContext callbackContext) {
		String sharedName = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
		SharedPreferences msp = activityInterface.getActivity().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = msp.edit();
		ed.clear();
		// commit writes to disk synchronously and returns whether it worked. That boolean picks
		// which callback is used.
		if (ed.commit()) {
			callbackContext.success();
		} else {
			callbackContext.result(99999, new Object[]{"清空数据失败"});
		}
	}

	/**
	 * 移除指定持久化数据
	 * @param args
	 * @param callbackContext
	 */
	private void removePreferrence(String args, CallbackContext callbackContext) throws JSONException {
		JSONObject param = new JSONObject(args);
		// isNull is true both when "key" is missing and when it is JSON null. Either case is
		// reported as code 20004 with the name of the parameter.
		if (param.isNull(PARAM_KEY)) {
			callbackContext.result(20004, new Object[]{PARAM_KEY});
			return;
		}
		String key = param.getString(PARAM_KEY);
		
		
		String sharedName = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
		Context context = activityInterface.getActivity();
		SharedPreferences msp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = msp.edit();
		// For example, "a,,b" splits into "a", "", "b". The empty piece is skipped, so only a and
		// b are removed. Keys that do not exist are ignored by the editor.
		String[] keys = key.split(SEPERATOR);
		for (String entry : keys) {
			if (!TextUtils.isEmpty(entry)) {
				ed.remove(entry);
			}
		}
		if (ed.commit()) {
			callbackContext.success();
		} else {
			callbackContext.result(99999, new Object[]{"清除" + key +"失败"});
		}
	}
	/**
	 * 获取指定持久化数据
	 * @param args
	 * @param callbackContext
	 */
	@SuppressWarnings("unchecked")
	private void getPreferrence(String args, CallbackContext callbackContext) throws JSONException {
		JSONObject param = new JSONObject(args);
		if (param.isNull(PARAM_KEY)) {
			callbackContext.result(20004, new Object[]{PARAM_KEY});
			return;
		}
		String key = param.getString(PARAM_KEY);
		
		String sharedName = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
		Context context = activityInterface.getActivity();
		SharedPreferences msp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		// One snapshot of all entries is taken, and each requested key is looked up in it.
		Map<String, ?> kvs = msp.getAll();
		String[] keys = key.split(SEPERATOR);
		JSONObject obj = new JSONObject();
		for (String entry : keys) {
			if (!TextUtils.isEmpty(entry)) {
				// A key that is not stored gives null here, and JSONObject.put with a null value
				// removes the mapping. So missing keys are left out of the reply rather than sent
				// as null.
				obj.put(entry, kvs.get(entry));
			}
		}
		callbackContext.success(obj.toString());
	}
	/**
	 * 添加持久化数据
	 */
	private void addPreferrence(String args, CallbackContext callbackContext) throws JSONException{
		JSONObject param = new JSONObject(args);
		
		String sharedName = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
		SharedPreferences msp = activityInterface.getActivity().getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = msp.edit();
		// The whole args object is the data to store: each top-level key becomes a preference,
		// added to the same editor and saved by one commit.
		for (Iterator<String> iterator = param.keys(); iterator.hasNext();) {
			String entryKey = iterator.next();
			if (entryKey == null) {
				continue;
			}
			// org.json returns values as Integer, Long, Double, Boolean, String, or nested
			// JSONObject and JSONArray objects. Each one is sent to putPreferObject to pick its
			// storage type.
			Object entryValue = param.get(entryKey);
			putPreferObject(ed, entryKey, entryValue);
		}
		if (ed.commit()) {
			callbackContext.success();
		} else {
			callbackContext.result(99999, new Object[]{"持久化失败"});
		}
	}
	/**
	 * 存储持久化数据，针对int、string、long、boolean、float、double类型进行了处理，复杂数据仅使用String类型进行存储
	 * @param e
	 * @param entryKey
	 * @param entryValue
	 */
	private void putPreferObject(SharedPreferences.Editor e, String entryKey, Object entryValue) {
		@SuppressWarnings("rawtypes")
		Class claz = entryValue.getClass();
		// isAssignableFrom(int.class) is true only for the primitive class itself. A boxed value
		// from JSON has the class Integer.class, so the equals check is what matches it. The same
		// pattern holds for each branch below.
		if (claz.isAssignableFrom(int.class) || claz.equals(Integer.class)) {
			e.putInt(entryKey, (Integer)entryValue);
		} else if (claz.isAssignableFrom(String.class)) {
			e.putString(entryKey, (String)entryValue);
		} else if (claz.isAssignableFrom(long.class) || claz.equals(Long.class)) {
			e.putLong(entryKey, (Long)entryValue);
		} else if (claz.isAssignableFrom(boolean.class) || claz.equals(Boolean.class)) {
			e.putBoolean(entryKey, (Boolean)entryValue);
		} else if (claz.isAssignableFrom(float.class) || claz.equals(Float.class)) {
			e.putFloat(entryKey, (Float)entryValue);
		} else if (claz.isAssignableFrom(double.class) || claz.equals(Double.class)) {
			//SharePreference不支持存储Double，所以这里就损失了精度了
			UnicLog.w(PLUGIN_NAME, "Double is too long so we loss accuracy.");
			// The value goes through its string form into a float. For example, 3.14159265358979
			// is stored as about 3.1415927. JSON decimals such as 1.5 arrive as Double, so they
			// always take this path.
			e.putFloat(entryKey, Float.parseFloat(entryValue.toString()));
		} else {
			UnicLog.w("ceshi",JsonUtil.toJson(entryValue));
			// Nested objects, arrays and every other type are stored as their JSON text, so a
			// later get returns them as strings, not as structures.
			e.putString(entryKey, JsonUtil.toJson(entryValue));
		}
	}
}
