/*
 * Fetches one page of records matching a keyword and hands the rows JSON of a successful reply to
 * XinYongChengNuoListener. The post body carries the page number, a fixed page size of 10, and the
 * keyword under keyWords. VolleyUtil sends it with one fixed request code and calls back
 * asynchronously. When the request fails, only a log line is written.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXinYongChengNuoModelImpl implements IXinYongChengNuoModel {

    private Context mContext;
    private XinYongChengNuoListener xinYongChengNuoListener;

    public IXinYongChengNuoModelImpl(Context context, XinYongChengNuoListener bookListener) {
        mContext = context;
        xinYongChengNuoListener = bookListener;
    }

    @Override
    public void getXinYongChengNuoListenerList(String tag,String sousuo) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", tag);
        dataMap.put("pageSize", "10");
        dataMap.put("keyWords", sousuo);
        VolleyUtil.getInstance().sendPost(mContext,
                "12131f9351e44b2fb4c1f4a3ff3fb26e", dataMap,true, true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            // With a null listener, a successful reply has no effect.
                            if(xinYongChengNuoListener != null) {
                                xinYongChengNuoListener.onXinYongChengNuoListSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface XinYongChengNuoListener {

        void onXinYongChengNuoListSuccessListener(String jsonstring);
    }
}
