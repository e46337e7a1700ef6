/*
 * Bridges web-page requests to native routing and diverts alipay links out of the web view.
 * pluginInitialize must run first, because it creates the Gson parser, the account DAO and the
 * Handler that execute relies on. For action "action" with type "1", execute copies the jump URL,
 * params, callback id and page type into fields and posts message 4098. handleMessage later reads
 * those shared fields and hands them to RootManager.routeUrl together with the web view.
 */
package com.iflytek.hfcredit.common.plugins;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.h5Load.model.AppInfo;
import com.iflytek.hfcredit.h5Load.model.JsRequest;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.util.RootManager;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CIPRoutePlugin extends AbsPlugin implements Handler.Callback {

    public static final String PLUGIN_NAME = "CIPRoutePlugin";
    public Gson gson;
    public BaseApplication application;
    public CIPAccountDao cipAccountDao;
    private Handler mHandler;
    private AppInfo appInfo;
    private String url;
    private String type;

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // The "alipay" prefix also matches every "alipays:" URL. Any match is consumed by
        // returning true, even when no installed app can open it and the exception is swallowed.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                activityInterface.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                // No application can handle request
            }
            return true;
        }
        return super.onOverrideUrlLoading(url);
    }

    protected void pluginInitialize() {
        super.pluginInitialize();
        this.gson = new Gson();
        this.application = (BaseApplication) activityInterface.getActivity().getApplication();
        this.cipAccountDao = new CIPAccountDao(activityInterface.getActivity());

        // Bound to the looper of the thread that runs pluginInitialize, so handleMessage runs on
        // that thread.
        mHandler = new Handler(this);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        boolean result = false;
        JsRequest jsRequest = new JsRequest();
        Map<String, String> map = new HashMap<String, String>();
        jsRequest = gson.fromJson(rawArgs, JsRequest.class);

        if (StringUtils.isEquals("action", action)) {
            Log.i("tag", "进来了");
            //是否跳转验证
            jsRequest.getIsAuth();
            // Only type "1" does any work; "0" and any other type fall through. Every "action"
            // call still returns true, whatever its type.
            if (!"0".equals(jsRequest.getType())) {
                if (!"1".equals(jsRequest.getType())) {

                } else {
                    url = jsRequest.getJumpUrl();
                    appInfo = new AppInfo();
                    appInfo.setIntnetParams(jsRequest.getParams());
                    appInfo.setCallbackMethod(callbackContext.getCallbackId());
                    type = "";
                    if (StringUtils.isNotBlank(jsRequest.getPageType())) {
                        type = jsRequest.getPageType();
                    }
                    // Routing is deferred through the Handler, and handleMessage reads the fields
                    // only when the message arrives. A second "1" request handled before that
                    // overwrites url, appInfo and type, so both messages route to the second
                    // target.
                    Message msg = new Message();
                    msg.what = 4098;
                    mHandler.sendMessage(msg);
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4098) {
            RootManager.routeUrl(CIPRoutePlugin.this, activityInterface, url, appInfo, type, this.webView);
        }
        // Returning false lets the Handler run its own handleMessage after this one.
        return false;
    }
}
