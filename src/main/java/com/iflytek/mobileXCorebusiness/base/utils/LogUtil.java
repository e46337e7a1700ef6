/*
 * Component logging helpers that forward each call to Logging, which in turn calls
 * android.util.Log. Log's return value is dropped, so callers get nothing back.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import com.iflytek.mobileXCorebusiness.base.log.Logging;

/**
 * 组件日志
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Logging.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logging.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logging.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Logging.w(tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Logging.e(tag, msg, tr);
    }
}
