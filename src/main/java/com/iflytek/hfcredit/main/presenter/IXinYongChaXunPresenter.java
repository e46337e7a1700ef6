/*
 * Carries paged search requests to IXinYongChaXunModelImpl and reports both outcomes to the view:
 * the JSON string on success and an error name on failure. The constructor creates the model with
 * this presenter as its listener, which is how both callbacks reach it.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IXinYongChaXunModel;
import com.iflytek.hfcredit.main.model.IXinYongChaXunModelImpl;
import com.iflytek.hfcredit.main.view.IXinYongChaXunView;

public class IXinYongChaXunPresenter implements IXinYongChaXunModelImpl.XinYongChaXunListener {
    private Context mContext;
    private IXinYongChaXunModel iXinYongChaXunModel;
    private IXinYongChaXunView iXinYongChaXunView;

    public IXinYongChaXunPresenter(IXinYongChaXunView mXinYongChaXunView, Context context){
        iXinYongChaXunView = mXinYongChaXunView;
        mContext = context;
        iXinYongChaXunModel = new IXinYongChaXunModelImpl(mContext,this);
    }

    public void XinYongChaXun(String currentPageNo, String searchParam){
        iXinYongChaXunModel.getXinYongChaXunListenerList(currentPageNo,searchParam);
    }

    @Override
    public void onXinYongChaXunListSuccessListener(String jsonString) {
        iXinYongChaXunView.XinYongChaXunSuccess(jsonString);
    }

    @Override
    public void onXinYongChaXunListFailListener(String errorName) {
        // The error name is forwarded untouched, and any handling of it is left to the view.
        iXinYongChaXunView.XinYongChaXunFail(errorName);
    }


}
