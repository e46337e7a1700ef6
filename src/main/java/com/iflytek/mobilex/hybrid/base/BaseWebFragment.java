/*
 * Hosts a hybrid web view inside a support-library fragment. onCreate reads a config XML into a
 * launch URL, plugin entries and preferences, and builds the activity interface. The web view
 * itself is created lazily by init on the first loadUrl or executeJsFunction call. init needs the
 * container that onCreateView gets from the subclass, so those calls must come after the view
 * exists. Lifecycle callbacks forward start, stop, destroy, configuration changes and activity
 * results to the web view and plugins. Resume and pause become visibility changes that also
 * respect the user-visible hint.
 */
package com.iflytek.mobilex.hybrid.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.croods.cross.core.controller.ActivityInterfaceImpl;
import com.iflytek.croods.cross.core.controller.IFlyWebViewImpl;
import com.iflytek.croods.cross.core.controller.PluginManager;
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

public abstract class BaseWebFragment extends Fragment {

    private static String logTag = BaseWebFragment.class.getSimpleName();

    /**
     * Created in onCreate and links the host activity to the web view; its onMessage is routed
     * back to this fragment's onMessage. It stays null if onCreate returned early for lack of an
     * activity.
     */
    private ActivityInterfaceImpl activityInterface;

    /**
     * Null until init runs; the lifecycle handlers that touch it check for null and do nothing
     * before then.
     */
    protected IFlyWebView mAppView;
    /**
     * Set once, from buildWebContainer on the first onCreateView, and required by createViews.
     */
    private ViewGroup webContainer;
    /**
     * Sent to the web view on resume and pause; no method here assigns it after initialization.
     */
    private boolean keepRunning = true;
    /**
     * Stays empty when no config resource is found.
     */
    protected String mConfigUrl = "";

    /**
     * Filled by loadConfig during onCreate and handed to the web view when init runs.
     */
    private List<PluginEntry> pluginEntries = new ArrayList<PluginEntry>();
    private IFlyPreferences preferences = new IFlyPreferences();

    /**
     * Cached so later onCreateView calls reuse the same hierarchy, including an attached web view,
     * instead of rebuilding it.
     */
    private View rootView = null;

