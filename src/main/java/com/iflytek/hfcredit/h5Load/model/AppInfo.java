/*
 * Mutable holder for the parts parsed from a route, together with launch details: the intnetParams
 * map, callbackMethod and requestCode.
 */
package com.iflytek.hfcredit.h5Load.model;

import java.util.Map;

/**
 * 路由解析出的应用信息：服务@类型@页面@参数
 */
public class AppInfo {

    private String app;
    private String service;
    private String type;
    private String url;
    private String params;
    private String pageName;
    private Map<String, String> intnetParams;
    private String callbackMethod;
    /**
     * requestCode has a getter but no setter, so code using only the setters leaves it null;
     * unboxing it to int would then throw NullPointerException.
     */
    private Integer requestCode;

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Returns the stored map itself, so changes made by the caller show in this object.
     */
    public Map<String, String> getIntnetParams() {
        return intnetParams;
    }

    /**
     * Keeps the map reference as given, without copying it.
     */
    public void setIntnetParams(Map<String, String> intnetParams) {
        this.intnetParams = intnetParams;
    }

    public String getCallbackMethod() {
        return callbackMethod;
    }

    public void setCallbackMethod(String callbackMethod) {
        this.callbackMethod = callbackMethod;
    }

    public Integer getRequestCode() {
        return requestCode;
    }
}
