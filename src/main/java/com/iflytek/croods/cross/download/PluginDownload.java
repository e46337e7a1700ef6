/*
 * Hybrid plugin whose start, download, listener and cancel actions drive at most one live
 * FileDownloader at a time; a new task is refused with 70028 while the current one reports
 * isAlive(). download streams progress and the final result to the calling callback, while start
 * also answers success as soon as the connection is prepared. listener retargets the running
 * task's events to a new callback, and cancel, onDestroy and onReset stop it. The static block
 * registers the messages for the error codes this plugin and FileDownloader use, and the download
 * directory is read from preferences once at initialization.
 */
package com.iflytek.croods.cross.download;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.constants.CrossConstants;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * usage:级联下载实现，下载<br>
 * 含有单任务限制<br>
 */
public class PluginDownload extends AbsPlugin{
    private static final String PLUGIN_NAME = "DownloadPlugin";
    private static final String PARAM_URL = "url";
    private static final String PREFER_KEY_NAME = "cc_download_dir";
    private String mDownloadDir;
    private FileDownloader mDownloader;
    private CallbackContext mCachedCallback;
    /**
     * Kept so listenDownloading can swap the callback the running task reports to.
     */
    private MyDownloadCallback mTaskCallback;

    static {
        Result.ResultMessage message;
        message = new Result.ResultMessage("croods_url_unavailable", "url %s unavailable");
        Result.add(70026, message);
        message = new Result.ResultMessage("croods_download_dir_unavailable", "download dir unavailable");
        Result.add(70027, message);
        message = new Result.ResultMessage("croods_duplicate_download_task", "duplicate download task");
        Result.add(70028, message);
        message = new Result.ResultMessage("croods_download_fail", "download fail");
        Result.add(70029, message);
        message = new Result.ResultMessage("croods_download_listen_for_nothing", "listen without any download task");
        Result.add(70031, message);
        message = new Result.ResultMessage("croods_download_has_stopped", "download has stopped");
        Result.add(70030, message);
    }

    public PluginDownload() {
        // no-op
    }

    @Override
    protected void pluginInitialize() {
        // Resolved once, so a later change to the preference does not affect this plugin instance.
        mDownloadDir = getDownloadDir();
    }

    @Override
    public boolean execute(String action, String rawArgs, final CallbackContext callbackContext) throws JSONException {
        if ("start".equals(action)) {
            start(callbackContext, rawArgs);
            return true;
        } else if ("listener".equals(action)) {
            listenDownloading(callbackContext);
            return true;
        } else if ("cancel".equals(action)) {
            cancel(callbackContext);
            return true;
        } else if ("download".equals(action)) {
            download(callbackContext, rawArgs);
            return true;
        }
        // Unknown actions return false so the host can treat them as unhandled.
        return false;
    }

    /**
     * 下载单个大文件
     *
     * @param callbackContext
     * @param rawArgs
     * @throws JSONException
     */
    private void download(CallbackContext callbackContext, String rawArgs) throws JSONException {
        // When NetworkUtils reports model 0 the request ends with 70002 before the duplicate or
        // argument checks.
        if (NetworkUtils.getNetworkModel(activityInterface.getActivity()) == 0) {
            callbackContext.result(70002);
            return;
        }
        if (mDownloader != null && mDownloader.isAlive()) {
            callbackContext.result(70028); // 当前已经有下载任务，返回
            return;
        }

        //参数解析链路
        UnicLog.i(PluginDownload.PLUGIN_NAME, "rawArgs=" + rawArgs);
        // Malformed rawArgs throws JSONException, which propagates out of execute.
        JSONObject params = new JSONObject(rawArgs);
        if (params.isNull(PARAM_URL)) {
            callbackContext.result(20004, PARAM_URL);
            return;
        }
        // 服务具体链路
        String url = params.getString(PARAM_URL);
        // With combined true, start() sends nothing; progress results keep the callback open and
        // the final success closes it.
        mTaskCallback = new MyDownloadCallback(callbackContext, true);
        mDownloader = new FileDownloader(url, mDownloadDir, mTaskCallback);
        mDownloader.execute();
    }