    protected abstract ViewGroup buildWebContainer(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached root is detached from its old parent first, because a view
        // can have only one parent and adding it elsewhere would throw.
        if(rootView != null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null)
                parent.removeView(rootView);
        }else {
            // First call only: the subclass builds the root and then picks the web container out
            // of it.
            rootView = createView(inflater,container,savedInstanceState);
            webContainer = buildWebContainer(rootView);
        }
        return rootView;
    }
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        UnicLog.i(logTag, "onActivityResult, appView:" + mAppView);
        super.onActivityResult(requestCode, resultCode, intent);
        // Passed on after the framework handling; it pairs with the request code recorded in
        // startActivityForResult.
        activityInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        UnicLog.i(logTag, "onCreate, appView:" + mAppView);

        FragmentActivity activity = getActivity();
        // Without an activity, config loading, super.onCreate and creation of the activity
        // interface are all skipped.
        if (activity == null) {
            UnicLog.e(logTag, "onCreate face activity is null.");
            return;
        }
        // Config is loaded first so the preferences and plugin entries are ready before any later
        // step creates the web view.
        loadConfig(activity, preferences, pluginEntries);
        super.onCreate(bundle);

        // Anonymous subclass so messages from plugins reach this fragment's onMessage, which
        // subclasses can override.
        activityInterface = new ActivityInterfaceImpl(activity) {
            @Override
            public Object onMessage(String id, Object data) {
                return BaseWebFragment.this.onMessage(id, data);
            }
        };

        // bundle is non-null only when the fragment is recreated from the state written in
        // onSaveInstanceState.
        if (null != bundle) {
            activityInterface.restoreInstanceState(bundle);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The code is recorded before delegating so the activity interface can match the later
        // onActivityResult.
        activityInterface.setActivityResultRequestCode(requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the plugin manager only after the web view exists.
        if(mAppView == null) return;
        PluginManager pluginManager = mAppView.getPluginManager();
        if (pluginManager != null) {
            pluginManager.a(newConfig);
        }
    }

    /**
     * Called when the fragment is becoming visible to the user.
     */
    @Override
    public void onStart() {
        UnicLog.i(logTag, "onStart, appView:" + mAppView);
        super.onStart();
        // Before init there is no web view to start, so the call is dropped.
        if(mAppView == null) return;
        mAppView.handleStart();
    }

    /**
     * Called when the fragment is no longer started.
     */
    @Override
    public void onStop() {
        UnicLog.i(logTag, "onStop, appView:" + mAppView);
        super.onStop();
        if(mAppView == null) return;
        mAppView.handleStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written into the same bundle that onCreate later hands to restoreInstanceState.
        activityInterface.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        UnicLog.i(logTag, "onDestroy, appView:" + mAppView);
        super.onDestroy();
        if (mAppView != null) {
            // The web view is torn down and then detached from the container, leaving the
            // container empty for any later init.
            mAppView.handleDestroy();
            if(webContainer != null)
                webContainer.removeView(mAppView.getView());
        }

    }

    /**
     * Reload the web view.
     */
    public void refresh() {
        if (mAppView != null) {
            mAppView.reload();
        }
    }

    /**
     * Load the url into the webview.
     *
     * @param url
     */
    public void loadUrl(String url) {
        // Lazy creation: the first load builds and attaches the web view. It throws
        // IllegalStateException from createViews if onCreateView has not run yet.
        if (mAppView == null) {
            init();
        }
        mAppView.loadUrlIntoView(url, true);
    }


    /**
     * Call a JavaScript function in the web view with the given arguments.
     *
     * @param message name of the JavaScript function
     */
    public void executeJsFunction(String message, Object... args) {
        if (mAppView == null) {
            init();
        }
        mAppView.executeJsFunction(message, args);
    }


    /**
     * Create and initialize the web view.
     */
    protected void init() {
        UnicLog.i(logTag, "Do Init...");
        // Each call to init builds a new web view from the host activity.
        mAppView = new IFlyWebViewImpl(IFlyWebViewImpl.a(getActivity()));
        createViews();
        // init with the config's plugins and preferences is skipped if the view reports itself
        // already initialized.
        if (!mAppView.isInitialized()) {
            mAppView.init(activityInterface, pluginEntries, preferences);
        }
        // The activity interface receives the plugin manager only after the web view is
        // initialized.
        activityInterface.onInit(mAppView.getPluginManager());
    }

    /**
     * Create and initialize web container with default web view objects.
     */
    protected void createViews() {
        // webContainer comes from onCreateView, so the fragment's view must exist before any web
        // view is created.
        if (null == webContainer) {
            throw new IllegalStateException("WebView container isn't init...");
        }
        mAppView.getView().setId(100);
        mAppView.getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(mAppView.getView());
        mAppView.getView().requestFocus();
    }

	/**
     * Report an error to the host application. Unless the error code is -2, the web view is hidden and an error dialog is shown.
     *
     * @param errorCode The error code.
     * @param description A String describing the error.
     * @param failingUrl The url that failed to load.
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        // me keeps a reference to this fragment so the runnable calls displayError on it.
        final BaseWebFragment me = this;
        Activity activity = getActivity();
        if(activity == null) return;

		final boolean exit = (errorCode != -2);     // -2 is ERROR_HOST_LOOKUP
		// Posted to the UI thread, because view visibility and dialogs must be changed there.
		activity.runOnUiThread(new Runnable() {
    			public void run() {
    				if(exit) {
    				    // exit is always true inside this branch, so the dialog's OK button also
    				    // finishes the activity.
    				    mAppView.getView().setVisibility(View.GONE);
    					me.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
    				}
    			}
		});
	}



    /** Name of the config xml resource; null selects the default lookup. */
    protected String getXmlName() {
        // Subclasses override this to name a specific config resource.
        return null;
    }
    protected void loadConfig(Context context, IFlyPreferences preferences, List<PluginEntry> pluginList) {

        ConfigParser parser = new ConfigParser();
        String xmlName = getXmlName();
        // Lookup order example: for class MainWebFragment with no xml name,
        // "config_mainwebfragment" is tried, and if its id is 0 the shared "config" resource is
        // tried. Locale.US keeps the lowercasing independent of the device language.
        int id = parser.getXMLId(context, TextUtils.isEmpty(xmlName) ? "config_" + getClass().getSimpleName().toLowerCase(Locale.US) : xmlName);
        if (id == 0) {
            id = parser.getXMLId(context, "config");
        }

        // No config xml found
        if (id == 0) {
            UnicLog.e(logTag, "xml file is not found...");
            // Returning here leaves the URL, plugins and preferences at their defaults, and the
            // caller sees no error.
            return;
        }
        parser.parse(context, id);

        // Launch url and plugin entries
        mConfigUrl = parser.getLaunchUrl();
        for (String pluginName : parser.getPlugins()) {
            // Each listed plugin name becomes an entry with the class from
            // ConfigParser.findPlugin. The list is appended to, not cleared.
            pluginList.add(new PluginEntry(pluginName, ConfigParser.findPlugin(pluginName)));
        }

        // Init preferences
        preferences.putAll(parser.getPreferences());
    }

    /**
     * Display an error dialog and optionally finish the activity.
     *
     * @param title
     * @param message
     * @param button
     * @param exit
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        final Activity activity = getActivity();
        if(activity == null) return;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    // Not cancelable, so the dialog can only close through the button, which is
                    // where finishing happens.
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    if (exit) {
                                        activity.finish();
                                    }
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                    // If the dialog cannot be built or shown, the activity is finished even when
                    // exit is false.
                    activity.finish();
                }
            }
        });
    }

    /**
     * Default message handler. It only acts on "onReceivedError", reading errorCode, description
     * and url from a JSONObject, and it returns null for every id.
     */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void onResume() {
        super.onResume();
        // Visibility is reported only while the hint is set, so a fragment resumed while hidden
        // stays paused as far as the web view knows.
        if(getUserVisibleHint()){
            onVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getUserVisibleHint()){
            onVisibilityChangedToUser(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes made before resume are not forwarded here; onResume reports them instead.
        if(isResumed()){
            onVisibilityChangedToUser(isVisibleToUser);
        }
    }

    public void onVisibilityChangedToUser(boolean isVisibleToUser){
        if(mAppView == null) return;
        if(isVisibleToUser) {
            UnicLog.i(logTag, "onResume, appView:" + mAppView);
            mAppView.handleResume(this.keepRunning);
        } else {
            // Pausing keeps the web view running if keepRunning is set or an activity result is
            // still awaited.
            boolean keepRunning = this.keepRunning || activityInterface.hasResultCallback();
            UnicLog.i(logTag, "onPause,keepRunning:" + keepRunning);
            mAppView.handlePause(keepRunning);
        }
    }
}
