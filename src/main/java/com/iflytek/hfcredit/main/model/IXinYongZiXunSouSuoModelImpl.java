/*
 * Searches one column's entries by title, one page at a time, and forwards the rows JSON of a
 * successful reply to XinYongZiXunSouSuoListener. The post body is built from the column id, page
 * number, title text, a fixed sysFrom value and a fixed page size of 10. VolleyUtil sends it under
 * a single fixed request code. Failures are logged and not passed on.
 */
package com.iflytek.hfcredit.main.model;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXinYongZiXunSouSuoModelImpl implements IXinYongZiXunSouSuoModel {

    private Context mContext;
    private XinYongZiXunSouSuoListener xinYongZiXunSouSuoListener;


    public IXinYongZiXunSouSuoModelImpl(Context context, XinYongZiXunSouSuoListener bookListener) {
        mContext = context;
        xinYongZiXunSouSuoListener = bookListener;
    }

    @Override
    public void getXinYongZiXunSouSuoListenerList(String columnId,String page,String sousuo ) {
        String qingqiuma = "";
        qingqiuma = "27f376e93a5c42328d4a7f1e716d1710";
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("currentPageNo", page);
        dataMap.put("pageSize", "10");
        // sysFrom is sent as the constant 3 for every search.
        dataMap.put("sysFrom", "3");
        dataMap.put("title", sousuo);
        dataMap.put("columnId",columnId);
        VolleyUtil.getInstance().sendPost(mContext,
                qingqiuma,dataMap,true, true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {

                        if(result.isFlag()&&result.getRows() != null) {
                            String jsonstring = result.getRows();
                            if(xinYongZiXunSouSuoListener != null) {

                                xinYongZiXunSouSuoListener.onXinYongZiXunSouSuoListSuccessListener(jsonstring);
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "onFailed: " );
                    }
                });
    }

    public interface XinYongZiXunSouSuoListener {

        void onXinYongZiXunSouSuoListSuccessListener(String jsonstring);
    }
}