    /**
     * 开始下载单个大文件，连接建立后立即回调成功
     *
     * @param callbackContext
     * @param rawArgs
     * @throws JSONException
     */
    private void start(CallbackContext callbackContext, String rawArgs) throws JSONException {
        if (NetworkUtils.getNetworkModel(activityInterface.getActivity()) == 0) {
            callbackContext.result(70002);
            return;
        }
        if (mDownloader != null && mDownloader.isAlive()) {
            callbackContext.result(70028); // 当前已经有下载任务，返回
            return;
        }

        //参数解析链路
        UnicLog.i(PluginDownload.PLUGIN_NAME, "rawArgs=" + rawArgs);
        JSONObject params = new JSONObject(rawArgs);
        if (params.isNull(PARAM_URL)) {
            callbackContext.result(20004, PARAM_URL);
            return;
        }
        // 服务具体链路
        mCachedCallback = callbackContext;
        String url = params.getString(PARAM_URL);
        // With combined false, the callback gets success once the connection is prepared, before
        // any bytes are read.
        mTaskCallback = new MyDownloadCallback(mCachedCallback, false);
        mDownloader = new FileDownloader(url, mDownloadDir, mTaskCallback);
        mDownloader.execute();
    }

    private void listenDownloading(CallbackContext callbackContext) {
        if (mDownloader == null || !mDownloader.isAlive()) {
            callbackContext.result(70031);
            return;
        }
        // Needs a live task, otherwise 70031 is returned. The running task reports to this callback from now on.
        mCachedCallback = callbackContext;
        // The nested class's private field is reachable from the enclosing class; progress,
        // success, fail and cancel events go to the new context from now on.
        mTaskCallback.mCallbackContext = new SoftReference<>(callbackContext);
    }

    /**
     * 取消当前的下载任务
     *
     * @param callbackContext 用于返回取消结果
     */
    private void cancel(CallbackContext callbackContext) {
        if (mDownloader == null || !mDownloader.isAlive()) {
            callbackContext.result(70030);
            return;
        }
        // FileDownloader.cancel sends a -2 result to the task's callback; the caller of this
        // action then gets success.
        mDownloader.cancel();
        mDownloader = null;
        //下载终止
        callbackContext.success();
    }

    private String getDownloadDir() {
        // mPreferences comes from AbsPlugin; a missing key falls back to
        // SysCode.DEFAULT_DOWNLOAD_DIR.
        String cachedPath = mPreferences.getString(PREFER_KEY_NAME, null);
        if (cachedPath == null) {
            cachedPath = SysCode.DEFAULT_DOWNLOAD_DIR;
        } else if (!cachedPath.startsWith(File.separator)) {
            cachedPath = CrossConstants.SDCARD_DIR + cachedPath;
        }
        return cachedPath;
    }

    /**
     * Holds the context through a SoftReference, so the garbage collector may clear it; every
     * method then returns without sending anything.
     */
    private static class MyDownloadCallback implements DownloadCallback {
        private SoftReference<CallbackContext> mCallbackContext;
        private boolean mIsCombined;

        public MyDownloadCallback(CallbackContext callbackContext, boolean combined) {
            mCallbackContext = new SoftReference<>(callbackContext);
            mIsCombined = combined;
        }

        @Override
        public void start() {
            CallbackContext callback = mCallbackContext.get();
            if (callback == null) {
                return;
            }
            if (!mIsCombined) {
                callback.success();
            }
        }

        @Override
        public void progress(DownloadResponse response) {
            CallbackContext callback = mCallbackContext.get();
            if (callback == null) {
                return;
            }
            // Status 10000 with the response serialized to JSON; keepCallback true lets further
            // results reach the same context.
            PluginResult pluginResult = new PluginResult(10000, JsonUtil.toJson(response));
            pluginResult.setKeepCallback(true);
            callback.sendPluginResult(pluginResult);
        }

        @Override
        public void success(DownloadResponse response) {
            CallbackContext callback = mCallbackContext.get();
            if (callback == null) {
                return;
            }
            PluginResult pluginResult = new PluginResult(10000, JsonUtil.toJson(response));
            pluginResult.setKeepCallback(false);
            callback.sendPluginResult(pluginResult);
        }

        @Override
        public void fail(int errorCode, Object... message) {
            CallbackContext callback = mCallbackContext.get();
            if (callback == null) {
                return;
            }
            // Passes the error code and any format arguments, e.g. the URL for 70026's url %s
            // unavailable.
            callback.result(errorCode, message);
        }

        @Override
        public void cancel() {
            CallbackContext callback = mCallbackContext.get();
            if (callback == null) {
                return;
            }
            // Status -2 marks a cancel.
            callback.sendPluginResult(new PluginResult(-2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopDownloading();
    }

    @Override
    public void onReset() {
        super.onReset();
        stopDownloading();
    }

    /**
     * Only a live task is cancelled; a finished or failed one is left referenced until the next
     * start or download replaces it.
     */
    private void stopDownloading() {
        if (mDownloader != null && mDownloader.isAlive()) {
            mDownloader.cancel();
            mDownloader = null;
        }
    }
}
