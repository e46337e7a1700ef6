/*
 * Fetches the details of one record through IYiYiShengQingJiLuXiangQingImpl and hands the JSON
 * string to the view. The presenter builds its model in the constructor and passes itself as the
 * listener, so each successful reply comes back through
 * onYiYiShengQingJiLuXiangQingSuccessListener.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IYiYiShengQingJiLuXiangQingImpl;
import com.iflytek.hfcredit.main.model.IYiYiShengQingJiLuXiangQingModel;
import com.iflytek.hfcredit.main.view.IYiYiShengQingJiLuXiangQingView;

public class IYiYiShengQingJiLuXiangQingPresenter implements IYiYiShengQingJiLuXiangQingImpl.YiYiShengQingJiLuXiangQingListener {
    private Context mContext;
    private IYiYiShengQingJiLuXiangQingModel iYiYiShengQingJiLuXiangQingModel;
    private IYiYiShengQingJiLuXiangQingView iYiYiShengQingJiLuXiangQingView;

    public IYiYiShengQingJiLuXiangQingPresenter(IYiYiShengQingJiLuXiangQingView mYiYiShengQingJiLuXiangQingView, Context context) {
        iYiYiShengQingJiLuXiangQingView = mYiYiShengQingJiLuXiangQingView;
        mContext = context;
        iYiYiShengQingJiLuXiangQingModel = new IYiYiShengQingJiLuXiangQingImpl(mContext, this);
    }

    /**
     * The single string is forwarded as is. No check for null or empty is made here.
     */
    public void YiYiShengQingJiLuXiangQing(String userId) {
        iYiYiShengQingJiLuXiangQingModel.getYiYiShengQingJiLuXiangQingListenerList(userId);
    }

    @Override
    public void onYiYiShengQingJiLuXiangQingSuccessListener(String jsonString) {
        iYiYiShengQingJiLuXiangQingView.YiYiShengQingJiLuXiangQingSuccess(jsonString);
    }
}
