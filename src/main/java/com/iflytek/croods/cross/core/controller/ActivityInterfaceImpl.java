package com.iflytek.croods.cross.core.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The activity side of the plugins: it remembers which plugin started an activity or asked for a
 * permission and hands the result to that plugin. Permissions go through the framework
 * Activity.requestPermissions, which takes the plugins' large request codes.
 */
public class ActivityInterfaceImpl implements ActivityInterface {

    private static final String KEY_SERVICE = "callbackService";
    private static final String KEY_CODE = "callbackRequestCode";

    protected final Activity activity;
    private final ExecutorService threadPool = Executors.newCachedThreadPool();
    private final Map<Integer, AbsPlugin> resultCallbacks = new HashMap<Integer, AbsPlugin>();
    private final Map<Integer, AbsPlugin> permissionCallbacks = new HashMap<Integer, AbsPlugin>();
    private int activityResultRequestCode = -1;
    private Bundle savedCallback;

    public ActivityInterfaceImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    @Override
    public void startActivityForResult(AbsPlugin plugin, Intent intent, int requestCode) {
        resultCallbacks.put(requestCode, plugin);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Records the request code of the activity started last (kept across a restart). */
    public void setActivityResultRequestCode(int requestCode) {
        activityResultRequestCode = requestCode;
    }

    public boolean hasResultCallback() {
        return !resultCallbacks.isEmpty();
    }

    /** Returns whether a plugin took the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        AbsPlugin plugin = resultCallbacks.remove(requestCode);
        if (plugin == null) {
            return false;
        }
        plugin.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    @Override
    public boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void requestPermission(AbsPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(AbsPlugin plugin, int requestCode, String[] permissions) {
        permissionCallbacks.put(requestCode, plugin);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        } else {
            // Granted at install time.
            onRequestPermissionResult(requestCode, permissions, new int[permissions.length]);
        }
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        AbsPlugin plugin = permissionCallbacks.remove(requestCode);
        if (plugin != null) {
            plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return null;
    }

    /** Saves which service waits for the activity started last, so a restarted page gets it. */
    public void onSaveInstanceState(Bundle outState) {
        AbsPlugin plugin = resultCallbacks.get(activityResultRequestCode);
        if (plugin != null) {
            outState.putString(KEY_SERVICE, plugin.getServiceName());
            outState.putInt(KEY_CODE, activityResultRequestCode);
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.containsKey(KEY_SERVICE)) {
            savedCallback = savedInstanceState;
        }
    }

    /** Called once the plugins exist; reattaches a result callback saved before a restart. */
    public void onInit(PluginManager pluginManager) {
        if (savedCallback == null) {
            return;
        }
        AbsPlugin plugin = pluginManager.getPlugin(savedCallback.getString(KEY_SERVICE));
        if (plugin != null) {
            resultCallbacks.put(savedCallback.getInt(KEY_CODE), plugin);
        }
        savedCallback = null;
    }
}
