/*
 * Gives the hybrid page sharing and third-party login as the SharePlugin. execute dispatches on
 * the action name, and share and login each resolve a ShareSDK platform from an integer code in
 * the request. Each then attaches a new MyPlatformActionListener before starting the SDK call.
 * That listener later gets the complete, error or cancel callback and replies through the
 * CallbackContext it holds, which is the only link between a request and its outcome. The static
 * block registers the plugin's own result codes when the class loads, and pluginInitialize
 * initialises MobSDK with the host activity.
 */
package com.iflytek.croods.cross.share;

import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.CrossFileURL;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.BitmapUtils;
import com.iflytek.mobilex.utils.JsonUtil;
import com.mob.MobSDK;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享插件
 */
public class PluginShare extends AbsPlugin {

    private static final String PLUGIN_NAME = "SharePlugin";

    private static final String METHOD_SHARE_CONTENT = "shareContent";

    private static final String METHOD_LOGIN = "thirdpartyLogin";

    private static final String PARAM_PLATFORM = "platform";

    private static final String MALE = "m";

    private static final String FEMALE = "f";

    private static final String SCHEME_HTTP = "http";

    private static final String SCHEME_HTTPS = "https";

    static {
        // Registers each code with a message key and default text. The 70022 and 70049 texts carry
        // a %s, and the calls that report those codes pass platform.getName() as the extra
        // argument.
        Result.add(50005,
                new Result.ResultMessage("croods_share_platform_not_found",
                        "share platform not found"));

        Result.add(70022,
                new Result.ResultMessage("croods_platform_share_fail",
                        "share to %s platform fail"));


        Result.add(50008,
                new Result.ResultMessage("croods_login_platform_not_found",
                        "thirdparty login platform not found"));

        Result.add(70049,
                new Result.ResultMessage("croods_platform_login_fail",
                        "login by %s platform fail"));

    }

    @Override
    protected void pluginInitialize() {

        MobSDK.init(activityInterface.getActivity(), "YOUR_MOB_APP_KEY",
                "YOUR_MOB_APP_SECRET");
    }

    /**
     * Returns true for both handled actions, even when it answers with an error code, and returns
     * false for any other action. Share and login outcomes arrive later through the listener, not
     * through this return value.
     */
    @Override
    public boolean execute(String action, String params, CallbackContext callbackContext)
            throws JSONException {

        if (METHOD_SHARE_CONTENT.equals(action)) {
            // A body that JsonUtil cannot turn into a ShareRequest gives null, which is answered
            // with code 20001 without starting a share.
            ShareRequest shareRequest = JsonUtil.fromJson(params, ShareRequest.class);
            if (shareRequest == null) {
                callbackContext.result(20001);
                return true;
            }
            share(shareRequest, callbackContext);
            return true;
        }

        if (METHOD_LOGIN.equals(action)) {
            // Malformed params make this constructor throw JSONException out of execute. A missing
            // or JSON-null platform field is answered with 20004 naming the field, and a
            // non-integer value makes getInt throw.
            JSONObject paramObj = new JSONObject(params);
            if (!paramObj.isNull(PARAM_PLATFORM)) {
                login(paramObj.getInt(PARAM_PLATFORM), callbackContext);
                return true;
            } else {
                callbackContext.result(20004, PARAM_PLATFORM);
            }
            return true;
        }


        return false;
    }

    /**
     * With no valid stored authorisation it starts authorisation; otherwise it asks for the user
     * profile with showUser(null). Either way the outcome reaches the listener as
     * ACTION_AUTHORIZING or ACTION_USER_INFOR, and both build the same login response.
     */
    private void login(int platform, CallbackContext callbackContext){
        Platform loginPlatform = LoginPlatform.getPlatform(platform);
        if (null == loginPlatform) {
            UnicLog.i(PLUGIN_NAME, "Platform is not found");
            callbackContext.result(50008);
            return;
        }
        UnicLog.i(PLUGIN_NAME, "Begin login");
        loginPlatform.setPlatformActionListener(new MyPlatformActionListener(callbackContext));
        loginPlatform.SSOSetting(false);
        if (!loginPlatform.isAuthValid()) {
            loginPlatform.authorize();
        } else {

            loginPlatform.showUser(null);
        }



    }


    /**
     * An unknown share code is answered with 50005 before any listener is attached. Otherwise the
     * request's ShareParams are converted, and the platform's share reports back to the listener
     * as ACTION_SHARE.
     */
    private void share(ShareRequest shareRequest, CallbackContext callbackContext) {
        Platform platform = SharePlatform.getPlatform(shareRequest.getPlatform());
        if (null == platform) {
            UnicLog.i(PLUGIN_NAME, "Platform is not found");
            callbackContext.result(50005);
            return;
        }
        UnicLog.i(PLUGIN_NAME, "Begin Share");
        platform.setPlatformActionListener(new MyPlatformActionListener(callbackContext));
        Platform.ShareParams shareParams = buildShareParams(shareRequest.getShareParams());
        platform.share(shareParams);
    }

