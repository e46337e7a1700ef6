/*
 * pluginInitialize captures the application object, which execute then reads for the login state.
 * execute either opens the correction page at once or goes through login first. onActivityResult
 * resumes that path with the parameters handed back.
 */
package com.iflytek.hfcredit.common.plugins;

import android.content.Intent;

import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.hfcredit.main.view.YiYiJiuCuoActivity;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import org.json.JSONException;

/**
 * 异议纠错：页面传入记录的主体参数（YiYiJiuCuoParmsInfo 的 JSON），已登录直接打开纠错页；
 * 未登录先去登录，登录页以 10000 带回参数后再打开（未登录也可填写申请人信息）。
 */
public class YYSQPlugin extends AbsPlugin {
    public static final String PLUGIN_NAME = "YYSQPlugin";
    /**
     * Request code for the login screen; onActivityResult also requires the same value as the
     * result code.
     */
    private static final int REQUEST_LOGIN = 10000;
    public BaseApplication application;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        application = (BaseApplication) activityInterface.getActivity().getApplication();
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        // Only the action named "action" is handled; any other action returns false.
        if ("action".equals(action)) {
            if (application.isLogin()) {
                startJiuCuo(rawArgs);
            } else {
                Intent intent = new Intent(activityInterface.getActivity(), LoginActivity.class);
                // The raw argument text goes to the login page under "parms" so it can come back
                // after login.
                intent.putExtra("login", "1");
                intent.putExtra("parms", rawArgs);
                activityInterface.startActivityForResult(this, intent, REQUEST_LOGIN);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 10000 and data must be present, so any other result from login opens
        // nothing.
        if (requestCode == REQUEST_LOGIN && resultCode == 10000 && data != null) {
            startJiuCuo(data.getStringExtra("parms"));
        }
    }

    private void startJiuCuo(String parms) {
        Intent intent = new Intent(activityInterface.getActivity(), YiYiJiuCuoActivity.class);
        intent.putExtra("parms", parms);
        activityInterface.getActivity().startActivity(intent);
    }
}
