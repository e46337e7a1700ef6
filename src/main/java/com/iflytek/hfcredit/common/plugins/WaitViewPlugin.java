/*
 * Shows or hides a loading dialog, or a toast, at the web page's request. The "action" action
 * posts its raw JSON as message 4104, and handleMessage parses it into a JsRequest. With non-blank
 * content, waitFlag "0" shows the dialog and any other value dismisses it and toasts the content.
 * With blank content, showFlag "1" shows the dialog and anything else dismisses it.
 */
package com.iflytek.hfcredit.common.plugins;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.LoadingDialog;
import com.iflytek.hfcredit.h5Load.model.JsRequest;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import org.json.JSONException;

public class WaitViewPlugin extends AbsPlugin implements Handler.Callback{
    public static final  String PLUGIN_NAME ="WaitViewPlugin";
    public Gson gson;
    public BaseApplication application;
    private LoadingDialog  pDialog;
    private String content = "";
    public Handler mHandler;
    private int mCurrentWhat = -1;
    private int mCancelWhat = -1;
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        gson = new Gson();
        application = (BaseApplication) activityInterface.getActivity().getApplication();
        mHandler = new Handler(this);
        pDialog = new LoadingDialog(activityInterface.getActivity());
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        if ("action".equals(action)) {
            Message msg = new Message();
            msg.what = 4104;
            msg.obj = rawArgs;
            // Dialog and toast work is deferred to the handler, which runs it on the looper that
            // pluginInitialize was called on.
            mHandler.sendMessage(msg);
            return true;
        }
        return  false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4104){
            String rawArgs = (String) msg.obj;
            JsRequest jsRequest = gson.fromJson(rawArgs,JsRequest.class);
            String waitFlag = jsRequest.getWaitFlag();
            String showFlag = jsRequest.getShowFlag();
            content = jsRequest.getContent();
            // Blank content switches the decision from waitFlag to showFlag; for example,
            // {"waitFlag":"0","content":""} is decided by showFlag alone.
            if (StringUtils.isNotBlank(content)){
                if("0".equals(waitFlag)){
                    if(!pDialog.isShowing()) {
                        pDialog.show();
                    }
                } else {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), content, 2000);
                }
            }else {
                content = "努力加载中...";
                if("1".equals(showFlag)){
                    if(!pDialog.isShowing()) {
                        pDialog.show();
                    }
                } else {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }
        return false;
    }
}
