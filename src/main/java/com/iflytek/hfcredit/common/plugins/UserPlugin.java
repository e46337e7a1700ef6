/*
 * Answers the web page's account and session queries. execute loads the stored account for the
 * application's "userId" first, then branches on the action. getUser and getUser2 return that
 * account's JSON or "{}", while isLogin and isAuth open LoginActivity with request 100 when logged
 * out. refreshUser fetches the account from the server and pushes the refreshed copy into the page
 * through doFreshUser. login and unLogin report or clear the token. Replies that cannot be sent at
 * once come back through onActivityResult (reload or token reply) or handleMessage (device ID,
 * logout event), and the callbackContext field carries the pending login context between them.
 */
package com.iflytek.hfcredit.common.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.CommUtil;
import com.iflytek.hfcredit.common.MessageBus;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.hybrid.plugin.bean.DeviceInfo;
import com.squareup.otto.BasicBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class UserPlugin extends AbsPlugin implements Handler.Callback{
    public static final  String PLUGIN_NAME ="UserPlugin";
    public Gson gson;
    public BaseApplication application;
    public BasicBus mBasicBus = MessageBus.getBusInstance();
    private VolleyUtil mVolleyUtil;
    public CIPAccountDao cipAccountDao;
    private Handler mHandler;
    /**
     * 0x1002 equals 4098, the same number onActivityResult checks as a request code. Handler
     * messages and activity results are separate channels, so the two do not collide.
     */
    private static final int REQUEST_UAAC_REFRESH = 0x1002;
    /**
     * Set only by the login and unLogin actions and read when request 0x3039 returns; it stays
     * null until one of those actions has run.
     */
    private CallbackContext callbackContext;
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        gson = new Gson();
        application = (BaseApplication) activityInterface.getActivity().getApplication();
        cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
        mHandler = new Handler(this);
        mVolleyUtil = VolleyUtil.getInstance();
    }

    @Override
    public boolean execute(String action, String rawArgs,
                           CallbackContext callbackContext) throws JSONException {
        // The lookup runs for every action, including ones that ignore it, and may yield null when
        // no account is stored for the current ID.
        CIPAccount cipAccount = cipAccountDao.getAccountByUserId(application.getString("userId"));
        if ("getUser".equals(action) ) {
            if (application.isLogin()) {
                if(cipAccount != null){
                    callbackContext.success(gson.toJson(cipAccount));
                }else {
                    callbackContext.success("{}");
                }
            } else {
                callbackContext.success("{}");
            }
            return true;
        } else if ("getUser2".equals(action) ) {
            if (application.isLogin()) {
                if(cipAccount != null){
                    callbackContext.success(gson.toJson(cipAccount));
                }else {
                    callbackContext.success("{}");
                }
            } else {
                callbackContext.success("{}");
            }
            return true;
        }else if (StringUtils.isEquals( "isLogin",action)) {
            if (application.isLogin()) {
                // When logged in, the account is serialized even if the lookup found nothing; Gson
                // turns null into the text "null".
                callbackContext.success(gson.toJson(cipAccount));
            } else {
                Intent intent = new Intent(activityInterface.getActivity(),
                        LoginActivity.class);
                activityInterface.startActivityForResult(this, intent, 100);
            }
            return true;
        }else if (StringUtils.isEquals( "getDevice",action)) {
            // The device-ID reply is deferred through the handler, with the caller's callback
            // context carried in msg.obj.
            Message msg = new Message();
            msg.what = REQUEST_UAAC_REFRESH;
            msg.obj = callbackContext;
            mHandler.sendMessage(msg);
            return true;
        } else if (StringUtils.isEquals("userInvalid",action)) {
            // Clears the same five stored keys that unLogin clears. The "exit_login" event is then
            // posted from handleMessage case 6666, and nothing is sent back to the page.
            if (application.isLogin()) {
                application.setString("userPhone", "");
                application.setString("user_certify", "");
                application.setString("loginName", "");
                application.setString("userId", "");
                application.setString("token", "");
                mHandler.sendEmptyMessage(6666);
            }
            return true;

        }else if (StringUtils.isEquals( "isAuth",action)) {
            if(application.isLogin()){//验证登录
                callbackContext.success("{}");
            }else {
                BaseToast.showToastNotRepeat(activityInterface.getActivity(),
                        "请登录", 2000);
                Intent intent = new Intent(activityInterface.getActivity(),
                        LoginActivity.class);
                activityInterface.startActivityForResult(this, intent,
                        100);
            }
            return true;
        }else if ("refreshUser".equals(action) ) {
            if (application.isLogin()) {
                // Only the callback ID is passed on; doFreshUser later uses it as the JavaScript
                // function name to call with the refreshed account.
                getCertifyInfo(cipAccount, callbackContext.getCallbackId());
            } else {
                callbackContext.success("{}");//不刷新
            }
            return true;
        }else if ("login".equals(action)){
            this.callbackContext = callbackContext;
            if (application.isLogin()){
                Map<String,String> jsonMap = new HashMap<String, String>();
                jsonMap.put("token",application.getString("token"));
                String json = new Gson().toJson(jsonMap);
                // Status 10000 carries {"token": ...}. setKeepCallback(true) keeps the page's
                // callback open so later results, such as the reply after request 0x3039, can
                // still reach it.
                PluginResult returned = new PluginResult(10000,json);
                returned.setKeepCallback(true);
                callbackContext.sendPluginResult(returned);
                return true;
            }else {
                Intent intent = new Intent(activityInterface.getActivity(), LoginActivity.class);
                // 0x3039 is 12345. The reply is sent from onActivityResult whatever result code
                // LoginActivity returns.
                intent.putExtra("requestCode", 0x3039);
                activityInterface.startActivityForResult(this, intent, 0x3039);
                return true;
            }
        }else if ("unLogin".equals(action)){
            // Stores the context like login does, but no result is sent back to the page on either
            // branch.
            this.callbackContext = callbackContext;
            if (application.isLogin()) {
                application.setString("userPhone", "");
                application.setString("user_certify", "");
                application.setString("loginName", "");
                application.setString("userId", "");
                application.setString("token", "");
                application.setString("token", "");
                mBasicBus.post("exit_login");
                return true;
            }else {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityInterface.getActivity();
        // Request 100 reloads only on RESULT_OK, while request 200 reloads for any result code.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            //返回刷新
            webView.reload();
        }
        if(requestCode == 200){
            webView.reload();
        }else if (requestCode == 0x3039){
            Map<String,String> jsonMap = new HashMap<String, String>();
            jsonMap.put("token",application.getString("token"));
            String json = new Gson().toJson(jsonMap);
            PluginResult returned = new PluginResult(10000,json);
            returned.setKeepCallback(true);
            callbackContext.sendPluginResult(returned);
        }else if (requestCode == 4098){
            getUserInfo();
        }
    }

    /**
     * Packs token, LOGIN_TYPE (default "0"), did (default "") and dvcType "0" into one JSON string
     * sent as the "loginInfo" field. Neither callback does anything with the response.
     */
    private void getUserInfo() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token",application.getString("token"));
        dataMap.put("type", application.getString("LOGIN_TYPE", "0"));
        dataMap.put("did", application.getString("did", ""));
        dataMap.put("dvcType", "0");
        Map<String, String> paMap = new HashMap<>();
        paMap.put("loginInfo", new Gson().toJson(dataMap));
        mVolleyUtil.sendPost(
                activityInterface.getActivity(),
                "cd9cf6fedb00408b9532f23edf412e5a", paMap, true, true,
                new VolleyUtil.VolleyCallBack() {

                    @Override
                    public void onSuccess(SoapResult result) {
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                    }
                });

    }

    /**
     * 刷新用户信息
     *
     * @param jsMethod 回调方法
     */
    private void getCertifyInfo(final CIPAccount cipAccount, final String jsMethod) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("token",application.getString("token"));
        mVolleyUtil.sendRequest(activityInterface.getActivity(),
                "cd9cf6fedb00408b9532f23edf412e5a", dataMap,
                new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        result.setJsMethod(jsMethod);
                        doFreshUser(result);
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        result.setJsMethod(jsMethod);
                        doFreshUser(result);
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        switch (what){
            case REQUEST_UAAC_REFRESH:
                CallbackContext callbackContext = (CallbackContext) msg.obj;
                Map<String,String> map = new HashMap<String, String>();
                map.put("deviceId",DeviceInfo.getDefaultDeviceInfo(activityInterface.getActivity()).getUUID());
                // Nothing is sent when the callback ID is not a usable JavaScript function name.
                if (!CallbackContext.isFunctionName(callbackContext.getCallbackId())) {
                    break;
                }
                // formatCrossJsMethod builds the URL that loadUrl uses to invoke the page's
                // function with the {"deviceId": ...} map.
                webView.loadUrl(CommUtil.formatCrossJsMethod(callbackContext.getCallbackId(),map));

                break;
            case 6666:
                // The plugin is registered on the bus only for the duration of this one post.
                mBasicBus.register(this);
                mBasicBus.post("exit_login");
                mBasicBus.unregister(this);
                break;
            case 4101:
                // Message 4101 must carry a SoapResult in obj, or the cast throws.
                SoapResult result = (SoapResult) msg.obj;
                doFreshUser(result);
                break;

        }
        return false;
    }

    /**
     * A false flag does nothing. A true flag with rows saves the account, overwrites userId and
     * loginName only when the new values are non-empty, and sets "isRefreshUser". In either true
     * case, the account stored under the current userId is then sent to the page's function.
     */
    private void doFreshUser(SoapResult result) {
        CIPAccount cipAccountinfo = cipAccountDao.getAccountByUserId(application.getString("userId", ""));
        if (result.isFlag()) {
            if (result.getRows() != null) {
                CIPAccount cipAccount = new Gson().fromJson(result.getRows(), CIPAccount.class);
                if (cipAccount == null) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(),
                            "登录失败", 2000);
                    return;
                }
                cipAccountDao.saveOrUpdateAccount(cipAccount);
                if (!TextUtils.isEmpty(cipAccount.getUserId())) {
                    application.setString("userId", cipAccount.getUserId());
                }
                if (!TextUtils.isEmpty(cipAccount.getAccount())) {
                    application.setString("loginName", cipAccount.getAccount());
                }
                application.setIsRefresh("isRefreshUser", true);
            }
            CIPAccount cipAccountUp = cipAccountDao.getAccountByUserId(application.getString("userId"));
            if (!CallbackContext.isFunctionName(result.getJsMethod())) {
                return;
            }
            webView.loadUrl(CommUtil.formatCrossJsMethod(result.getJsMethod(),gson.toJson(cipAccountUp)));
        }
    }

    /**
     * Blank or "0" maps to "0" and anything else maps to "1"; for example, "2" becomes "1".
     */
    private String getAuthType(String authType) {
        if (StringUtils.isBlank(authType)) {
            authType = "0";
        } else if ("0".equals(authType)) {
            authType = "0";
        } else {
            authType = "1";
        }
        return authType;
    }

}
