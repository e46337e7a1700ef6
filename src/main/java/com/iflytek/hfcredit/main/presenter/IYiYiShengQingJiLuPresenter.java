/*
 * Requests one page of records for a user through IYiYiShengQingJiLuModelImpl and relays the
 * returned JSON string to the view. The model is created once, in the constructor, with this
 * presenter as its listener, so repeated calls reuse the same model and context.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IYiYiShengQingJiLuModel;
import com.iflytek.hfcredit.main.model.IYiYiShengQingJiLuModelImpl;
import com.iflytek.hfcredit.main.view.IYiYiShengQingJiLuView;

public class IYiYiShengQingJiLuPresenter implements IYiYiShengQingJiLuModelImpl.YiYiShengQingJiLuListener {

    private Context mContext;
    private IYiYiShengQingJiLuModel iYiYiShengQingJiLuModel;
    private IYiYiShengQingJiLuView iYiYiShengQingJiLuView;

    public IYiYiShengQingJiLuPresenter(IYiYiShengQingJiLuView mYiYiShengQingJiLuView, Context context) {
        iYiYiShengQingJiLuView = mYiYiShengQingJiLuView;
        mContext = context;
        iYiYiShengQingJiLuModel = new IYiYiShengQingJiLuModelImpl(mContext, this);
    }

    public void YiYiShengQingJiLu(String currentPageNo, String userId) {
        iYiYiShengQingJiLuModel.getYiYiShengQingJiLuListenerList(currentPageNo, userId);
    }

    @Override
    public void onYiYiShengQingJiLuSuccessListener(String jsonString) {
        // Only success reaches the view through this presenter.
        iYiYiShengQingJiLuView.YiYiShengQingJiLuSuccess(jsonString);
    }
}
