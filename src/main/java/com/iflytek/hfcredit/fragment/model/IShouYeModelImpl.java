/*
 * Sends four independent POST requests through the shared VolleyUtil instance, each with its own
 * fixed identifier and parameter map. Each flagged, non-null rows string goes to the matching
 * method of the single HomeImageListener passed to the constructor. The calls can be made in any
 * order, and nothing is stored between them. Because each reply comes back through its own
 * callback, replies may reach the listener in any order. A failure only writes an error log line,
 * so a listener waiting for all four replies must not expect one call per request.
 */
package com.iflytek.hfcredit.fragment.model;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.util.Log;

import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

public class IShouYeModelImpl implements IShouYeModel {

    private Context mContext;
    /**
     * All four requests share this listener. It may be null, and then each reply is dropped after
     * the flag and rows checks.
     */
    private HomeImageListener mHomeImageListener;

    public IShouYeModelImpl(Context context, HomeImageListener bookListener) {
        this.mContext = context;
        this.mHomeImageListener=bookListener;
    }


    /**
     * There is one method per request, so a single implementation receives every reply and tells
     * them apart by which method is called.
     */
    public interface HomeImageListener {

        void onHomeImgSuccessListener(String jsonString);

        void onHomeXingYongListSuccessListener(String jsonString);

        void onHomeXingYongImageListSuccessListener(String jsonString);

        void onHomeXingYongDongTaiListSuccessListener(String jsonString);

    }

    @Override
    public void getHomeImage() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("sysFrom", "3");
        dataMap.put("isLbtzs", "1");
        // This is the only request here that passes true as the first boolean to sendPost; the
        // other three pass false.
        VolleyUtil.getInstance().sendPost(mContext, "c5f04087bbea473ea266aadf1fd2db80", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A reply with its flag unset or with null rows stops here without a callback.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (mHomeImageListener != null) {
                            mHomeImageListener.onHomeImgSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e(TAG, "onFailed: ");
            }
        });
    }

    @Override
    public void getHomeXingYongList() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("sysFrom", "3");
        // Only sysFrom is sent here, so this request differs from the others only by its
        // identifier and its missing extra parameters.
        VolleyUtil.getInstance().sendPost(mContext, "2a3c0f0ae59f4c79a69d048f24c6765b", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (mHomeImageListener != null) {
                            mHomeImageListener.onHomeXingYongListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e(TAG, "onFailed: ");
            }
        });
    }

    @Override
    public void getHomeXingYongImageList() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("sysFrom", "3");
        // Besides sysFrom, this request adds the isYyqyzs parameter set to "1".
        dataMap.put("isYyqyzs", "1");
        VolleyUtil.getInstance().sendPost(mContext, "cb287984aa4c484caf02246f1171e541", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (mHomeImageListener != null) {
                            mHomeImageListener.onHomeXingYongImageListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e(TAG, "onFailed: ");
            }
        });
    }

    @Override
    public void getXingYongDongTaiList1() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // Asks for a page size of 4. There is no page number parameter, so this method cannot
        // request later pages.
        dataMap.put("pageSize", "4");
        dataMap.put("parentColumnName", "信用资讯");
        dataMap.put("sysFrom", "3");
        // The column names are fixed strings, so changing which column is fetched means editing
        // these values.
        dataMap.put("columnNames", "信用动态");
        VolleyUtil.getInstance().sendPost(mContext, "6b00b6541bd14f4f9f5879019fe1c6a3", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonstring = result.getRows();
                        if (mHomeImageListener != null) {
                            mHomeImageListener.onHomeXingYongDongTaiListSuccessListener(jsonstring);
                        }
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                // As with the other three requests, a failure is only logged and no listener
                // method is called.
                Log.e(TAG, "onFailed: ");
            }
        });
    }


}
