/*
 * Connects a view to its list model. A page request goes to the model, and the model's success
 * callback is forwarded to the view as the raw JSON string. The constructor registers this
 * presenter as the model's listener, so no separate wiring call is needed.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IHongHeiMingDanModel;
import com.iflytek.hfcredit.main.model.IHongHeiMingDanModelImpl;
import com.iflytek.hfcredit.main.view.IHongHeiMingDanView;

public class IHongHeiMingDanPresenter implements IHongHeiMingDanModelImpl.HongHeiMingDanListener {
    private Context mContext;
    private IHongHeiMingDanModel iHongHeiMingDanModel;
    /**
     * Holds the IHongHeiMingDanView passed to the constructor, and every success callback goes to
     * it.
     */
    private IHongHeiMingDanView iShuangGongShiView;

    public  IHongHeiMingDanPresenter(IHongHeiMingDanView mHongHeiMingDanView, Context context){
        iShuangGongShiView = mHongHeiMingDanView;
        mContext = context;
        iHongHeiMingDanModel = new IHongHeiMingDanModelImpl(mContext,this);
    }

    public void HongHeiMingDan(String type,String currentPageNo,String searchParam){
        iHongHeiMingDanModel.getHongHeiMingDanListenerList(type,currentPageNo,searchParam);
    }

    @Override
    public void onHongHeiMingDanListSuccessListener(String jsonString) {
        iShuangGongShiView.HongHeiMingDanSuccess(jsonString);
    }
}
