/*
 * Turns route strings from web pages into screens, mostly CrossActivity. routeUrl is the entry
 * point: it drops taps that come within 500 ms of the previous one through noDoubleClick, parses
 * the string into AppInfo with exchangeUrlToApp, then branches on the service. LocalService
 * CommonService builds a local page address with refreshHtml and hands off to transmitParams.
 * ThirdService reads an AndroidDetail from the params, enforces the login or certification
 * requirement of its authType, and opens it through jumpThirdHtml or jumpLocalHtml. The static
 * intent is shared: routeUrl fills it before transmitParams reads it, so transmitParams depends on
 * that order.
 */
package com.iflytek.hfcredit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.plugins.CIPRoutePlugin;
import com.iflytek.hfcredit.h5Load.model.AndroidDetail;
import com.iflytek.hfcredit.h5Load.model.AppInfo;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.mobilex.hybrid.ActivityInterface;
import com.iflytek.mobilex.hybrid.IFlyWebView;

import java.io.File;
import java.util.Calendar;

/**
 * 路由地址的识别规则：去掉前5个字符后按@分割为 服务@类型@页面@业务参数
 */

public class RootManager {


    /**
     * Minimum gap in milliseconds between two routeUrl calls that noDoubleClick lets through.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private BaseApplication application;
    private static String basePath;
    /**
     * Target intent built in routeUrl's CommonService branch, then completed and started by
     * transmitParams. Being static, it is shared by all calls.
     */
    private static Intent intent;
    private static Context mContext;
    private static int state = -1;



    /**
     * Route type names. app is compared against the lowercased type, html against the type exactly
     * as given.
     */
    private interface TYPE {
        String app = "app";
        String html = "html";
    }

    private static int DOWNLOAD_THREAD_POOL_SIZE = 3;


    public interface DownloadDialogListener {
        void download();
    }

    private static int downloadId1 = 0;
    private static boolean isExits = false;
    /**
     * Time of the last routeUrl attempt, whether accepted or not. The value 0 lets the first call
     * through.
     */
    private static long lastClickTime = 0;

    private static void saveInterface(CIPRoutePlugin plugin, final ActivityInterface activity,
                                 final String url, AppInfo appInfo, String jumpParams, IFlyWebView iFlyWebView) {

    }



