package com.iflytek.hfcredit.common;

import com.google.gson.JsonElement;

/**
 * The result JSON of a server answer: {flag, rows, msg, msgDesc}.
 */
public class VolleyResult {

    private boolean flag;
    private JsonElement rows;
    private String msg;
    private String msgDesc;

    public boolean isFlag() {
        return flag;
    }

    public JsonElement getRows() {
        return rows;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgDesc() {
        return msgDesc;
    }
}
