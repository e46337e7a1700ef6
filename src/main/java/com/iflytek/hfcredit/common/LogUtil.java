/*
 * A single shared LogUtil holds a tag and an on/off switch, and i() writes info lines through
 * android.util.Log only while the switch is on. A null message prints as "null".
 */
package com.iflytek.hfcredit.common;

import android.util.Log;

/**
 * App log under one tag; init(tag, false) silences it.
 */
public class LogUtil {

    private static final LogUtil instance = new LogUtil();
    private String tag = "hfcredit";
    private boolean enable = true;

    public static LogUtil getInstance() {
        return instance;
    }

    public void init(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    public void i(String msg) {
        if (enable) Log.i(tag, String.valueOf(msg));
    }
}
