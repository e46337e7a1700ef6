/*
 * Loads one page of records, filtered by a keyword and by a type code derived from the title, and
 * passes the reply's rows JSON to JiaoLiuHuDongListener. Both types go to the same request code
 * and differ only in the type field of the post body. The reply arrives through VolleyUtil's
 * callback. On failure only a log line is written and the listener is not called.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IJiaoLiuHuDongModelImpl implements IJiaoLiuHuDongModel {

    private Context mContext;
    private JiaoLiuHuDongListener jiaoLiuHuDongListener;

    public IJiaoLiuHuDongModelImpl(Context context, JiaoLiuHuDongListener bookListener) {
        mContext = context;
        jiaoLiuHuDongListener = bookListener;
    }

    @Override
    public void getJiaoLiuHuDongListenerList(String title,String page,String sousuo) {
        String type="";
        // title must be non-null. 咨询 maps to type 01, and every other title, including an empty
        // one, maps to 02.
        if(title.equals("咨询")){
            type="01";
        }else{
            type="02";
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", page);
        dataMap.put("pageSize", "10");
        // The field name is keyWords, with a capital W, whereas some other list models in this
        // package send keyword.
        dataMap.put("keyWords", sousuo);
        dataMap.put("type", type);
        VolleyUtil.getInstance().sendPost(mContext,
                "71ff3e13421347a4b894228e3a7bca20",dataMap,true,true,new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(jiaoLiuHuDongListener != null) {
                                jiaoLiuHuDongListener.onJiaoLiuHuDongListSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface JiaoLiuHuDongListener {

        void onJiaoLiuHuDongListSuccessListener(String jsonstring);
    }
}
