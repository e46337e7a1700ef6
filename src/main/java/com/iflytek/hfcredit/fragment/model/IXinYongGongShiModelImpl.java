/*
 * Posts one list request through the shared VolleyUtil instance, with a fixed parent column name
 * and sysFrom value. It then forwards the raw rows string of a flagged reply to the listener set
 * in the constructor. Each call builds a fresh parameter map, so repeated calls share no request
 * state.
 */
package com.iflytek.hfcredit.fragment.model;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXinYongGongShiModelImpl implements IXinYongGongShiModel {

    private Context mContext;
    /**
     * This listener may be null, and the success path checks it before calling.
     */
    private XinYongGongShiListener xinYongGongShiListener;

    public IXinYongGongShiModelImpl(Context context, XinYongGongShiListener bookListener) {
        this.mContext = context;
        this.xinYongGongShiListener=bookListener;
    }


    //    信用公示
    public interface XinYongGongShiListener {

        void onXinYongGongShiListSuccessListener(String jsonString);

    }

    @Override
    public void getXinYongGongShiList() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("parentColumnName", "信用公示");
        dataMap.put("sysFrom", "3");
        VolleyUtil.getInstance().sendPost(mContext, "011f409fe3354f788d7417f5540199a2", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // If the flag is unset or rows is null, the reply is dropped without a callback.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (xinYongGongShiListener != null) {
                            xinYongGongShiListener.onXinYongGongShiListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                // The failure result is not read; only a fixed message is logged, and the listener
                // is not told.
                Log.e(TAG, "onFailed: ");
            }
        });
    }


}
