/*
 * Fetches one page of list rows from the server and hands the raw JSON to a listener. The caller's
 * tag picks one of two request codes. The page number and keyword go into a post body with a fixed
 * page size. VolleyUtil delivers the reply asynchronously to the callback, which forwards the rows
 * string to HongHeiMingDanListener. Failures are only logged, so the listener hears nothing when a
 * request fails.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IHongHeiMingDanModelImpl implements IHongHeiMingDanModel {

    private Context mContext;
    /**
     * Receives the rows JSON. It may be null, in which case successful replies are dropped.
     */
    private HongHeiMingDanListener hongHeiMingDanListener;

    public IHongHeiMingDanModelImpl(Context context, HongHeiMingDanListener bookListener) {
        mContext = context;
        hongHeiMingDanListener = bookListener;
    }

    @Override
    public void getHongHeiMingDanListenerList(String tag,String page,String sousuo) {
        String qingqiuma="";
        // tag must not be null, since equals is called on it. Any value other than 红名单 selects the
        // second request code.
        if(tag.equals("红名单")){
            qingqiuma="b4299701c4664643a0bce88f3d34cf4e";
        }else{
            qingqiuma="82dc9a6c25ae42c2b5d8993f47a882bf";
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", page);
        dataMap.put("pageSize", "10");
        dataMap.put("keyword", sousuo);
        VolleyUtil.getInstance().sendPost(mContext,
                qingqiuma,dataMap,true,true,new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(hongHeiMingDanListener != null) {
                                hongHeiMingDanListener.onHongHeiMingDanListSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface HongHeiMingDanListener {

        void onHongHeiMingDanListSuccessListener(String jsonstring);
    }
}
