/*
 * Posts a list request through the shared VolleyUtil instance, carrying the given user id plus
 * fixed parameters. When the result is flagged, the raw rows string is handed to the listener
 * given at construction. The listener is called only on that success path; failures are logged and
 * otherwise dropped.
 */
package com.iflytek.hfcredit.fragment.model;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IMineModelImpl1 implements IMineModel1 {

    private Context mContext;
    /**
     * This listener may be null, and the success path checks it before any call.
     */
    private MineListener xinYongGongShiListener;

    public IMineModelImpl1(Context context, MineListener bookListener) {
        this.mContext = context;
        this.xinYongGongShiListener=bookListener;
    }


    public interface MineListener {

        void onMineListSuccessListener(String jsonString);

    }

    @Override
    public void getMineList(String userId) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("parentColumnName", "我的信用");
        dataMap.put("sysFrom", "3");
        // userId is passed unchanged, and HashMap accepts null values, so a null id goes into the
        // request map as null.
        dataMap.put("userId", userId);
        VolleyUtil.getInstance().sendPost(mContext, "b5a4ff2158384217be410540472195f2", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A result with its flag unset, or with null rows, stops here without any
                // callback.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (xinYongGongShiListener != null) {
                            xinYongGongShiListener.onMineListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                // Only a fixed message is logged. The result is not read, and the listener hears
                // nothing.
                Log.e(TAG, "onFailed: ");
            }
        });
    }


}
