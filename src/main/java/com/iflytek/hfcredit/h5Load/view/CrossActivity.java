/*
 * A web container screen that resolves a target URL from its intent and then loads it after
 * ConfigParser.parseUrl has rewritten it. The URL comes from an extra, or else from a VIEW
 * intent's "url" query parameter. Intent values decide whether a title bar is shown and what text
 * it carries. Page scripts can call a registered plugin to hide or show that bar. An activity
 * result with request code 1001 posts message 4102 to the activity's own Handler, which reloads
 * the web view. Runtime permission results can also trigger a load, and they are forwarded to an
 * internal handler of the base class through reflection.
 */
package com.iflytek.hfcredit.h5Load.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.croods.cross.core.controller.ActivityInterfaceImpl;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.h5Load.model.JsRequest;
import com.iflytek.hfcredit.h5Load.presenter.AndroidBug5497Workaround;
import com.iflytek.hfcredit.h5Load.presenter.DensityUtil;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.IFlyPreferences;
import com.iflytek.mobilex.hybrid.PluginEntry;
import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.PreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 跨域容器activity
 * 
 */
public class CrossActivity extends BaseWebActivity implements Handler.Callback {

    /**
     * logcat输出TAG
     */
    private static final String TAG = CrossActivity.class.getSimpleName();
    /**
     * Filled in onCreate by casting the application context, so the app's Application class must
     * be a BaseApplication or that cast throws.
     */
    private BaseApplication mApp;

    /**
     * gif指示器
     */
    private ImageView mErrorIV;

    /**
     * 空白布局
     */
    private LinearLayout mErrorLL;
    /**
     * 空白提示TextView
     */
    private TextView mErrorTV;
    /**
     * 重新加载按钮
     */
    private Button mRefreshBtn;
    private Button mClossBtn;

    /**
     * Looked up in buildWebContainer and returned from it as the container for the web view.
     */
    private LinearLayout mContainer;

    /**
     * 检测网络连接变化的BroadcastReceiver
     * */
    private BroadcastReceiver mUpdateReceiver = null;
    /**
     * 地址
     */
    private String url = "";
    /**
     * 服务名称
     */
    private String serviceName = "";

    /**
     * The default is overwritten in onCreate by the intent extra, which is null when the caller
     * did not set it.
     */
    private String serviceJoinType = "2";

    /**
     * Only the value "1" (HAS_HEAD) makes onCreate show the title bar.
     */
    private String isAddHeader = "";

    private long startTime;

    /**
     * Built in onCreate with this activity as callback, so posted messages land in handleMessage
     * on the thread that ran onCreate.
     */
    private Handler mhandler;

    int top;// 屏幕高度
    float x;
    float y;

    private LinearLayout cross_back;

    private RelativeLayout cross_title;
    private TextView title_txt;

    private CIPAccount cipAccount;

    /**
     * Intent key written by launch and read back in onCreate.
     */
    private static final String EXTRA_URL = "extra_url";

    private boolean isFirstLoad = true;

    /**
     * Set once the first page finishes loading; nothing in this class resets it.
     */
    private boolean isFinishPage = false;

    private boolean isLoadError = false;