    /**
     * 路由转发
     *
     * @param activity 上下文
     * @param url      URL
     * @param jumpParams      携带参数
     */
    public static void routeUrl(CIPRoutePlugin plugin, final ActivityInterface activity,
                                 final String url, AppInfo appInfo, String jumpParams, IFlyWebView iFlyWebView) {

        // A call within 500 ms of the previous attempt is dropped without any feedback.
        if (noDoubleClick()) {
            return;
        }
        final Context context = activity.getActivity();
        if (StringUtils.isNotBlank(url)) {
            // exchangeUrlToApp fills and returns the same AppInfo object that was passed in.
            appInfo = exchangeUrlToApp(url, appInfo);
            BaseApplication application = (BaseApplication) context.getApplicationContext();
            basePath = application.getFilesDir().getAbsolutePath();
            // exchangeUrlToApp sets app to ct whenever the url has at least five characters, so
            // this check passes for every such url.
            if ("ct".equals(appInfo.getApp())) {
                if ("LocalService".equals(appInfo.getService())) {
                    // The type is lowercased first, so App or APP also match.
                    if(TYPE.app.equals(appInfo.getType().toLowerCase())){
                        if("CertifyConfirmMy".equals(appInfo.getUrl())){
                            //实名认证，此处不处理
                        }else if("AttentionArea".equals(appInfo.getUrl())){
                            //我的关注，此处不处理

                        }else if(("CertifyConfirm").equals(appInfo.getUrl())){
                            //实名状态查询，此处不处理

                        }else if("CommonService".equals(appInfo.getUrl())){
                            //常用功能
                            intent= new Intent(context,CrossActivity.class);
                            // The page path is params minus its first ten characters: params
                            // 0123456789home.html give home.html. Params shorter than eleven
                            // characters leave the path empty, and refreshHtml then points at the
                            // bare page directory.
                            String path = "";
                            if(StringUtils.isNotBlank(appInfo.getParams())){
                                if (appInfo.getParams().length()>=10){
                                    path =  appInfo.getParams().substring(10,appInfo.getParams().length());
                                }
                            }
                            // The page address goes into pageName, which transmitParams copies
                            // into extra_url. The whole params string is still parsed there as
                            // key=value pairs.
                            appInfo.setPageName(refreshHtml(context, path));
                            transmitParams(appInfo,context);

                        }
                    }
                } else if ("ThirdService".equals(appInfo.getService())) {
                    // The params text after its first four characters must be AndroidDetail JSON.
                    // Null or shorter params, or bad JSON, leave androidDetail null, and the call
                    // ends without navigation.
                    String currentUrlStringDouble1 = appInfo.getParams();
                    AndroidDetail androidDetail = null;
                    try {
                        androidDetail = new Gson().fromJson(currentUrlStringDouble1.substring(4, currentUrlStringDouble1.length()), AndroidDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (androidDetail!=null) {
                        // authType 2 needs only a login, 3 needs a login and certification, and
                        // any other value needs neither. A missing login shows a toast and opens
                        // LoginActivity through the plugin with request code 100, ending this
                        // route.
                        if ("2".equals(androidDetail.getAuthType()) && !application.isLogin()) {
                            BaseToast.showToastNotRepeat(context, "该服务需要登录", 2000);
                            saveInterface(plugin, activity, url, appInfo, jumpParams, iFlyWebView);
                            Intent intent = new Intent(context, LoginActivity.class);
                            activity.startActivityForResult(plugin, intent, 100);
                            return;
                        } else if ("3".equals(androidDetail.getAuthType())) {
                            if (!application.isCertify()) {
                                if (!application.isLogin()) {
                                    BaseToast.showToastNotRepeat(context, "该服务需要登录", 2000);
                                    saveInterface(plugin, activity, url, appInfo, jumpParams, iFlyWebView);
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    activity.startActivityForResult(plugin, intent, 100);
                                    return;
                                } else {
                                    // A logged-in but uncertified user only sees a toast. mContext
                                    // keeps the application context and nothing opens.
                                    if (!application.isCertify()) {
                                        BaseToast.showToastNotRepeat(context, "该服务需要实名，请完成实名认证！", 2000);
                                        mContext = context.getApplicationContext();
                                        return;
                                    }
                                }
                            }
                        }
                        // Unlike the lowercased app check above, html is compared case-sensitively
                        // here. A type that is neither html nor local opens nothing.
                        if (TYPE.html.equals(appInfo.getType())) {
                            //打开自己写的webView浏览器
                            jumpThirdHtml(androidDetail,jumpParams,context);
                        } else if ("local".equals(appInfo.getType())){
                            jumpLocalHtml(androidDetail,jumpParams,context);
                        }
                    }
                }
            }
        }
    }

    public static String refreshHtml(Context context , String path){
        //url路径，若filesDir目录下有对应区域目录，则使用该区域的本地页面
        String string = ((BaseApplication) context.getApplicationContext()).getString("area_encode","");
        String ip = ((BaseApplication) context.getApplicationContext()).getString("debugip","");
        String url_path;
        if(StringUtils.isNotBlank(ip)){
            url_path = ip+"/public/wcportal/0.0.1/page/"+ path;
        }else {
            if (!TextUtils.isEmpty(string)){
                File file = new File(context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/"+string);
                if (file.exists()){
                    url_path = "file://" + context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/"+string+ "/page/" + path;
                }else {
                    url_path = "file://" + context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" + path;
                }
            }else {
                url_path = "file://" + context.getApplicationContext().getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/" + path;
            }
        }
        return url_path;
    }

    /**
     * 打开第三方H5页面
     * @param androidDetail
     * @param jumpParams
     * @param context
     */
    public static void jumpThirdHtml(AndroidDetail androidDetail, String jumpParams, Context context) {
        // context must be an Activity because of the cast below. jumpParams is appended to the
        // address encoded as a jumpParams query parameter, and nothing starts when the resulting
        // address is empty.
        Intent intent = new Intent(context, CrossActivity.class);
        // userId comes from the application, with an empty string as the default.
        intent.putExtra("userId",((BaseApplication) ((Activity)context).getApplication()).getString("userId",""));
        intent.putExtra("serviceJoinType", androidDetail.getServiceJoinType());
        intent.putExtra("isAddHeader", androidDetail.getIsAddHeader());
        String url = androidDetail.getServiceAddr();
        if (StringUtils.isNotBlank(androidDetail.getServiceName())){
            intent.putExtra("serviceName",androidDetail.getServiceName());
        }
        if (StringUtils.isNotBlank(androidDetail.getIsAddHeader())){
            intent.putExtra("isAddHeader",androidDetail.getIsAddHeader());
        }
        // With jumpParams the address becomes serviceAddr?jumpParams= plus the encoded text, so a
        // b gives ?jumpParams=a%20b. Without jumpParams, serviceAddr is used as is.
        if(!TextUtils.isEmpty(jumpParams)){
            url = androidDetail.getServiceAddr()+"?jumpParams="+Uri.encode(jumpParams);
        }
        if(!TextUtils.isEmpty(url)){
            intent.putExtra("extra_url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Puts the same extras as jumpThirdHtml and also needs an Activity context. The resulting
     * address is treated as a page path and run through refreshHtml, which never returns an empty
     * string, so the activity is always started.
     */
    public static void jumpLocalHtml(AndroidDetail androidDetail, String jumpParams,Context context){
        Intent intent = new Intent(context, CrossActivity.class);
        intent.putExtra("userId",((BaseApplication) ((Activity)context).getApplication()).getString("userId",""));
        intent.putExtra("serviceJoinType", androidDetail.getServiceJoinType());
        intent.putExtra("isAddHeader", androidDetail.getIsAddHeader());
        String url = androidDetail.getServiceAddr();
        if (StringUtils.isNotBlank(androidDetail.getServiceName())){
            intent.putExtra("serviceName",androidDetail.getServiceName());
        }
        if (StringUtils.isNotBlank(androidDetail.getIsAddHeader())){
            intent.putExtra("isAddHeader",androidDetail.getIsAddHeader());
        }
        if(!TextUtils.isEmpty(jumpParams)){
            url = androidDetail.getServiceAddr()+"?jumpParams="+Uri.encode(jumpParams);
        }
        url = refreshHtml(context,url);
        if(!TextUtils.isEmpty(url)){
            intent.putExtra("extra_url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Completes and starts the static intent that routeUrl set earlier, so intent must already
     * name a component. The extra_url taken later from pageName replaces any extra_url parsed from
     * params.
     */
    public static void transmitParams(AppInfo appInfo, Context context){

        //1.H5需要将jumpParams作为参数自动跳转到某个模块
        if (!TextUtils.isEmpty(appInfo.getParams())){
            String  temp = appInfo.getParams();
            String[] ps = temp.split("&");
            //防止服务器url获取异常
            if((ps[0].split("=")[0]+"=").equals(temp)){
                BaseToast.showToastNotRepeat(context, "服务网址为空！", 2000);
                return;
            }else if(ps[0].split("=").length > 1 && ps[0].split("=")[1].equals("999")){
                //参数值为999时不跳转
                return;
            }
            // a=1 gives extra a=1, and a=b=c splits at the first = into key a and value b=c. A
            // pair with no value, such as a=, is skipped.
            for(int i=0; i<ps.length;i++){
                if ((ps[i].split("=")).length==2){
                    intent.putExtra(ps[i].split("=")[0],ps[i].split("=")[1]);
                }else if((ps[i].split("=")).length>2){
                    int m = ps[i].indexOf("=");
                    intent.putExtra(ps[i].substring(0,m),ps[i].substring(m+1,ps[i].length()));
                }
            }
        }
        //2.传递额外参数
        if(appInfo.getIntnetParams() != null && appInfo.getIntnetParams().size()>0){
            // Entries of the extra map are added after the parsed params and overwrite any extra
            // with the same key.
            for (String str : appInfo.getIntnetParams().keySet()) {
                intent.putExtra(str, appInfo.getIntnetParams().get(str));
            }

        }
        //回调函数用的的。
        if (StringUtils.isNotBlank(appInfo.getCallbackMethod())) {
            intent.putExtra("callbackMethod", appInfo.getCallbackMethod());
        }
        //自己定义加载页面的
        if (StringUtils.isNotBlank(appInfo.getPageName())) {
            intent.putExtra("extra_url", appInfo.getPageName());
        }
        // A CrossActivity target with no extra_url is not started.
        if((CrossActivity.class.getName()).equals(intent.getComponent().getClassName())){
            if(StringUtils.isBlank(intent.getStringExtra("extra_url"))){
                return;
            }
        }
        // A request code needs an Activity context for the cast. Without one, the intent is
        // started with no result expected.
        if (appInfo.getRequestCode() != null) {
            ((Activity) context).startActivityForResult(intent, appInfo.getRequestCode());
        } else {
            context.startActivity(intent);
        }

    }


    /**
     * 从Schem中获取包名
     *
     * @param action
     * @return
     */
    private static String getPackageName(String action) {
        String[] actions = action.split("\\.");
        if (actions.length > 3) {
            return actions[0] + "." + actions[1] + "." + actions[2];
        } else {
            return null;
        }
    }

    /**
     * 从URL中获取APP信息
     */
    private static AppInfo exchangeUrlToApp(String url, AppInfo appInfo) {
        // A blank url returns null instead of appInfo; routeUrl only calls this with a non-blank
        // url.
        if (StringUtils.isNotBlank(url)) {
            try {
                // Drops the first 5 characters and splits on '@' into service, type, page and
                // params. "abcdeS@app@P@x@y" gives params "x@y", keeping the '@' between later
                // parts. A shorter URL or fewer than three parts is only logged, leaving appInfo
                // partly filled.
                String[] apps = url.substring(5, url.length()).split("@");
                appInfo.setApp("ct");
                appInfo.setService(apps[0]);
                appInfo.setType(apps[1]);
                appInfo.setUrl(apps[2]);
                if(apps.length >3){
                    String str = "";
                    for (int i = 3; i < apps.length; i++) {
                        str += (i > 3 ? "@" : "") + apps[i];
                    }
                    appInfo.setParams(str);
                }
            } catch (Exception e) {
                Log.d("RootManager", "URL error");
            }
            return appInfo;
        } else {
            return null;
        }
    }

    /**
     * 禁止多次点击
     *
     * @return
     */
    private static synchronized boolean noDoubleClick() {
        // The timestamp is updated on rejected calls too. If a tap at 1000 ms is accepted, taps at
        // 1300 and 1700 ms are both dropped, since each comes under 500 ms after the one before
        // it.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }
}
