/*
 * Asks IYuYueChaXunJiLuXiangQingModelImpl for the details of one record and passes the JSON string
 * to the view. The model calls back only when the reply's flag is set and its rows are present, so
 * a failure produces no call to the view.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IYuYueChaXunJiLuXiangQingModel;
import com.iflytek.hfcredit.main.model.IYuYueChaXunJiLuXiangQingModelImpl;
import com.iflytek.hfcredit.main.view.IYuYueChaXunJiLuXiangQingView;

public class IYuYueChaXunJiLuXiangQingPresenter implements IYuYueChaXunJiLuXiangQingModelImpl.YuYueChaXunJiLuXiangQingListener {
    private Context mContext;
    private IYuYueChaXunJiLuXiangQingModel iYuYueChaXunJiLuXiangQingModel;
    private IYuYueChaXunJiLuXiangQingView iYuYueChaXunJiLuXiangQingView;

    public IYuYueChaXunJiLuXiangQingPresenter(IYuYueChaXunJiLuXiangQingView mYuYueChaXunJiLuXiangQingView, Context context) {
        iYuYueChaXunJiLuXiangQingView = mYuYueChaXunJiLuXiangQingView;
        mContext = context;
        iYuYueChaXunJiLuXiangQingModel = new IYuYueChaXunJiLuXiangQingModelImpl(mContext, this);
    }

    /**
     * The model posts this value under the key id.
     */
    public void YuYueChaXunJiLuXiangQing(String userId) {
        iYuYueChaXunJiLuXiangQingModel.getYuYueChaXunJiLuXiangQingListenerList(userId);
    }

    @Override
    public void onYuYueChaXunJiLuXiangQingSuccessListener(String jsonString) {
        iYuYueChaXunJiLuXiangQingView.YuYueChaXunJiLuXiangQingSuccess(jsonString);
    }
}
