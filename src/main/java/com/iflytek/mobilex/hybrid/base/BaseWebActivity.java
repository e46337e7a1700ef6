/*
 * Hosts a hybrid web page in an activity. onCreate reads the xml config into preferences and
 * plugin entries and builds the plugins' activity interface, whose onMessage is routed back to
 * this class. The web view is built on the first loadUrl and added to the subclass's container.
 * Lifecycle, activity-result, permission, intent and configuration callbacks are passed on to the
 * web view, its plugin manager or that interface; the web view calls are skipped while no page has
 * been loaded. Load errors other than -2 hide the page behind a dialog that finishes the activity.
 */
package com.iflytek.mobilex.hybrid.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.croods.cross.core.controller.ActivityInterfaceImpl;
import com.iflytek.croods.cross.core.controller.IFlyWebViewImpl;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.PluginEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting a web page and its plugins. The plugins come from the xml resource
 * config_&lt;activity class name lowercased&gt;, else config; the web view is created on the first
 * {@link #loadUrl} and put into {@link #buildWebContainer()}.
 */
public abstract class BaseWebActivity extends Activity {

    private static final String TAG = BaseWebActivity.class.getSimpleName();

    /** The plugins' activity interface; subclasses reach it by reflection under this name. */
    private ActivityInterfaceImpl e;

    protected IFlyWebView mAppView;
    /**
     * Launch URL from the config; stays empty when no config xml is found.
     */
    protected String mConfigUrl = "";
    private ViewGroup webContainer;
    /**
     * From the KEEP_RUNNING preference, default true; passed to the web view on resume and pause.
     */
    private boolean keepRunning = true;
    private final List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    private final IFlyPreferences preferences = new IFlyPreferences();

    /** The layout the web view goes into; called after the content view is set. */
    protected abstract ViewGroup buildWebContainer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The config is read first, so keepRunning comes from its preferences.
        loadConfig(preferences, pluginEntries);
        keepRunning = preferences.getBoolean(IFlyPreferences.KEEP_RUNNING, true);
        super.onCreate(savedInstanceState);
        // The anonymous subclass forwards messages no plugin answered to this activity's
        // onMessage, which subclasses may override.
        e = new ActivityInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return BaseWebActivity.this.onMessage(id, data);
            }
        };
        // On re-creation the interface gets back the state saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            e.restoreInstanceState(savedInstanceState);
        }
    }

    protected void loadConfig(IFlyPreferences appPreferences, List<PluginEntry> appRequestPlugins) {
        ConfigParser parser = new ConfigParser();
        // For example, a class named MainActivity looks for config_mainactivity, then config.
        int id = parser.getXMLId(this, "config_" + getClass().getSimpleName().toLowerCase(Locale.US));
        if (id == 0) {
            id = parser.getXMLId(this, "config");
        }
        if (id == 0) {
            UnicLog.e(TAG, "xml file is not found...");
            // Without a config, no plugins are listed and mConfigUrl stays empty.
            return;
        }
        parser.parse(this, id);
        mConfigUrl = parser.getLaunchUrl();
        for (String pluginName : parser.getPlugins()) {
            appRequestPlugins.add(new PluginEntry(pluginName, ConfigParser.findPlugin(pluginName)));
        }
        appPreferences.putAll(parser.getPreferences());
    }

    /** Loads the url into the web view, creating it and the plugins first. */
    public void loadUrl(String url) {
        // Created on first use; later loads reuse the same web view.
        if (mAppView == null) {
            init();
        }
        mAppView.loadUrlIntoView(url, true);
    }

    protected void init() {
        mAppView = new IFlyWebViewImpl(IFlyWebViewImpl.a(this));
        webContainer = buildWebContainer();
        View view = mAppView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(view);
        view.requestFocus();
        // The web view gets the interface, plugins and preferences first, and only then is the
        // interface given the plugin manager.
        mAppView.init(e, pluginEntries, preferences);
        e.onInit(mAppView.getPluginManager());
    }

    /** Messages of the web view that no plugin answered. */
    public Object onMessage(String id, Object data) {
        // data is the URL string for onPageFinished, and a JSONObject with errorCode, description
        // and url for onReceivedError; other ids are ignored, and every call returns null.
        if ("onPageFinished".equals(id)) {
            onPageFinished((String) data);
        } else if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException ex) {
                UnicLog.w(TAG, ex.getMessage());
            }
        }
        return null;
    }

    protected void onPageFinished(String url) {
    }

    /** A load error: unless it is -2 (host lookup) the web view is hidden and an error shown. */
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // -2 leaves the page as it is and shows no dialog.
        if (errorCode != -2) {
            mAppView.getView().setVisibility(View.GONE);
            displayError("Application Error", description + " (" + failingUrl + ")", "OK", true);
        }
    }

    public void displayError(String title, String message, String button, final boolean exit) {
        // Not cancelable, so only the button closes it; with exit set, the button also finishes
        // the activity.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (exit) {
                            finish();
                        }
                    }
                })
                .show();
    }

    /** Whether the container colours the status bar ({@link #setStatusBarColor(Integer)}). */
    protected boolean openStatusBar() {
        return true;
    }

    protected void setStatusBarColor(Integer color) {
        // Applied only on Lollipop and later, and only when openStatusBar() allows it.
        if (openStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The request code is recorded with the interface before the activity is started.
        e.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        e.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        e.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        e.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null until the first loadUrl, so lifecycle calls before it are not passed on.
        if (mAppView != null) {
            mAppView.handleStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAppView != null) {
            mAppView.handleResume(keepRunning);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAppView != null) {
            // Unlike resume, pause also passes true when e.hasResultCallback() is true.
            mAppView.handlePause(keepRunning || e.hasResultCallback());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAppView != null) {
            mAppView.handleStop();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mAppView != null) {
            mAppView.getPluginManager().onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mAppView != null) {
            mAppView.getPluginManager().a(newConfig);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAppView != null) {
            // The web view is torn down first and then removed from its container.
            mAppView.handleDestroy();
            webContainer.removeView(mAppView.getView());
        }
    }
}
