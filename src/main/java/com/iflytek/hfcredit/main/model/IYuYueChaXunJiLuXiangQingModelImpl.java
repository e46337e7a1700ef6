/*
 * Fetches the details of one record and forwards the raw rows string to a listener. The given
 * string is sent as the id parameter. The request is posted through the shared VolleyUtil
 * instance. The listener is called only when the reply's flag is set and its rows are present;
 * every other outcome ends without a callback.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IYuYueChaXunJiLuXiangQingModelImpl implements IYuYueChaXunJiLuXiangQingModel {

    private Context mContext;
    /**
     * May be null. With a null listener, successful replies go unreported.
     */
    private YuYueChaXunJiLuXiangQingListener yuYueChaXunJiLuXiangQingListener;

    public IYuYueChaXunJiLuXiangQingModelImpl(Context context, YuYueChaXunJiLuXiangQingListener bookSortListener) {
        mContext = context;
        yuYueChaXunJiLuXiangQingListener = bookSortListener;
    }

    @Override
    public void getYuYueChaXunJiLuXiangQingListenerList(String id) {
        Map<String, String> dataMap = new HashMap<>();
        final String REQUEST_ID = "46dd95e232224d138607b725edcbbd5b";
        //添加网络请求参数

        dataMap.put("id",id);
        // The map holds only the id entry, and the incoming value goes in as is, null included,
        // since HashMap accepts null values.
        VolleyUtil.getInstance().sendPost(mContext, REQUEST_ID, dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()){
                    if(result.getRows() != null){
                        String jsonstring = result.getRows();
                        if(yuYueChaXunJiLuXiangQingListener!=null)
                            yuYueChaXunJiLuXiangQingListener.onYuYueChaXunJiLuXiangQingSuccessListener(jsonstring);
                    }
                }
            }
            @Override
            public void onFailed(SoapResult result) {
                // A failure is only logged under a fixed tag, with nothing taken from the result.
                Log.e("ContentValues", "onFailed: " );
            }
        });
    }
    public interface YuYueChaXunJiLuXiangQingListener {

        void onYuYueChaXunJiLuXiangQingSuccessListener(String jsonString);
    }
}
