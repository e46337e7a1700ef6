/*
 * Getters only over the request fields. The flags isAuth, waitFlag and showFlag are strings rather
 * than booleans, and params is a string map returned as the stored reference.
 */
package com.iflytek.hfcredit.h5Load.model;

import java.util.Map;

/**
 * H5页面传给插件的参数
 */
public class JsRequest {

    private String type;
    private String jumpUrl;
    private Map<String, String> params;
    private String pageType;
    private String isAuth;
    private String waitFlag;
    private String showFlag;
    private String content;

    public String getType() {
        return type;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getPageType() {
        return pageType;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public String getWaitFlag() {
        return waitFlag;
    }

    public String getShowFlag() {
        return showFlag;
    }

    public String getContent() {
        return content;
    }
}
