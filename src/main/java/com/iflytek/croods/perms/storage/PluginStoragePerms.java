/*
 * Requests write access to external storage when the plugin initializes, and shows a toast if the
 * user refuses. The request goes out through the host activity interface under one class-wide
 * request code, and the result callback checks for that same code before it reacts. The warning
 * text is looked up at run time by name in the host app's string resources, with a built-in
 * English message as the fallback.
 */
package com.iflytek.croods.perms.storage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

/**
 * Cross platform storage permission.
 * Add <string name="croods_no_storage_permission">xxxxxx</string>
 * to the strings.xml to show the permission warning message.
 */
public class PluginStoragePerms extends AbsPlugin {

    public static final String PLUGIN_NAME = "CrossPermStorage";

    private static final String NO_STORAGE_PERMISSION_RESID = "croods_no_storage_permission";
    private static final String NO_STORAGE_PERMISSION_MSG = "You denied sdcard permission";

    /**
     * Set once when the class loads; onRequestPermissionResult ignores any result whose code
     * differs from this value.
     */
    private static final int STORAGE_PERMS_REQUEST_CODE = generateRequestCode();

    @Override
    protected void pluginInitialize() {
        requestPermissions(STORAGE_PERMS_REQUEST_CODE);
    }

    @Override
    public void requestPermissions(int requestCode) {
        // The request is skipped when the permission is already granted, so initializing the
        // plugin again does not prompt again.
        if (hasPermission()) {
            return;
        }
        UnicLog.i(PLUGIN_NAME, "Request external storage permission");
        activityInterface.requestPermission(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean hasPermission() {
        Activity activity = activityInterface.getActivity();
        int permsResult = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnicLog.i(PLUGIN_NAME, "Request permission result:" + permsResult);
        return permsResult == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String permissions[], int[] grantResults) {
        UnicLog.i(PLUGIN_NAME, "onRequestPermissionResult: " + requestCode + " " + STORAGE_PERMS_REQUEST_CODE);


        // Only the first grant result is read, because exactly one permission is requested. An
        // empty result array, as from a cancelled request, shows nothing.
        if (requestCode == STORAGE_PERMS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            Context context = activityInterface.getActivity();
            String noStoragePerms = NO_STORAGE_PERMISSION_MSG;

            // getIdentifier returns 0 when the app defines no such string, so resId stays 0 and
            // the fallback text is shown.
            int resId = context.getResources().getIdentifier(NO_STORAGE_PERMISSION_RESID, "string", context.getPackageName());
            if (resId > 0) {
                noStoragePerms = context.getString(resId);
            }
            Toast.makeText(context, noStoragePerms, Toast.LENGTH_SHORT).show();
        }
    }
}
