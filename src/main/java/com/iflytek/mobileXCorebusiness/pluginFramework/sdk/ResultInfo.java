/*
 * Mutable pair of a boolean success flag and a result string; the flag is false and the string
 * null until set.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

/**
 * 向宿主取登录信息的结果
 */
public class ResultInfo {

    private boolean resCode;
    private String resultStr;

    public boolean getResCode() {
        return resCode;
    }

    public void setResCode(boolean resCode) {
        this.resCode = resCode;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }
}
