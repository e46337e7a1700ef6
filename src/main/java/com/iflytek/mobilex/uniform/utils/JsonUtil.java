/*
 * Forwards toJson to com.iflytek.mobilex.utils.JsonUtil unchanged.
 */
package com.iflytek.mobilex.uniform.utils;

public class JsonUtil {

    public static String toJson(Object o) {
        return com.iflytek.mobilex.utils.JsonUtil.toJson(o);
    }
}
