/*
 * Plain holder with a getter and setter for each field: a success flag, rows as JSON text, an
 * error code, an error name and a jsMethod string.
 */
package com.iflytek.hfcredit.common;

/**
 * What VolleyUtil hands its callbacks: flag, rows (JSON text) or errorCode/errorName.
 */
public class SoapResult {

    /**
     * Defaults to false, so a result whose flag was never set reads as false.
     */
    private boolean flag;
    private String rows;
    private String errorCode;
    private String errorName;
    private String jsMethod;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public String getJsMethod() {
        return jsMethod;
    }

    public void setJsMethod(String jsMethod) {
        this.jsMethod = jsMethod;
    }
}
