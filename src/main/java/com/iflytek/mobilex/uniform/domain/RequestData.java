/*
 * Request body model. Gson writes method and params, while requestPath stays out of the JSON
 * because Gson skips transient fields.
 */
package com.iflytek.mobilex.uniform.domain;

import android.content.Context;

import com.google.gson.JsonObject;

/** Sent as JSON {"method":"<method id>","params":{...}} to the server at requestPath. */
public class RequestData {

    private String method;
    private JsonObject params;
    /**
     * Defaults to "/rest/ms" unless it is changed through setRequestPath.
     */
    private transient String requestPath = "/rest/ms";

    public static RequestData createRequestData(Context context, String method, JsonObject params) {
        RequestData rd = new RequestData();
        rd.method = method;
        // A null params becomes an empty object, so the JSON always has a "params" object.
        rd.params = params == null ? new JsonObject() : params;
        return rd;
    }

    public JsonObject getRequestParams() {
        return params;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }
}
