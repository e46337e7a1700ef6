/*
 * Fetches one page of up to ten entries for a given column through the shared VolleyUtil instance.
 * The raw rows string of a flagged reply is passed to the listener given at construction. The
 * caller picks both the column and the page, so paging forward means calling again with the next
 * page number.
 */
package com.iflytek.hfcredit.fragment.model;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IXinYongZiXunModelImpl1 implements IXinYongZiXunModel1 {

    private Context mContext;
    /**
     * This listener may be null, and every success callback checks it first.
     */
    private XinYongDongTaiListener xinYongDongTaiListener;

    public IXinYongZiXunModelImpl1(Context context, XinYongDongTaiListener bookListener) {
        this.mContext = context;
        this.xinYongDongTaiListener=bookListener;
    }


    public interface XinYongDongTaiListener {

        void onXinYongDongTaiListSuccessListener(String jsonString);

    }

    @Override
    public void getXingYongDongTaiList1(String title,String shuliang) {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("columnId", title);
        // The caller's page string is sent unchanged. For example, passing "2" sends
        // currentPageNo=2 alongside the fixed pageSize of 10.
        dataMap.put("currentPageNo", shuliang);
        dataMap.put("pageSize", "10");
        dataMap.put("sysFrom", "3");
        VolleyUtil.getInstance().sendPost(mContext, "27f376e93a5c42328d4a7f1e716d1710", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A reply with its flag unset or with null rows ends without any callback, so a
                // caller waiting for that page receives nothing.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (xinYongDongTaiListener != null) {
                            xinYongDongTaiListener.onXinYongDongTaiListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                // The failure result is ignored apart from this fixed log message, and the
                // listener is not called.
                Log.e(TAG, "onFailed: ");
            }
        });
    }


}
