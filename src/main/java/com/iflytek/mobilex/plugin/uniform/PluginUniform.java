/*
 * Exposes one bridge action, request, that forwards a JSON call from the web layer to the server
 * API as an HTTP POST. execute checks the network and the arguments synchronously and answers
 * early with a numeric result code when one fails. Otherwise the outcome arrives later through the
 * response listener, which either passes the formatted response back as JSON or maps the error to
 * a code.
 */
package com.iflytek.mobilex.plugin.uniform;

import android.content.Context;

import com.google.gson.JsonObject;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.mobilex.uniform.VolleyWrapper;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.domain.ResponseData;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.utils.NetworkUtils;
import com.iflytek.mobilex.volley.NoConnectionError;
import com.iflytek.mobilex.volley.TimeoutError;
import com.iflytek.mobilex.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUniform extends AbsPlugin{

    public static final String PLUGIN_NAME = "RoutePlugin";
    private static final String METHOD_REQUEST = "request";
    private static final String PARAM_METHOD = "m";
    private static final String PARAM_PARAMETERS = "p";
    private static final String PARAM_TIMEOUT = "t";

    @Override
    public boolean execute(String action, String rawArgs, final CallbackContext callbackContext) throws JSONException {
        if (METHOD_REQUEST.equals(action)) {
            Context context = activityInterface.getActivity().getApplicationContext();
            // A network model of 0 is treated as offline and reports 70002 before any argument is
            // parsed.
            if (NetworkUtils.getNetworkModel(context) == 0) {
                callbackContext.result(70002);
                return true;
            }

            JSONObject joParam = new JSONObject(rawArgs);
            // Only m is required; isNull is true both for a missing key and for a JSON null, and
            // either case reports 20004 naming the key.
            if (joParam.isNull(PARAM_METHOD)) {
                callbackContext.result(20004, new Object[] { PARAM_METHOD });
                return true;
            }
            String m = joParam.getString(PARAM_METHOD);

            // t is optional and replaces the default of 15000; a non-numeric t makes getInt throw
            // JSONException out of execute.
            int timeout = 15000;
            if (!joParam.isNull(PARAM_TIMEOUT)) {
                timeout = joParam.getInt(PARAM_TIMEOUT);
            }

            JsonObject p = null;
            // getString throws JSONException when p is absent, so a request without parameters
            // still goes ahead, with p left null after a warning.
            try {
                p = JsonUtil.parseJsonObject(joParam.getString(PARAM_PARAMETERS));
            } catch (JSONException e) {
                UnicLog.w(PLUGIN_NAME, "No value for " + PARAM_PARAMETERS);
            }

            RequestData requestData = RequestData.createRequestData(context, m, p);

            ServerAPI.getInstance().httpPost(requestData, timeout, new VolleyWrapper.IResponseListener() {

                @Override
                public void onResponse(String response) {
                    ResponseData responseData = ServerAPI.getInstance().parseResponse(response);
                    if (responseData == null) {
                        callbackContext.result(20005);
                        UnicLog.e(PLUGIN_NAME, "parse response fail");
                        return;
                    }
                    LaterResponse laterResponse = LaterResponse.format(responseData);
                    callbackContext.success(JsonUtil.toJson(laterResponse));
                }

                @Override
                public void onError(VolleyError error) {
                    UnicLog.e(PLUGIN_NAME, error.getMessage(), error);
                    // Timeouts and lost connections share code 40001; any other Volley error
                    // reports 99999 with the error's text.
                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                        callbackContext.result(40001);
                    } else {
                        callbackContext.result(99999, new Object[] { error.toString() });
                    }
                }
            });

            // true tells the bridge the action was handled even though its result is still
            // pending; any other action name returns false.
            return true;
        }

        return false;
    }

}
