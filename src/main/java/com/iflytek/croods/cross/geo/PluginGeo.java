/*
 * Exposes location to a hybrid page through three actions: open starts continuous location
 * reports, close stops them, and getLocation turns a given latitude and longitude into an address.
 * Continuous reports are handed to one SendLocTask at a time, and address lookups to a
 * SendAddrTask run on a cached thread pool that is created on first use. Both kinds of task share
 * the single LocationClient built in pluginInitialize, so that method must run before any action.
 * When fine location permission is missing, open saves its callback, interval and timeout in
 * fields so onRequestPermissionResult can resume it later. onReset stops running tasks, and
 * onDestroy also releases the client.
 */
package com.iflytek.croods.cross.geo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.iflytek.croods.geo.LocationClient;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.Result.ResultMessage;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.GpsUtils;
import com.iflytek.mobilex.utils.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginGeo extends AbsPlugin {

    private static final String PLUGIN_NAME = "GeoPlugin";

    private static final String METHOD_OPEN = "open";
    private static final String METHOD_CLOSE = "close";
    private static final String METHOD_GET_LOCATION = "getLocation";

    private static final String PARAM_INTERVAL = "interval";
    private static final String PARAM_TIMEOUT = "timeout";

    private static final String PARAM_LAT = "lat";
    private static final String PARAM_LNG = "lng";

    static {
        // Runs once when the class loads and registers a message key and default text for each
        // SysCode, so that callbackContext.result(code) can resolve them.
        Result.add(SysCode.GPS_AND_NETWORK_UNAVAILABLE, new ResultMessage("croods_gps_and_network_unavailable", "gps and network unavailable"));
        Result.add(SysCode.DUPLICATE_LOCATION_TASK, new ResultMessage("croods_duplicate_location_task", "duplicate location task"));
        Result.add(SysCode.DUPLICATE_GEO_CODER_TASK, new ResultMessage("croods_duplicate_geo_coder_task", "duplicate geocoder task"));
        Result.add(SysCode.INVALID_STOP_LOCATION, new ResultMessage("croods_invalid_stop_location", "location has stopped"));
        Result.add(SysCode.GET_NO_ADDRESS, new ResultMessage("croods_get_no_address", "can not get address"));
        Result.add(SysCode.LOCATION_SERVICE_UNAVAILABLE, new ResultMessage("croods_location_service_unavailable", "location service unavailable"));
        Result.add(SysCode.LOCATION_TIMEOUT, new ResultMessage("croods_location_timeout", "location timeout"));
    }

    /**
     * Shared by every location and address task, and released only in onDestroy.
     */
    private LocationClient mLocationClient = null;
    /**
     * The current continuous-location task: startLoc replaces it, and close and stopTask stop it.
     */
    private SendLocTask mSendLocTask = null;
    /**
     * The last submitted address task, kept so a second request can be rejected while it runs.
     */
    private SendAddrTask mSendAddrTask = null;

    /**
     * Fixed once per class, so onRequestPermissionResult can recognise replies to its own
     * permission request.
     */
    private static final int REQUEST_PERMISSIONS_LOCATION = generateRequestCode();

    /**
     * Pending open state, saved before asking for permission and read back in
     * onRequestPermissionResult.
     */
    private CallbackContext mOpenCallback;
    private long mInterval;
    private long mTimeout;

    /**
     * Created by the first getLocation, then shut down and cleared by stopTask, so the next
     * getLocation builds a new pool.
     */
    private ExecutorService mThreadpool;

    /**
     * 初始化方法
     *
     */
    @Override
    protected void pluginInitialize() {
        mLocationClient = new LocationClient(activityInterface.getActivity());
    }

    @Override
    public void requestPermissions(int requestCode) {
        activityInterface.requestPermissions(this, requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);

        // Replies carrying other request codes are ignored, and only the first (and only)
        // requested permission is checked.
        if (REQUEST_PERMISSIONS_LOCATION == requestCode) {
            if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                startLoc(mOpenCallback, mInterval, mTimeout);
            } else {
                // A denied or empty permission result ends the saved open call with code 60002.
                mOpenCallback.result(60002);
            }
        }
    }

    /**
     * 事件执行方法
     */
    @Override
    public boolean execute(String action, String rawArgs,
                           CallbackContext callbackContext) throws JSONException {

        // Returns false for any action other than these three.
        if (METHOD_GET_LOCATION.equals(action)) {
            getLocation(callbackContext, rawArgs);

            return true;
        } else if (METHOD_OPEN.equals(action)) {
            open(callbackContext, rawArgs);
            return true;
        } else if (METHOD_CLOSE.equals(action)) {
            close(callbackContext);
            return true;
        }

        return false;
    }

    private void close(CallbackContext callbackContext) {
        // There is nothing to stop when open never ran or the task already ended through close,
        // timeout or reset, so the caller gets INVALID_STOP_LOCATION instead of success.
        if (mSendLocTask == null || mSendLocTask.isOver()) {
            callbackContext.result(SysCode.INVALID_STOP_LOCATION);
            return;
        }

        // 停止发送定位&定位地址信息
        mSendLocTask.tearDown(callbackContext);
    }

    /**
     * 获取位置信息
     *
     * @param callbackContext
     * @param rawArgs
     * @throws JSONException
     */
    private void getLocation(CallbackContext callbackContext, String rawArgs) throws JSONException {
        // When getNetworkModel reports 0, the request ends with code 70002 before the arguments
        // are parsed.
        if (NetworkUtils.getNetworkModel(activityInterface.getActivity()) == 0) {
            callbackContext.result(70002);
            return;
        }

        UnicLog.i(PLUGIN_NAME, "rawArgs=" + rawArgs);
        JSONObject params = new JSONObject(rawArgs);

        // A missing or JSON-null lat or lng is reported with code 20004 and the key name, and lat
        // is checked first.
        if (params.isNull(PARAM_LAT)) {
            callbackContext.result(20004, PARAM_LAT);
            return;
        }

        if (params.isNull(PARAM_LNG)) {
            callbackContext.result(20004, PARAM_LNG);
            return;
        }

        // getDouble throws JSONException for a non-numeric value, and that exception propagates
        // out of execute.
        double lat = params.getDouble(PARAM_LAT);
        double lng = params.getDouble(PARAM_LNG);

        // A task counts as alive from construction until its run finishes, so even a task that was
        // submitted but has not started blocks a second lookup.
        if (mSendAddrTask != null && mSendAddrTask.isAlive()) {
            callbackContext.result(SysCode.DUPLICATE_GEO_CODER_TASK);
            return;
        }

        mSendAddrTask = new SendAddrTask(callbackContext, mLocationClient, lat, lng);

        if (null == mThreadpool) {
            mThreadpool = Executors.newCachedThreadPool();
        }
        // The task replies through its own callback on a pool thread, so execute returns before
        // the address is known.
        mThreadpool.submit(mSendAddrTask);
    }

    private void open(CallbackContext callbackContext, String rawArgs) throws JSONException {
        UnicLog.i(PLUGIN_NAME, "rawArgs=" + rawArgs);
        JSONObject params = new JSONObject(rawArgs);

        // Both values are in milliseconds (they feed Handler delays in SendLocTask). An absent or
        // null key defaults to a 5000 ms interval and a 10000 ms timeout.
        mInterval = params.isNull(PARAM_INTERVAL) ? 5 * 1000 : params.getLong(PARAM_INTERVAL);
        mTimeout = params.isNull(PARAM_TIMEOUT) ? 10 * 1000 : params.getLong(PARAM_TIMEOUT);

        // This check fails only when GPS is off and the network model is also 0; either condition
        // alone lets open continue.
        if (!(GpsUtils.isGPSOpen(activityInterface.getActivity()))
                && NetworkUtils.getNetworkModel(activityInterface.getActivity()) == 0) {
            callbackContext.result(SysCode.GPS_AND_NETWORK_UNAVAILABLE);
            return;
        }

        if (!GpsUtils.isOpenLocService(activityInterface.getActivity())) {
            callbackContext.result(SysCode.LOCATION_SERVICE_UNAVAILABLE);
            return;
        }

        // Without permission, the call is parked in mOpenCallback and is later resumed or rejected
        // in onRequestPermissionResult.
        if (!hasPermission()) {
            mOpenCallback = callbackContext;
            requestPermissions(REQUEST_PERMISSIONS_LOCATION);
        } else {
            startLoc(callbackContext, mInterval, mTimeout);
        }
    }

    private void startLoc(CallbackContext callbackContext, long interval, long timeout) {
        // 启动位置监听
        if (null != mSendLocTask && !mSendLocTask.isOver()) {
            mSendLocTask.stopSendingLocation();
            mSendLocTask = null;
        }
        mSendLocTask = new SendLocTask(callbackContext, mLocationClient, interval, timeout);
        mSendLocTask.startLoc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tasks stop before the client is released, so the location task's stop and listener
        // removal still run against a live client.
        stopTask();
        releaseLocation();
    }

    @Override
    public void onReset() {
        super.onReset();
        // mLocationClient is kept, so actions that come after a reset still use it.
        stopTask();
    }

    private void stopTask() {
        if (mSendLocTask != null) {
            // A null callback means no success reply goes out, but the task's stored callback
            // still receives its final result.
            mSendLocTask.tearDown(null);
            mSendLocTask = null;
        }
        if (mThreadpool != null) {
            // shutdown does not cancel a lookup that was already submitted, so a running task may
            // still reply after this.
            mThreadpool.shutdown();
            mThreadpool = null;
        }
        if (mSendAddrTask != null) {
            mSendAddrTask = null;
        }
    }

    private void releaseLocation() {
        if (mLocationClient != null) {
            mLocationClient.release();
        }
    }

    @Override
    public boolean hasPermission() {
        // Checks only ACCESS_FINE_LOCATION, the same permission that requestPermissions asks for.
        int permsResult = ActivityCompat.checkSelfPermission(activityInterface.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        UnicLog.i(PLUGIN_NAME, "Request permission result:" + permsResult);

        return permsResult == PackageManager.PERMISSION_GRANTED;
    }

}
