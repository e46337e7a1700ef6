/*
 * Runs a paged query and reports both outcomes to XinYongChaXunListener: the rows JSON on success
 * and the error name on failure. The page number and search text go into a post with a fixed page
 * size, sent through the shared VolleyUtil and answered asynchronously. A success reply whose flag
 * is false or whose rows are missing produces no call at all, so the listener hears neither
 * success nor failure in that case.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXinYongChaXunModelImpl implements IXinYongChaXunModel {

    private Context mContext;
    private XinYongChaXunListener xinYongChaXunListener;


    public IXinYongChaXunModelImpl(Context context, XinYongChaXunListener bookListener) {
        mContext = context;
        xinYongChaXunListener = bookListener;
    }

    @Override
    public void getXinYongChaXunListenerList(String pageSize,String sousuo ) {

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", pageSize);
        dataMap.put("pageSize", "10");
        // The search text is sent under creditQuery rather than keyword.
        dataMap.put("creditQuery", sousuo);
        VolleyUtil.getInstance().sendPost(mContext,
                "9d44ce39632c4a8daedc4039ed2ee13c",dataMap,true, true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(xinYongChaXunListener != null) {
                                xinYongChaXunListener.onXinYongChaXunListSuccessListener(jsonstring);
                            }
                        }

                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                        xinYongChaXunListener.onXinYongChaXunListFailListener(result.getErrorName());
                    }
                });



    }

    public interface XinYongChaXunListener {

        void onXinYongChaXunListSuccessListener(String jsonstring);

        void onXinYongChaXunListFailListener(String error);
    }
}
