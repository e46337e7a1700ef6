/*
 * Requests one page of records for a user center id, attaching the device's push registration id,
 * and passes the rows JSON of a successful reply to XiaoXiListener. The push id is read from JPush
 * first, with a resume and a second read when it is empty. It is then sent with the page number,
 * fixed page size and user id in one post through VolleyUtil. Failures are only logged.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXiaoXiModelImpl implements IXiaoXiModel {

    private Context mContext;
    private XiaoXiListener xiaoXiListener;

    public IXiaoXiModelImpl(Context context, XiaoXiListener bookListener) {
        mContext = context;
        xiaoXiListener = bookListener;
    }

    @Override
    public void getXiaoXiListenerList(String tag,String uCenterId) {

        String sid = JPushInterface.getRegistrationID(mContext);
        // If the id is still empty after resumePush, that empty id is sent unchanged.
        if (sid.isEmpty()){
            JPushInterface.resumePush(mContext);
            sid = JPushInterface.getRegistrationID(mContext);
        }

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", tag);
        dataMap.put("pageSize", "10");
        dataMap.put("uCenterId", uCenterId);
        dataMap.put("sid", sid);
        VolleyUtil.getInstance().sendPost(mContext,
                "4606c3e6e2db428186aaa87a20e65ea4", dataMap,true, true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(xiaoXiListener != null) {
                                xiaoXiListener.onXiaoXiSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface XiaoXiListener {

        void onXiaoXiSuccessListener(String jsonstring);
    }
}
