/*
 * Passes list requests with a type, a page number and a search parameter to its model, and relays
 * the model's success string to the view. Creating the model with this presenter as its listener
 * ties the two together at construction. There is no failure callback here, so the view only ever
 * hears about success.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IJiaoLiuHuDongModel;
import com.iflytek.hfcredit.main.model.IJiaoLiuHuDongModelImpl;
import com.iflytek.hfcredit.main.view.IJiaoLiuHuDongView;

public class IJiaoLiuHuDongPresenter implements IJiaoLiuHuDongModelImpl.JiaoLiuHuDongListener {
    private Context mContext;
    private IJiaoLiuHuDongModel iJiaoLiuHuDongModel;
    private IJiaoLiuHuDongView iJiaoLiuHuDongView;

    public  IJiaoLiuHuDongPresenter(IJiaoLiuHuDongView mJiaoLiuHuDongView, Context context){
        iJiaoLiuHuDongView = mJiaoLiuHuDongView;
        mContext = context;
        iJiaoLiuHuDongModel = new IJiaoLiuHuDongModelImpl(mContext,this);
    }

    public void JiaoLiuHuDong(String type,String currentPageNo, String searchParam){
        iJiaoLiuHuDongModel.getJiaoLiuHuDongListenerList(type,currentPageNo,searchParam);
    }

    @Override
    public void onJiaoLiuHuDongListSuccessListener(String jsonString) {
        iJiaoLiuHuDongView.JiaoLiuHuDongSuccess(jsonString);
    }

}
