package com.iflytek.mobilex.hybrid;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A plugin's answer: a status code (10000 = success) and an optional message. The page's callback
 * gets it as {"code":status,"data":message}, the message embedded as JSON when it is a JSON object
 * or array, else as a string.
 */
public class PluginResult {

    private final int status;
    private final String message;
    private boolean keepCallback = false;

    public PluginResult(int status) {
        this(status, null);
    }

    public PluginResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    /** With keepCallback the same callback may be answered again (progress, periodic updates). */
    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public String toJson() {
        return "{\"code\":" + status + ",\"data\":" + encodeMessage() + "}";
    }

    private String encodeMessage() {
        if (message == null) {
            return "null";
        }
        try {
            JSONTokener tokener = new JSONTokener(message);
            Object value = tokener.nextValue();
            if ((value instanceof JSONObject || value instanceof JSONArray) && tokener.nextClean() == 0) {
                return message;
            }
        } catch (JSONException e) {
            // plain text
        }
        return JSONObject.quote(message);
    }
}
