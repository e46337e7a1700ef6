/*
 * Requests one page of records of one of two kinds, chosen by tag, and forwards the rows JSON from
 * a successful reply to ShuangGongShiListener. The method builds a post body of page number, fixed
 * page size and keyword, sends it through the shared VolleyUtil instance, and returns at once.
 * Results arrive later on the callback. A failed request is logged and not reported to the
 * listener.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IShuangGongShiModelImpl1 implements IShuangGongShiModel1 {

    private Context mContext;
    private ShuangGongShiListener shuangGongShiListener;

    public IShuangGongShiModelImpl1(Context context, ShuangGongShiListener bookListener) {
        mContext = context;
        shuangGongShiListener = bookListener;
    }

    @Override
    public void getshuangGongShiListenerList(String tag,String pageSize,String sousuo) {
        String qingqiuma="";
        // tag must be non-null. 行政许可 selects the first request code, and any other tag selects the
        // second.
        if(tag.equals("行政许可")){
            qingqiuma="c196c11b614246a780ecb18b432fa676";
        }else{
            qingqiuma="18bba9ffe3254bf39b0ea4346d9313c9";
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        // The parameter named pageSize carries the page number. The real page size is fixed at 10
        // on the next line.
        dataMap.put("currentPageNo", pageSize);
        dataMap.put("pageSize", "10");
        dataMap.put("keyword", sousuo);
        VolleyUtil.getInstance().sendPost(mContext,
                qingqiuma,dataMap,true,true,new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(shuangGongShiListener != null) {
                                shuangGongShiListener.onShuangGongShiListSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface ShuangGongShiListener {

        void onShuangGongShiListSuccessListener(String jsonstring);
    }
}
