/*
 * Wraps one shared Gson instance, created lazily by getInstance, so callers can turn a JSON string
 * into an object of a given class.
 */
package com.iflytek.hfcredit.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtil {
    private Gson mGson;

    private static GsonUtil instance;

    public static GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    private GsonUtil() {
        mGson = new Gson();
    }

    public <T> T getGsonBean(String result, Class<T> gsonBean) {
        if (mGson == null) {
            mGson = new Gson();
        }
        T t = null;
        try {
            t = mGson.fromJson(result, gsonBean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }
}
