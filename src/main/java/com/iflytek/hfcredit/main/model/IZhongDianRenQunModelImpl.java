/*
 * Runs a paged search and reports to a listener either the rows string or an error name.
 * getZhongDianRenQunListenerList fills a form map with five entries and posts it through the
 * shared VolleyUtil instance. The callback then picks the success or the failure method. Unlike
 * the other two models shown, this one sends both a rejected reply and a transport failure to the
 * listener's failure method.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IZhongDianRenQunModelImpl implements IZhongDianRenQunModel {

    private Context mContext;
    private ZhongDianRenQunListener zhongDianRenQunListener;

    public IZhongDianRenQunModelImpl(Context context, ZhongDianRenQunListener bookSortListener) {
        mContext = context;
        zhongDianRenQunListener = bookSortListener;
    }

    @Override
    public void getZhongDianRenQunListenerList(String currentPageNo, String searchParam) {
        // A null value is stored under typeConfigId. HashMap accepts it, so the key is present in
        // the map with no value.
        String  kong = null;
        Map<String, String> dataMap = new HashMap<>();
        final String REQUEST_ID = "492806c0d82942b98b5f5ad40823a276";
        //添加网络请求参数
        String SIZE = "10";
        // Both pageSize "10" and flag "1" are fixed. Only currentPageNo and searchParam change
        // from call to call.
        String flag = "1";

        dataMap.put("currentPageNo",currentPageNo);
        dataMap.put("pageSize",SIZE);
        dataMap.put("searchParam",searchParam);
        dataMap.put("typeConfigId",kong);
        dataMap.put("flag",flag);
        VolleyUtil.getInstance().sendPost(mContext, REQUEST_ID, dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A reply with its flag unset or with null rows is reported as a failure.
                if (result.isFlag() && result.getRows() != null){
                    String jsonstring = result.getRows();
                    if(zhongDianRenQunListener!=null)
                        zhongDianRenQunListener.onZhongDianRenQunListSuccessListener(jsonstring);
                } else if (zhongDianRenQunListener != null) {
                    // In this branch the reply arrived but was rejected or empty. Its error name
                    // goes to the same failure method as a transport error, so the receiver cannot
                    // tell the two cases apart by which method is called.
                    zhongDianRenQunListener.onZhongDianRenQunListFailListener(result.getErrorName());
                }
            }
            @Override
            public void onFailed(SoapResult result) {
                Log.e("ContentValues", "onFailed: " );
                // This path reports a transport-level error; it passes the result's error name
                // on unchanged.
                zhongDianRenQunListener.onZhongDianRenQunListFailListener(result.getErrorName());
            }
        });
    }
    public interface ZhongDianRenQunListener {

        void onZhongDianRenQunListSuccessListener(String jsonString);

        /**
         * Receives the error name either from the rejected-reply branch or from onFailed.
         */
        void onZhongDianRenQunListFailListener(String errorName);
    }
}