    /**
     * Copies each field onto the SDK's ShareParams. The share type is mapped through ShareType,
     * and the file and image paths first go through CrossFileURL.toNativeString.
     */
    private Platform.ShareParams buildShareParams(ShareParams shareParams) {
        Platform.ShareParams newShareParams = new Platform.ShareParams();

        newShareParams.setTitle(shareParams.getShareTitle());
        newShareParams.setText(shareParams.getShareText());
        newShareParams.setShareType(ShareType.getShareType(shareParams.getShareType()));
        newShareParams.setUrl(shareParams.getShareUrl());
        newShareParams.setTitleUrl(shareParams.getShareTitleUrl());
        newShareParams.setSite(shareParams.getShareSite());
        newShareParams.setSiteUrl(shareParams.getShareSiteUrl());
        newShareParams.setMusicUrl(shareParams.getShareMusicUrl());
        // 转换为本地文件路径
        newShareParams.setFilePath(CrossFileURL.toNativeString(shareParams.getFilePath()));

        String imagePath = CrossFileURL.toNativeString(shareParams.getImagePath());
        UnicLog.i(PLUGIN_NAME, "Share image:" + imagePath);

        // An http or https image is passed on as a URL, a content URI is first resolved to a
        // file path, and a file URI is reduced to its path. Otherwise the image is attached only
        // if it names an existing regular file, so the share goes on without an image otherwise.
        if (!TextUtils.isEmpty(imagePath)) {
            Uri imageUri = Uri.parse(imagePath);
            String protocol = imageUri.getScheme();
            if (SCHEME_HTTP.equals(protocol) || SCHEME_HTTPS.equals(protocol)) {
                newShareParams.setImageUrl(imagePath);
            } else {
                if ("content".equals(protocol)) {
                    imagePath = BitmapUtils.getRealFilePath(activityInterface.getActivity(), imageUri);
                } else if ("file".equals(protocol)) {
                    imagePath = imageUri.getPath();
                }
                File imageFile = new File(imagePath);
                if (imageFile.isFile()) {
                    newShareParams.setImagePath(imagePath);
                }
            }

        }
        return newShareParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the CallbackContext only through a SoftReference, so every callback checks for null
     * and skips the reply once the reference has been cleared. A new instance is created for each
     * share or login request.
     */
    private static class MyPlatformActionListener implements PlatformActionListener {

        private SoftReference<CallbackContext> mCallbackContext = null;

        public MyPlatformActionListener(CallbackContext callbackContext) {
            mCallbackContext = new SoftReference<>(callbackContext);
        }

        // login and share callback
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> paramsMap) {
            CallbackContext callbackContext = mCallbackContext.get();

            // ACTION_AUTHORIZING and ACTION_USER_INFOR share one branch, so a fresh authorisation
            // and a profile fetch for an already authorised user both reply with the same
            // LoginResponse JSON.
            switch (action){
                case Platform.ACTION_AUTHORIZING:
                case Platform.ACTION_USER_INFOR:

                    UnicLog.i(PLUGIN_NAME, "Login by " + platform.getName() + " success.");

                    LoginResponse response = buildLoginResponse(platform);
                    if (callbackContext != null) {
                        callbackContext.success(JsonUtil.toJson(response));
                    }

                    break;
                case Platform.ACTION_SHARE:

                    UnicLog.i(PLUGIN_NAME, "Share to " + platform.getName() + " success.");
                    if (callbackContext != null) {
                        callbackContext.success();
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * 处理错误回调
         */
        public void onError(Platform platform, int action, Throwable t) {
            CallbackContext callbackContext = mCallbackContext.get();

            // Only authorization, profile and share failures send a result to the caller.
            switch (action){
                case Platform.ACTION_AUTHORIZING:
                case Platform.ACTION_USER_INFOR:
                    UnicLog.w(PLUGIN_NAME, "Login by " + platform.getName() + " failed.", t);

                    if (callbackContext != null) {
                        callbackContext.result(70049, platform.getName());
                    }

                    break;
                case Platform.ACTION_SHARE:
                    UnicLog.w(PLUGIN_NAME, "Share to " + platform.getName() + " failed.", t);

                    if (callbackContext != null) {
                        callbackContext.result(70022, platform.getName());
                    }
                    break;
                default:
                    break;
            }

        }

        /**
         * 处理取消操作
         */
        public void onCancel(Platform platform, int action) {
            CallbackContext callbackContext = mCallbackContext.get();

            // Unlike onComplete and onError, any cancel, whatever its action, answers with 10007
            // while the callback context is still held; the switch only chooses the log line.
            switch (action){
                case Platform.ACTION_USER_INFOR:
                    UnicLog.i(PLUGIN_NAME, "Login by" + platform.getName() + " cancel.");
                    break;
                case Platform.ACTION_SHARE:
                    UnicLog.i(PLUGIN_NAME, "Share to " + platform.getName() + " cancel.");
                    break;
                default:
                    break;
            }

            if (callbackContext != null) {
                callbackContext.result(10007);
            }
        }

        /**
         * Reads the user fields from the platform's stored data. Gender "m" maps to 0, "f" to 1,
         * and anything else, null included, to 2. The platform type comes from
         * LoginPlatform.getPlatformType, so QQ gives 0 and an unrecognised name gives -1.
         */
        private LoginResponse buildLoginResponse(Platform platform) {
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setPlatformType(LoginPlatform.getPlatformType(platform.getName()));
            loginResponse.setUid(platform.getDb().getUserId());
            loginResponse.setNickname(platform.getDb().getUserName());
            loginResponse.setImageUrl(platform.getDb().getUserIcon());
            String gender = platform.getDb().getUserGender();
            loginResponse.setGender(MALE.equals(gender) ? 0 : FEMALE.equals(gender) ? 1 : 2);
            return loginResponse;
        }
    }
}
