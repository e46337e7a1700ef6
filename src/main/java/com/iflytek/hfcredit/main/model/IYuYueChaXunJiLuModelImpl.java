/*
 * Requests one page of records for a user from the remote service and hands the raw rows string to
 * a listener. The constructor stores the context and the listener. getYuYueChaXunJiLuListenerList
 * builds the form map and posts it through the shared VolleyUtil instance. The asynchronous
 * callback reports back only when the request succeeds.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IYuYueChaXunJiLuModelImpl implements IYuYueChaXunJiLuModel {

    private Context mContext;
    /**
     * Receives the rows string. It may be null, and then a successful reply is dropped.
     */
    private YuYueChaXunJiLuListener yuYueChaXunJiLuListener;

    public IYuYueChaXunJiLuModelImpl(Context context, YuYueChaXunJiLuListener bookSortListener) {
        mContext = context;
        yuYueChaXunJiLuListener = bookSortListener;
    }

    @Override
    public void getYuYueChaXunJiLuListenerList(String currentPageNo, String userId) {
        Map<String, String> dataMap = new HashMap<>();
        final String REQUEST_ID = "2b7fc4f331dc4a468554940df66ce377";
        //添加网络请求参数
        String page = currentPageNo;
        // The page size is always sent as "10". Only currentPageNo and userId change from call to
        // call.
        String SIZE = "10";

        dataMap.put("currentPageNo",page);
        dataMap.put("pageSize",SIZE);
        dataMap.put("userId",userId);
        VolleyUtil.getInstance().sendPost(mContext, REQUEST_ID, dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A reply whose flag is unset, or whose rows are null, ends here without calling
                // the listener. The caller gets no signal that it happened.
                if (result.isFlag()){
                    if(result.getRows() != null){
                        String jsonstring = result.getRows();
                        if(yuYueChaXunJiLuListener!=null)
                            yuYueChaXunJiLuListener.onYuYueChaXunJiLuSuccessListener(jsonstring);
                    }
                }
            }
            @Override
            public void onFailed(SoapResult result) {
                // A transport failure is only logged under a fixed tag with no detail from the
                // result. The listener has no failure method, so it is never told.
                Log.e("ContentValues", "onFailed: " );
            }
        });
    }
    public interface YuYueChaXunJiLuListener {

        void onYuYueChaXunJiLuSuccessListener(String jsonString);
    }
}
