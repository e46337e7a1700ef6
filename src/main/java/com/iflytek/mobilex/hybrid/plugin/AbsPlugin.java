/*
 * Base class for hybrid web-view plugins. A host calls initialize once to bind the plugin's
 * service name, activity, web view and preferences, then sends actions to execute and forwards
 * lifecycle, URL, URI and permission events to the other hooks. Each hook here does nothing or
 * returns a neutral value (false, null, or true for hasPermission), so a subclass overrides only
 * the hooks it needs.
 */
package com.iflytek.mobilex.hybrid.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.croods.cross.core.controller.IFlyResourceAPI;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.IFlyWebView;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;

public abstract class AbsPlugin {

	private String serviceName;
	
	/**
	 * Shared by all plugin instances. Each generateRequestCode call returns the current value and
	 * then increments it, so the first call yields 1000000000 and the next yields 1000000001.
	 */
	private static int requestCodeCounter = 1000000000;
	
	protected ActivityInterface activityInterface;
	
	protected IFlyWebView webView;

    protected IFlyPreferences mPreferences;
	
	protected final static String SEPERATOR = ",";
	
	public static int generateRequestCode() {
		return requestCodeCounter++;
	}
	
	/**
	 * All fields are assigned before pluginInitialize runs, so a subclass's override of that hook
	 * can already use activityInterface, webView and mPreferences.
	 */
	public final void initialize(String serviceName, ActivityInterface activityInterface, IFlyWebView webView, IFlyPreferences preferences) {
		assert this.activityInterface == null;
		this.serviceName = serviceName;
		this.activityInterface = activityInterface;
		this.webView = webView;
        this.mPreferences = preferences;
		this.pluginInitialize();
	}

	protected void pluginInitialize() {
		
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	/**
	 * Returning false tells the caller the action was not handled; a subclass returns true for
	 * actions it takes.
	 */
	public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onPause(boolean multitasking) {

	}

	public boolean onBackPressed() {
		return false;
	}
	
	public void onResume(boolean multitasking) {

	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onNewIntent(Intent intent) {

	}

	public void onDestroy() {

	}

	public Bundle onSaveInstanceState() {
		return null;
	}

	public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {

	}

	public Object onMessage(String id, Object data) {
		return null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}

	public boolean onOverrideUrlLoading(String url) {
		return false;
	}

	public Uri remapUri(Uri uri) {
		return null;
	}

	public IFlyResourceAPI.OpenForReadResult handleOpenForRead(Uri uri) throws IOException {
		throw new FileNotFoundException("Plugin can't handle uri: " + uri);
	}

	/**
	 * Wraps a URI under the ccplugin scheme, with this plugin's service name as the authority and
	 * the original URI stored as an encoded origUri query parameter. fromPluginUri reads that
	 * parameter back, so the two calls round-trip.
	 */
	protected Uri toPluginUri(Uri origUri) {
		return new Uri.Builder().scheme("ccplugin").authority(serviceName).appendQueryParameter("origUri", origUri.toString()).build();
	}

	protected Uri fromPluginUri(Uri pluginUri) {
		return Uri.parse(pluginUri.getQueryParameter("origUri"));
	}

	public void onReset() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void requestPermissions(int requestCode) {

	}

	public boolean hasPermission() {
		return true;
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults){
	}

}
