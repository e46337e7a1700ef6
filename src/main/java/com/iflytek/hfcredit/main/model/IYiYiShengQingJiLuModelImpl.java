/*
 * Loads one page of records for a given token and passes the rows JSON from a successful reply to
 * YiYiShengQingJiLuListener. The page number, fixed page size and token are posted under one fixed
 * request code through VolleyUtil, and replies arrive on its callback. Failed requests are logged
 * and not reported.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IYiYiShengQingJiLuModelImpl implements IYiYiShengQingJiLuModel {

    private Context mContext;
    private YiYiShengQingJiLuListener yiYiShengQingJiLuListener;

    public IYiYiShengQingJiLuModelImpl(Context context, YiYiShengQingJiLuListener bookListener) {
        mContext = context;
        yiYiShengQingJiLuListener = bookListener;
    }

    @Override
    public void getYiYiShengQingJiLuListenerList(String tag,String token) {

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", tag);
        dataMap.put("pageSize", "10");
        dataMap.put("token", token);
        VolleyUtil.getInstance().sendPost(mContext,
                "0fe469e1784c449fadb1822f44148689", dataMap,true,true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        // A reply with a false flag or no rows is dropped without any call.
                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(yiYiShengQingJiLuListener != null) {
                                yiYiShengQingJiLuListener.onYiYiShengQingJiLuSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface YiYiShengQingJiLuListener {

        void onYiYiShengQingJiLuSuccessListener(String jsonstring);
    }
}
