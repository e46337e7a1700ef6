/*
 * Holds a result code and message and renders them as a JSON object with keys code and message.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件调用结果：状态码与信息
 */
public class ComponentsResult {

    private final String code;
    private final String message;

    /**
     * 成功结果，状态码 OK
     */
    public ComponentsResult() {
        this("OK", "");
    }

    public ComponentsResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getJSONString() {
        // With org.json, putting a null message removes that key, so the output then holds only
        // code.
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("message", message);
        } catch (JSONException e) {
            // keys are fixed strings
        }
        return json.toString();
    }
}
