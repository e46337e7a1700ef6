/*
 * Reports a recording's or playback's progress to a page callback. startListenering posts run() on
 * the main looper, and run() sends progress() with keepCallback every 200 ms while isRunning()
 * holds. Once it stops, or stopListenering or setErrorCode is called, the loop ends and one final
 * answer without keepCallback closes the callback. All entry points synchronize on the listener.
 */
package com.iflytek.mobilex.hybrid.audio.listener;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.mobilex.AudioCode;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the page the progress of a recording or playback every 200 ms (keepCallback) while it
 * lasts, and a final -2 once it ends or is stopped; an error ends it with 99999.
 */
abstract class AudioListener implements Runnable {

    private static final long INTERVAL_MS = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CallbackContext mCallback;
    private boolean mListening;

    AudioListener(CallbackContext callbackContext) {
        mCallback = callbackContext;
    }

    abstract boolean isRunning();

    abstract JSONObject progress() throws JSONException;

    public synchronized void startListenering() {
        mListening = true;
        mHandler.post(this);
    }

    public synchronized void stopListenering() {
        if (end()) {
            mCallback.sendPluginResult(new PluginResult(-2));
        }
    }

    public synchronized void setErrorCode(int errorCode) {
        if (end()) {
            mCallback.result(99999, AudioCode.getErrorString(errorCode));
        }
    }

    /**
     * Returns whether listening was on, so only the first of stop, error or the end of the run
     * sends a final answer; removing the posted run stops further reports.
     */
    private boolean end() {
        boolean wasListening = mListening;
        mListening = false;
        mHandler.removeCallbacks(this);
        return wasListening;
    }

    @Override
    public synchronized void run() {
        if (!mListening) {
            return;
        }
        if (!isRunning()) {
            stopListenering();
            return;
        }
        try {
            PluginResult result = new PluginResult(10000, progress().toString());
            result.setKeepCallback(true);
            mCallback.sendPluginResult(result);
        } catch (JSONException e) {
            // not reached: numbers only
        }
        // Reschedules itself; end() cancels this by removing the post and clearing mListening.
        mHandler.postDelayed(this, INTERVAL_MS);
    }
}
