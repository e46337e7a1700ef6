/*
 * Lets web code store and read key-value data in Android SharedPreferences. execute dispatches the
 * add, get, remove, removeAll and getAll actions. Each handler first reads the preferences file
 * name from mPreferences under cc_pref_name, falling back to cross_prefers, so all actions share
 * one file. Arguments arrive as a JSON string, and results go back through the CallbackContext as
 * success, or as result with a numeric code and a message.
 */
package com.iflytek.mobilex.hybrid.prefer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginPrefer extends AbsPlugin {
    public static final String PLUGIN_NAME = "StoragePlugin";
    private static final String PREFER_KEY_NAME = "cc_pref_name";
    private static final String PREFER_DEFAULT_NAME = "cross_prefers";
    /**
     * Hides the inherited constant of the same comma value; keys passed to get and remove are
     * split on it.
     */
    private static final String SEPERATOR = ",";
    private static final String PARAM_KEY = "key";
    private static final String METHOD_ADD = "add";
    private static final String METHOD_GET = "get";
    private static final String METHOD_REMOVE = "remove";
    private static final String METHOD_REMOVE_ALL = "removeAll";
    private static final String METHOD_GET_ALL = "getAll";

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        if (METHOD_ADD.equals(action)) {
            addPreferrence(rawArgs, callbackContext);
            return true;
        } else if (METHOD_GET.equals(action)) {
            getPreferrence(rawArgs, callbackContext);
            return true;
        } else if (METHOD_REMOVE.equals(action)) {
            removePreferrence(rawArgs, callbackContext);
            return true;
        } else if (METHOD_REMOVE_ALL.equals(action)) {
            removeAllPreferrence(callbackContext);
            return true;
        } else if (METHOD_GET_ALL.equals(action)) {
            getAllPreferrence(callbackContext);
            return true;
        }
        // Unknown actions return false so the caller knows this plugin did not handle them.
        return false;
    }

    /**
     * Copies every stored entry into one JSON object, e.g. name="a" and count=3 give
     * {"name":"a","count":3}.
     */
    private void getAllPreferrence(CallbackContext callbackContext) throws JSONException {
        String prefername = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
        SharedPreferences prefers = activityInterface.getActivity().getSharedPreferences(prefername, Context.MODE_PRIVATE);
        Map<String, ?> allPrefers = prefers.getAll();
        JSONObject obj = new JSONObject();
        for(Map.Entry<String, ?> entry : allPrefers.entrySet()) {
            obj.put(entry.getKey(), entry.getValue());
        }
        callbackContext.success(obj.toString());
    }

    private void removeAllPreferrence(CallbackContext callbackContext) {
        String prefername = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
        SharedPreferences.Editor editor = activityInterface.getActivity().getSharedPreferences(prefername, Context.MODE_PRIVATE).edit();
        // clear followed by commit empties the whole file; commit writes synchronously, and its
        // boolean chooses between success and the failure result.
        editor.clear();
        if (editor.commit()) {
            callbackContext.success();
        }else {
            callbackContext.result(99999, new Object[]{"清空数据失败"});
        }
    }

    private void removePreferrence(String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONObject param = new JSONObject(rawArgs);
        // A missing key, or one set to JSON null, ends early with code 20004 and the parameter
        // name, before any preferences are opened.
        if (param.isNull(PARAM_KEY)) {
            callbackContext.result(20004, new Object[] { PARAM_KEY });
            return;
        }
        String keys = param.getString(PARAM_KEY);
        String prefername = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
        Context context = activityInterface.getActivity();
        SharedPreferences.Editor editor = context.getSharedPreferences(prefername, Context.MODE_PRIVATE).edit();
        // For the key "a,,b" the split gives "a", "", "b"; the empty part is skipped, so only a
        // and b are removed. All removals share one editor and one commit.
        String [] key = keys.split(SEPERATOR);
        for (String partkey : key) {
            if (!TextUtils.isEmpty(partkey)) {
                editor.remove(partkey);
            }
        }
        if (editor.commit()) {
            callbackContext.success();
        }else {
            callbackContext.result(99999, new Object[]{"清除" + keys + "失败"});
        }
    }

    private void getPreferrence(String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONObject param = new JSONObject(rawArgs);
        if (param.isNull(PARAM_KEY)) {
            callbackContext.result(20004, new Object[] { PARAM_KEY });
            return;
        }
        String keys = param.getString(PARAM_KEY);
        String prefername = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
        Context context = activityInterface.getActivity();
        SharedPreferences prefers = context.getSharedPreferences(prefername, Context.MODE_PRIVATE);
        // Reading the full map lets values of any stored type be returned without knowing the type
        // in advance.
        Map<String, ?> allPrefers = prefers.getAll();
        String [] key = keys.split(SEPERATOR);
        JSONObject info = new JSONObject();
        for (String partkey : key) {
            if (!TextUtils.isEmpty(partkey)) {
                // A key that is not stored maps to null, and org.json's put with a null value
                // removes the entry. So absent keys are left out of the response: for "a,zz" with
                // only a stored, the result holds a alone.
                info.put(partkey, allPrefers.get(partkey));
            }
        }
        callbackContext.success(info.toString());
    }

    private void addPreferrence(String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONObject param = new JSONObject(rawArgs);

        String prefername = mPreferences.getString(PREFER_KEY_NAME, PREFER_DEFAULT_NAME);
        SharedPreferences.Editor editor = activityInterface.getActivity().getSharedPreferences(prefername, Context.MODE_PRIVATE).edit();
        // Each top-level property of the JSON argument becomes one preference, e.g.
        // {"n":1,"s":"x"} stores int n=1 and string s="x". All of them are written in one commit.
        for(Iterator<String> iterator = param.keys(); iterator.hasNext();){
            String key = iterator.next();
            if (key == null) {
                continue;
            }
            Object value = param.get(key);
            putPreferObject(editor, key, value);
        }
        if (editor.commit()) {
            callbackContext.success();
        }else {
            callbackContext.result(99999, new Object[]{"持久化失败"});
        }
    }

    /**
     * Chooses the editor method from the value's runtime class. Values that match no branch, such
     * as nested JSON objects, arrays or JSONObject.NULL, are not written, and they do not stop the
     * other keys from being committed.
     */
    private void putPreferObject(SharedPreferences.Editor editor, String key, Object value) {
        Class<?> clazz = value.getClass();
        if (clazz.isAssignableFrom(int.class) || clazz.equals(Integer.class)) {
            editor.putInt(key, (int) value);
        } else if (clazz.isAssignableFrom(String.class)) {
            editor.putString(key, (String) value);
        } else if (clazz.isAssignableFrom(long.class) || clazz.equals(Long.class)) {
            editor.putLong(key, (Long) value);
        } else if (clazz.isAssignableFrom(boolean.class) || clazz.equals(Boolean.class)) {
            editor.putBoolean(key, (boolean) value);
        } else if (clazz.isAssignableFrom(float.class) || clazz.equals(Float.class)) {
            editor.putFloat(key, (Float) value);
        } else if (clazz.isAssignableFrom(double.class) || clazz.equals(Double.class)) {
            UnicLog.w(PLUGIN_NAME, "Double is too long so we loss accuracy.");
            // The value is parsed from its text into a float, so 0.123456789 is kept only to float
            // precision.
            editor.putFloat(key, Float.parseFloat(value.toString()));
        }
    }
}
