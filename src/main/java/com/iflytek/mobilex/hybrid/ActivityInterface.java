package com.iflytek.mobilex.hybrid;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.concurrent.ExecutorService;

/**
 * What a plugin may ask of the activity hosting its page. Activity and permission results come
 * back to the plugin that asked.
 */
public interface ActivityInterface {

    Activity getActivity();

    ExecutorService getThreadPool();

    void startActivityForResult(AbsPlugin plugin, Intent intent, int requestCode);

    boolean hasPermission(String permission);

    void requestPermission(AbsPlugin plugin, int requestCode, String permission);

    void requestPermissions(AbsPlugin plugin, int requestCode, String[] permissions);

    /** Messages the plugins did not answer (e.g. "onPageFinished", "onReceivedError"). */
    Object onMessage(String id, Object data);
}
