/*
 * Lets a hybrid web page drive native login through an action name plus JSON arguments. The
 * "personLogin" and "legalLogin" actions store the page's token, set mType to "1" or "2" and post
 * message 4103 to the plugin's own handler. handleMessage then runs onClickLogin, which posts the
 * token and the JPush registration ID through VolleyUtil. Both the success and the failure
 * callback go to doLogin, which saves the account, sets the activity result and finishes the host
 * activity. pluginInitialize must run before execute, because it creates the handler, DAO and
 * Volley helper those steps rely on.
 */
package com.iflytek.hfcredit.common.plugins;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.MessageBus;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.uaac.UccpWebInterface;
import com.squareup.otto.BasicBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UccpWebPlugin extends AbsPlugin implements Handler.Callback {

    private SharedPreferences sp;
    public CIPAccountDao cipAccountDao;
    public Gson gson;
    public BaseApplication application;
    public String token;
    private VolleyUtil mVolleyUtil;
    private Activity mActivity;
    private UserPresenter mUserPresenter;
    public BasicBus mBasicBus = MessageBus.getBusInstance();
    private Handler mHandler;
    /**
     * Static, so one callback is shared by every instance of the plugin and stays set beyond any
     * single activity; setCallBack simply replaces it.
     */
    private static UccpWebInterface mUccpWebInterface;
    /**
     * Set by both login actions to the URL-encoded form of "bsdt-mine", which has no reserved
     * characters and so encodes to itself.
     */
    private String reUrl =null;
    /**
     * Starts as "1"; personLogin sets "1" and legalLogin sets "2", and returnAPP sends it as the
     * "type" extra.
     */
    private String mType ="1";

    public static void setCallBack(UccpWebInterface callBack) {
        mUccpWebInterface = callBack;
    }

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        gson = new Gson();
        // The handler delivers posted messages to this plugin's handleMessage on the looper of the
        // thread that runs pluginInitialize.
        mHandler = new Handler(this);
        mActivity = activityInterface.getActivity();
        application = (BaseApplication) activityInterface.getActivity()
                .getApplication();
        cipAccountDao = new CIPAccountDao(activityInterface.getActivity());
        mVolleyUtil = VolleyUtil.getInstance();
        mUserPresenter = UserPresenter.getInstance(application);

    }



    @Override
    public boolean onOverrideUrlLoading(String url) {
        // Any URL starting with "alipay" (which covers "alipays:") goes to the system VIEW intent.
        // Returning true keeps the WebView from loading it, even when no app can take the intent
        // and the exception is swallowed.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {

            //跳转支付宝
            try {
                activityInterface.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                //未安装支付宝
            }
            return true;
        }
        return super.onOverrideUrlLoading(url);
    }

    @Override
    public boolean execute(String action, String rawArgs,
                           CallbackContext callbackContext) throws JSONException {

        Log.d("action", action);
        // rawArgs must be JSON object text; malformed input throws JSONException to the caller
        // before any action is matched.
        JSONObject msg = new JSONObject(rawArgs);

        /**
         * 个人登录
         */
        if (TextUtils.equals("personLogin", action)) {
            // getString throws JSONException when "token" is absent, so nothing is stored and no
            // login starts in that case.
            token = msg.getString("token");
            application.setString("token",token);
            try {
                // UTF-8 is always supported on Java platforms, so this catch is not reached in
                // practice.
                reUrl = URLEncoder.encode("bsdt-mine","utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mType="1";
            // Posting 4103 defers onClickLogin until the handler processes the message, after
            // execute has already returned true to the bridge.
            mHandler.sendEmptyMessage(4103);
            return true;
        }
        /**
         * 法人登录
         */
        else if (TextUtils.equals("legalLogin", action)) {
            token = msg.getString("token");
            token = msg.getString("token");
            application.setString("token",msg.getString("token"));
            try {
                reUrl = URLEncoder.encode("bsdt-mine","utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            mType="2";
            mHandler.sendEmptyMessage(4103);
            return true;
        }
        /**
         * 个人首页
         */
        else if (TextUtils.equals("personIndex", action)) {

            return true;
        }
        /**
         * 个人信用分
         */
        else if (TextUtils.equals("personSafeScore", action)) {

            return true;
        }
        /**
         * 个人消息
         */
        else if (TextUtils.equals("personMsg", action)) {

            return true;
        }
        /**
         * 个人已实名验证跳转实名验证详情页面
         */
        else if (TextUtils.equals("personReal", action)) {

            return true;
        }
        /**
         * 法人索引页
         */
        else if (TextUtils.equals("legalIndexl", action)) {

            return true;
        }
        /**
         * 法人信用分
         */
        else if (TextUtils.equals("legalSafeScore", action)) {

            return true;
        }
        /**
         * 法人消息
         */
        else if (TextUtils.equals("legalMsg", action)) {

            return true;
        }
        /**
         * 法人已实名认证跳转实名认证详情页
         */
        else if (TextUtils.equals("legalReal", action)) {

            return true;
        }
        /**
         * 个人注册页面，忘记密码，修改密码
         */
        else if (TextUtils.equals("personRegist", action)) {

            return true;
        }
        /**
         * 法人注册
         */
        else if (TextUtils.equals("legaRegister", action)) {

            return true;
        }
        /**
         * 个人未实名，基本信息认证后，用户验证需要舒兰语音短信验证
         */
        else if (TextUtils.equals("personBaseVerifySm", action)) {

            return true;
        }
        /**
         * 个人未实名跳转照片认证页面需要舒兰语音短信验
         */
        else if (TextUtils.equals("personPhotoVerifySm", action)) {

            return true;
        }
        /**
         * 法人未实名跳转照片认证页面需要舒兰语音短信验
         */
        else if (TextUtils.equals("legalPhotoVerifySm", action)) {

            return true;
        }
        /**
         * onBack
         */
        else if (TextUtils.equals("onBack", action)) {
            // A launch without a true "flag" extra reports result code 100 before finishing; with
            // the flag set, the activity finishes without setting a result here.
            if (!activityInterface.getActivity().getIntent().getBooleanExtra("flag", false)) {
                activityInterface.getActivity().setResult(100);
            }
            activityInterface.getActivity().finish();
            return true;
        }
        /**
         * 活体识别失败，显示错误信息
         */
        else if (TextUtils.equals("failMsg", action)) {

            String ms = msg.getString("msg");

            return true;
        }
        /**
         * 修改密码前验证原密码正确后执行
         */
        else if (TextUtils.equals("pwdConfirm", action)) {

            return true;
        }
        /**
         * 获取单张照片，返回照片的url地址, msg.path
         */
        else if (TextUtils.equals("filePath", action)) {
            String path = msg.getString("path");
            System.out.println("path :" + path);

            return true;
        }
        /**
         * 三方登录跳转(qq登录,微信登录,支付宝登录)
         */
        else if (TextUtils.equals("otherLogin", action)) {
            // Only "0", "1" and "2" log a provider name; any other type falls through silently,
            // and the action still returns true.
            String type = msg.getString("type");

            Intent intent = new Intent();
            switch (type) {
                case "0":
                    break;
                case "1":
                    break;
                case "2":
                    break;
                default:
                    break;
            }
            switch (type) {
                case "0":
                    System.out.println("qq登录");
                    break;
                case "1":
                    System.out.println("微信登录");
                    break;
                case "2":
                    System.out.println("支付宝登录");
                    break;
                default:
                    break;

            }


            return true;
        }

        // An unmatched action name returns false, so the bridge sees it as not handled by this
        // plugin.
        return false;
    }

    /**
     * Reports result code 1234 with the current token and mType as extras, then closes the host
     * activity.
     */
    private void returnAPP() {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("type", mType);
        activityInterface.getActivity().setResult(1234, intent);
        activityInterface.getActivity().finish();
    }

    /**
     * 角点登录获取用户信息
     */
    private void onClickLogin() {
        // If the registration ID is empty, push is resumed and the ID is read once more; that
        // second value is sent as it stands, even if still empty.
        String jiguangId = JPushInterface.getRegistrationID(activityInterface.getActivity());

        if (jiguangId.isEmpty()) {
            JPushInterface.resumePush(activityInterface.getActivity());// 继续推送
            jiguangId = JPushInterface.getRegistrationID(activityInterface.getActivity());//激光推送id
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("token", token);//token
        dataMap.put("sid", jiguangId);//推送id
        // Success and failure both call doLogin, which decides the outcome only from
        // result.isFlag().
        mVolleyUtil.sendPost(
                activityInterface.getActivity(),
                "cd9cf6fedb00408b9532f23edf412e5a", dataMap, true, true,
                new VolleyUtil.VolleyCallBack() {

                    @Override
                    public void onSuccess(SoapResult result) {
                        doLogin(result);//登录成功
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        doLogin(result);//登录失败
                    }
                });
    }

    /**
     * There are three outcomes. A true flag with rows saves the account and returns it as a JSON
     * "data" extra with RESULT_OK, then finishes. A true flag with null rows only shows a toast
     * and the activity stays open. A false flag shows the server's error name or a default
     * message, sets result 1234 and finishes.
     */
    private void doLogin(SoapResult result) {
        if (result.isFlag()) {
            if (result.getRows() != null) {
                CIPAccount cipAccount = new Gson().fromJson(result.getRows(),
                        CIPAccount.class);

                if (cipAccount == null) {
                    BaseToast.showToastNotRepeat(activityInterface.getActivity(), "登录失败", 2000);
                    return;
                }
                cipAccountDao.saveOrUpdateAccount(cipAccount);//刷新用户信息
                if (!TextUtils.isEmpty(cipAccount.getUserId())) {
                    application.setString("userId", cipAccount.getUserId());
                }
                BaseToast.showToastNotRepeat(activityInterface.getActivity(), "登录成功", 2000);
                // Re-reads by the application's stored "userId", so if the new account had an
                // empty ID, the previously stored user is what gets returned.
                CIPAccount tempAccount = cipAccountDao.getAccountByUserId(application.getString("userId"));//获取用户信息
                Intent intent = new Intent();
                intent.putExtra("data", new Gson().toJson(tempAccount));
                activityInterface.getActivity().setResult(Activity.RESULT_OK, intent);
                activityInterface.getActivity().finish();
            } else {
                BaseToast.showToastNotRepeat(activityInterface.getActivity(), "登录失败", 2000);
            }
        } else {
            String errorMsg = result.getErrorName();//错误提示
            if (StringUtils.isNotBlank(errorMsg)) {
                BaseToast.showToastNotRepeat(activityInterface.getActivity(), errorMsg, 2000);
            } else {
                BaseToast.showToastNotRepeat(activityInterface.getActivity(), "登录失败", 2000);
            }
            //无法登录，回退到上一界面
            activityInterface.getActivity().setResult(1234);
            activityInterface.getActivity().finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Only message 4103 is acted on; returning false leaves the message marked as not
        // consumed.
        if (what == 4103){
            onClickLogin();
        }
        return false;
    }

}