    public static final String INTERNAL_SERVICE_TAG = "1";
    public static final String EXTERNAL_SERVICE_TAG = "2";
    public static final String HAS_HEAD = "1";
    /**
     * Used both when requesting permissions and when matching their result in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST = 0x006e;

    /**
     * Only the URL is passed, so serviceName, isAddHeader and serviceJoinType arrive as null and
     * no title bar is shown.
     */
    public static void launch(Context context, String url){
        Intent intent = new Intent(context, CrossActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView and AndroidBug5497Workaround, because both look
        // up views that only exist after setContentView.
        super.onCreate(savedInstanceState);
        BaseAppManager.getInstance().addActivity(this);
        DensityUtil.initWindows(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();

        setContentView(R.layout.activity_cross);
        AndroidBug5497Workaround.assistActivity(this);
        initView();

        Intent intent = getIntent();
        mhandler = new Handler(this);
        mApp = (BaseApplication) getApplicationContext();

        // The account is looked up by the "userId" preference; an empty string is used as the key
        // when no user is stored.
        CIPAccountDao cipAccountDao = new CIPAccountDao(CrossActivity.this);
        //读取账号信息
        cipAccount = cipAccountDao.getAccountByUserId(PreferencesUtils.getString(this, "userId", ""));

        //从intent获取传过来的url
        url = intent.getStringExtra(EXTRA_URL);
        serviceName = intent.getStringExtra("serviceName");
        isAddHeader = intent.getStringExtra("isAddHeader");
        serviceJoinType = intent.getStringExtra("serviceJoinType");
        //未传url时，从VIEW意图的data中解析url参数
        if (TextUtils.isEmpty(url)) {
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    try {
                        String urlParam = uri.getQueryParameter("url");
                        if (urlParam != null) {
                            // getQueryParameter has already decoded the value once, so this
                            // decodes it a second time. For example, a raw parameter "a%252Fb"
                            // becomes "a%2Fb" and then "a/b", and a "+" in the value turns into a
                            // space.
                            url = URLDecoder.decode(urlParam, "UTF-8");
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The title text falls back to "服务" when serviceName is blank.
        if(StringUtils.isNotBlank(isAddHeader) && HAS_HEAD.equals(isAddHeader)){
            cross_title.setVisibility(View.VISIBLE);
            if(StringUtils.isNotBlank(serviceName)){
                title_txt.setText(serviceName);
            }else {
                title_txt.setText("服务");
            }
        }

        // Runs only after the URL has been resolved from the extra or from the VIEW data; a blank
        // URL loads nothing.
        loadRealUrl();

        if(!HAS_HEAD.equals(isAddHeader) && !INTERNAL_SERVICE_TAG.equals(serviceJoinType) &&
                !EXTERNAL_SERVICE_TAG.equals(serviceJoinType)){

            if (StringUtils.isNotBlank(url) && (url.startsWith("http://") || url.startsWith("https://"))){

            } else {
                //跳入的地址不是http地址
            }
        }
    }
    private void initView(){
        cross_title = (RelativeLayout) findViewById(R.id.cross_title);
        cross_back = (LinearLayout) findViewById(R.id.cross_back);
        // The back area closes only this activity.
        cross_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrossActivity.this.finish();
            }
        });
        title_txt = (TextView) findViewById(R.id.cross_title_txt);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when a receiver was registered, and the field is cleared so the
        // receiver is never unregistered twice.
        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
            mUpdateReceiver = null;
        }
    }

    @Override
    protected ViewGroup buildWebContainer() {
        // findViewById returns null here unless setContentView has already run.
        mContainer = (LinearLayout) findViewById(R.id.cross_container);
        return mContainer;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, so a host-lookup failure is reported with exit
        // false and every other error with exit true.
        boolean exit = errorCode != -2;
        displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
    }

    @Override
    protected void onPageFinished(String url) {
        super.onPageFinished(url);
        isFinishPage = true;
    }

    @Override
    public void displayError(String title, String message, String button, boolean exit) {

    }
    /**
     * Request code 1001 is turned into message 4102, which handleMessage answers by reloading the
     * current page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1001 == requestCode) {
            CrossActivity.this.mhandler.sendEmptyMessage(4102);
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        return super.onMessage(id, data);
    }


    @TargetApi(19)
    private void setStatusBarColor(int color) {
        setStatusBarColor(Integer.valueOf(getResources().getColor(color)));
    }

    /**
     * 小米手机
     */
    private boolean isSpecPhone() {
        String model = android.os.Build.MODEL.trim();
//    	获取手机名称之后与指定字符串进行对比
        if (("Redmi Note 2".equals(model))) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean openStatusBar() {
        return false;
    }


    /**
     * Receives calls from page scripts through the plugin name registered in loadConfig. The
     * method returns true for the three known actions and false for any other action. "getUser" is
     * accepted without sending anything back, "hideHeader" hides the title bar, and "showHeader"
     * sets the title and shows the bar.
     */
    public class CrossActivityPlugin extends AbsPlugin implements Handler.Callback {
        @Override
        public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
            if(TextUtils.equals("getUser", action)){
                return true;
            } else if(TextUtils.equals("hideHeader", action)){
                CrossActivity.this.cross_title.setVisibility(View.GONE);
                return true;
            } else if(TextUtils.equals("showHeader", action)){
                Gson gson = new Gson();
                // rawArgs is parsed with Gson into a JsRequest, and the "title" entry of its
                // params map becomes the header text, with an empty string when that entry is
                // missing.
                JsRequest jsRequest = gson.fromJson(rawArgs, JsRequest.class);
                String title = (String) jsRequest.getParams().get("title");
                CrossActivity.this.title_txt.setText(title == null ? "" : title);
                CrossActivity.this.cross_title.setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        }

        @Override
        public boolean onOverrideUrlLoading(String url) {
            return super.onOverrideUrlLoading(url);
        }

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message free for any further handling.
        if (msg.what == 4102) {
            mAppView.reload();
        }

        return false;
    }

    /**
     * Splits off the part after the first '?', so anything after a second '?' is dropped, and null
     * is returned when there is no '?' at all. Only pairs that split into exactly two parts on '='
     * are kept, and values are not decoded. For example, "p?x=1&y=&z=2=3" gives {x=1}: "y=" splits
     * into one part and "z=2=3" into three, so both are skipped.
     */
    public Map<String,String> getUrlParams(String url){
        String[] temp = url.split("[?]");
        if(temp.length < 2){
            return null;

        }
        Map<String, String> temp_map = new HashMap<String, String>();
        //解析?之后的所有字符
        String[] split = temp[1].split("[&]");
        for(String str : split){
            String[] temp1 = str.split("[=]");
            if(temp1.length == 2){
                //只需要有前后两个字符 key = value
                temp_map.put(temp1[0], temp1[1]);
            }
        }
        return  temp_map;
    }

    @Override
    protected void loadConfig(IFlyPreferences appPreferences, List<PluginEntry> appRequestPlugins) {
        super.loadConfig(appPreferences, appRequestPlugins);
        // Added after the base configuration, so scripts can reach the plugin by the name
        // "CrossActivityPlugin".
        appRequestPlugins.add(new PluginEntry("CrossActivityPlugin", new CrossActivityPlugin()));
    }

    /**
     * 加载页面前先检查权限，未获得权限的话提示用户
     */
    String[] callPermissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Below API 23, permissions are granted at install time, so the page loads at once. From API
     * 23 on, only the permissions not yet granted are requested, and the load waits for
     * onRequestPermissionsResult.
     */
    private void loadUrlwithPermissions(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> needPermissionList = new ArrayList<String>();
            for(int i = 0; i < callPermissions.length; i ++){
                if(checkSelfPermission(callPermissions[i]) !=
                        PackageManager.PERMISSION_GRANTED){
                    needPermissionList.add(callPermissions[i]);
                }
            }
            String[] needPremission = getNeedPermission(needPermissionList);
            if(needPremission.length > 0){
                requestPermissions(needPremission, MY_PERMISSIONS_REQUEST);
            }else{
                loadRealUrl();
            }
        }else{
            loadRealUrl();
        }
    }

    /**
     * Copies the list into an array of the same size, so an empty list gives an empty array.
     */
    private String[] getNeedPermission(List<String> needPermissionList){
        String[] needRequestPermission = new String[needPermissionList.size()];
        for(int i = 0; i < needPermissionList.size(); i ++){
            needRequestPermission[i] = needPermissionList.get(i);
        }
        return needRequestPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denied permissions are requested again; the page is loaded only when every result is
        // granted.
        if(requestCode == MY_PERMISSIONS_REQUEST){
            List<String> unGetPermissionList = new ArrayList<String>();
            for(int i = 0; i < grantResults.length; i ++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    unGetPermissionList.add(permissions[i]);
                }
            }
            String[] unGetPermission = getNeedPermission(unGetPermissionList);
            if(unGetPermission.length > 0){
                //权限未获取成功的，再次请求
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    requestPermissions(unGetPermission, MY_PERMISSIONS_REQUEST);
                }
            }else{
                //成功获取到授权，直接加载要跳转的页面
                loadRealUrl();
            }
        }
        // Runs for every request code. It reads the base class's private field "e", casts it to
        // ActivityInterfaceImpl and passes the result on to it, and any failure here is only
        // logged.
        try {
            Field field = BaseWebActivity.class.getDeclaredField("e");
            field.setAccessible(true);
            ActivityInterfaceImpl aii = (ActivityInterfaceImpl) field.get(this);
            aii.onRequestPermissionResult(requestCode, permissions, grantResults);
        } catch (Exception e){
            Log.v("Test", e.getMessage());
        }
    }

    private void loadRealUrl(){
            // A blank URL leaves the web view empty.
            if(StringUtils.isNotBlank(url)){
                //url替换
                loadUrl(ConfigParser.parseUrl(url));
                WebView webview = (WebView) mAppView.getView();
                // Fixes text zoom at 100% so the page's font size does not follow the system
                // text-size setting.
                webview.getSettings().setTextZoom(100);
            }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
