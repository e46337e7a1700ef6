package com.iflytek.mobilex.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        // org.json values (a page's objects and arrays) are JSON already.
        if (o instanceof org.json.JSONObject || o instanceof org.json.JSONArray) {
            return o.toString();
        }
        return GSON.toJson(o);
    }

    /** Null when the text is not JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static JsonObject parseJsonObject(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
