/*
 * Asks the server for upgrade information: it posts a SYS0001 request to /rest/ms/sys, waits for
 * the synchronous response up to a timeout, and parses the result text into an UpgradeVO. The
 * two-argument overload only supplies a 30-second timeout.
 */
package com.iflytek.croods.cross.update;

import android.content.Context;

import com.google.gson.JsonObject;
import com.iflytek.croods.cross.update.vo.UpgradeVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.domain.ResponseData;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.volley.toolbox.RequestFuture;

public class Renovator {

    private final static String TAG = Renovator.class.getSimpleName();

    private final static String CHECK_METHOD_ID = "SYS0001";

    private static final String PARAM_TIMESTAMP = "updatetime";

    /**
     * A timestamp of -1 sends an empty parameter object with no updatetime field. Any other value,
     * for example 0, is sent as updatetime.
     */
    public UpgradeVO checkFromServer(Context context, long timestamp,
                                            int timeoutSeconds) {
        JsonObject paramJsonObj = new JsonObject();
        if (-1 != timestamp) {
            paramJsonObj.addProperty(PARAM_TIMESTAMP, timestamp);
        }

        RequestData requestData = RequestData.createRequestData(context,
                CHECK_METHOD_ID, paramJsonObj);
        requestData.setRequestPath("/rest/ms/sys");
        RequestFuture requestFuture = ServerAPI.getInstance().syncHttpPost(
                requestData);

        ResponseData responseData = ServerAPI.getInstance().getSyncResponse(
                requestFuture, timeoutSeconds);
        // A null response makes the method return null rather than throw, so callers must check
        // the result for null before using it.
        if (responseData == null) {
            UnicLog.w(TAG, "Cannot fetch data from server.");
            return null;
        }

        return JsonUtil.fromJson(responseData.getResult(), UpgradeVO.class);
    }

    public UpgradeVO checkFromServer(Context context, long timestamp) {
        return checkFromServer(context, timestamp, 30);
    }

}
