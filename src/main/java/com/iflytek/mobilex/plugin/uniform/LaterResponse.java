package com.iflytek.mobilex.plugin.uniform;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.iflytek.mobilex.uniform.domain.ResponseData;

/**
 * The server's answer as the page gets it: the ResponseData fields, with its result text turned
 * into JSON (kept as a string when it is not JSON).
 */
public class LaterResponse {

    private String status;
    private String method;
    private String errCode;
    private String errMsg;
    private JsonElement result;

    public static LaterResponse format(ResponseData data) {
        return fill(new LaterResponse(), data);
    }

    /** Fills an answer of this kind (or of a subclass) from the server's data. */
    protected static <T extends LaterResponse> T fill(T answer, ResponseData data) {
        LaterResponse response = answer;
        response.status = data.getStatus();
        response.method = data.getMethod();
        response.errCode = data.getErrCode();
        response.errMsg = data.getErrMsg();
        if (data.getResult() != null) {
            try {
                response.result = new JsonParser().parse(data.getResult());
            } catch (JsonParseException e) {
                response.result = new JsonPrimitive(data.getResult());
            }
        }
        return answer;
    }
}
