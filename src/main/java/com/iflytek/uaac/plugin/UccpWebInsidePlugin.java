/*
 * Plugin that opens payment-app links outside the WebView and starts payment flows from the web
 * layer. onOverrideUrlLoading catches the URL prefixes it checks and hands them to the system with
 * an ACTION_VIEW intent. execute reads alipayUrl from the args. For the two payment actions, it
 * opens that URL only when isMobileApp finds the named package installed; otherwise it shows a
 * toast asking the user to install the app.
 */
package com.iflytek.uaac.plugin;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UccpWebInsidePlugin extends AbsPlugin {
         
	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
	}
	@Override
	public boolean onOverrideUrlLoading(String url) {
		// "alipays:" also starts with "alipay", so the second test covers both. The method returns
		// true even when startActivity throws, so the WebView never tries to load these URLs
		// itself.
		if (url.startsWith("alipays:") || url.startsWith("alipay")) {
	        try {
	            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	            activityInterface.getActivity().startActivity(intent);
				Log.d("alipays",url);
	            return true;
	        } catch (Exception e) {
	        	return true;
	        }
	        
		}
		return super.onOverrideUrlLoading(url);
	}
	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) throws JSONException {
		Log.d("rawArgs： ",args);
		Log.d("action： ",action);
		JSONObject msg = new JSONObject(args);

		// alipayUrl is read before the action is checked. If the key is missing, msg.get throws
		// JSONException for every action, including the ones this plugin does not handle.
		String alipayUrl = (String) msg.get("alipayUrl");
		Log.d("alipayUrl",alipayUrl);
	    if (TextUtils.equals("onAliPay", action) || TextUtils.equals("onAliPayRegister", action)) {
	    	if (isMobileApp("com.eg.android.AlipayGphone")) {
	            // The request code 200 comes back in the host activity's onActivityResult.
	            activityInterface.getActivity().startActivityForResult(new Intent("android.intent.action.VIEW", Uri.parse(alipayUrl)), 200);
	    	} else {
				Toast.makeText(activityInterface.getActivity(), "请先安装支付宝!", Toast.LENGTH_SHORT).show();
	    	}
	    	return true;
	    }
	    return false;
	}
	/**
	 * Goes through every installed package and compares names ignoring case. It stops at the first
	 * match and returns false if none matches.
	 */
	public boolean isMobileApp(String appProtocol) {
		
		PackageManager pm = activityInterface.getActivity().getPackageManager();
        boolean isAPP = false;
         
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        for (int i = 0; i < pinfo.size(); i++) {
            PackageInfo app = pinfo.get(i);
            if (app.packageName.equalsIgnoreCase(appProtocol)) {
                isAPP = true;
                break;
            }
        }
	return isAPP;
	}

}
