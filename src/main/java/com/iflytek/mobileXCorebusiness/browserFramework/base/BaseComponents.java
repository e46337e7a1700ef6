/*
 * Web-page component that serves a single action, a one-shot location lookup. onExec starts a
 * LocationProps in the chosen mode, replies at once with a cached fix if there is one, and
 * otherwise waits for the listener. Every callback reply goes through answer, which stops location
 * first and then runs the js callback in the browser core. Each exec releases the previous
 * LocationProps before creating a new one, so only one lookup is held at a time.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.base;

import android.content.Context;
import android.location.Location;

import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;
import com.iflytek.mobileXCorebusiness.component.location.IGPSListener;
import com.iflytek.mobileXCorebusiness.component.location.LocationProps;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BaseWebView 的基础组件：action "getLocation" 按定位模式取一次位置（有缓存位置时立即返回），经 js 回调返回
 * {"latitude","longitude","accuracy"}，失败时回调 {"code":"Error"}。
 */
public class BaseComponents extends AbsComponents {

    /**
     * Mode used by the next getLocation call; set it before exec for it to take effect.
     */
    private int mLocateMode = LocationProps.BOTH;
    private LocationProps mLocationProps;

    public BaseComponents(Context context, BrowserCore browserCore) {
    }

    @Override
    protected void onInit(Context context, BrowserCore browserCore) {
    }

    public void setLocateMode(int locateMode) {
        mLocateMode = locateMode;
    }

    @Override
    protected ComponentsResult onExec(String action, final String callBackMethod, JSONArray jsonArgs) throws Exception {
        if (!"getLocation".equals(action)) {
            // An unknown action returns an Error result synchronously and starts nothing.
            return new ComponentsResult("Error", "unknown action " + action);
        }
        // Stops any lookup still held from an earlier call before a new one starts.
        release();
        IGPSListener listener = new IGPSListener() {
            @Override
            public void onGPSSuccess(Location location) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("latitude", location.getLatitude());
                    json.put("longitude", location.getLongitude());
                    json.put("accuracy", location.getAccuracy());
                    answer(callBackMethod, json.toString());
                } catch (Exception e) {
                    answer(callBackMethod, new ComponentsResult("Error", "").getJSONString());
                }
            }

            @Override
            public void onGPSFailed() {
                answer(callBackMethod, new ComponentsResult("Error", "").getJSONString());
            }
        };
        mLocationProps = new LocationProps(getContext(), listener);
        mLocationProps.setLocateMode(mLocateMode);
        // start's result matters only when there is no cached fix; with a cached fix the answer is
        // sent anyway.
        boolean started = mLocationProps.start();
        Location last = mLocationProps.getLocation();
        if (last != null) {
            // 已有缓存位置时直接返回
            listener.onGPSSuccess(last);
        } else if (!started) {
            // With neither a cached fix nor a running lookup, the error is returned as the exec
            // result instead of through the callback.
            release();
            return new ComponentsResult("Error", "no location");
        }
        // OK only means the request was accepted. The location either arrives later through the
        // callback or has just been sent from the cache.
        return new ComponentsResult();
    }

    private void answer(String callBackMethod, String json) {
        // Each reply stops location updates before running the script.
        release();
        String js = parseJsCallback(callBackMethod, json);
        // Nothing runs when the built script is null or there is no browser core.
        if (js != null && getBrowserCore() != null) {
            getBrowserCore().loadUrl("javascript:" + js);
        }
    }

    /**
     * 停止定位，可重复调用
     */
    public void release() {
        // Checking and then clearing the field lets both onExec and answer call this without
        // releasing the same object twice.
        if (mLocationProps != null) {
            mLocationProps.release();
            mLocationProps = null;
        }
    }
}
