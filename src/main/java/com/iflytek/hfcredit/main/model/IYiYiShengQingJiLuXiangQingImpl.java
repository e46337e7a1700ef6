/*
 * Fetches the detail of one record by its baseId and hands the rows JSON of a successful reply to
 * YiYiShengQingJiLuXiangQingListener. Unlike the list models, the post body holds only the id,
 * with no paging fields. The request goes through VolleyUtil under a fixed request code and the
 * callback runs later. A failure is only logged.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IYiYiShengQingJiLuXiangQingImpl implements IYiYiShengQingJiLuXiangQingModel {

    private Context mContext;
    private YiYiShengQingJiLuXiangQingListener yiYiShengQingJiLuXiangQingListener;

    public IYiYiShengQingJiLuXiangQingImpl(Context context, YiYiShengQingJiLuXiangQingListener bookListener) {
        mContext = context;
        yiYiShengQingJiLuXiangQingListener = bookListener;
    }

    @Override
    public void getYiYiShengQingJiLuXiangQingListenerList(String baseId) {

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("baseId", baseId);

        VolleyUtil.getInstance().sendPost(mContext,
                "fc43f92d64eb4d78ab648308b9d95fbf", dataMap,true,true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            // Nothing is delivered when no listener was given.
                            if(yiYiShengQingJiLuXiangQingListener != null) {
                                yiYiShengQingJiLuXiangQingListener.onYiYiShengQingJiLuXiangQingSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface YiYiShengQingJiLuXiangQingListener {

        void onYiYiShengQingJiLuXiangQingSuccessListener(String jsonstring);
    }
}
