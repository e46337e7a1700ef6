/*
 * Filled by Gson from the server's JSON by field name. Fields missing from the JSON stay null.
 */
package com.iflytek.mobilex.uniform.domain;

/** The server's answer; result holds the method's JSON result as a string. */
public class ResponseData {

    private String status;
    private String method;
    private String errCode;
    private String errMsg;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getMethod() {
        return method;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getResult() {
        return result;
    }

    public boolean isSuccess() {
        // Only the exact string "1" counts as success; a null status, "0" or any other value does
        // not.
        return "1".equals(status);
    }
}
