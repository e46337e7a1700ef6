/*
 * Forwards a page number and a user ID to IXiaoXiModelImpl and hands the JSON string it returns to
 * the view's XiaoXiSuccess method. The constructor creates the model with this presenter as its
 * listener, which is how results come back.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IXiaoXiModel;
import com.iflytek.hfcredit.main.model.IXiaoXiModelImpl;
import com.iflytek.hfcredit.main.view.IXiaoXiView;

public class IXiaoXiPresenter implements IXiaoXiModelImpl.XiaoXiListener {
    private Context mContext;
    private IXiaoXiModel iXiaoXiModel;
    private IXiaoXiView iXiaoXiView;

    public  IXiaoXiPresenter(IXiaoXiView mXiaoXiView, Context context){
        iXiaoXiView = mXiaoXiView;
        mContext = context;
        iXiaoXiModel = new IXiaoXiModelImpl(mContext,this);
    }

    /**
     * The arguments reach the model unchanged and in the same order.
     */
    public void XiaoXi(String currentPageNo, String userId){
        iXiaoXiModel.getXiaoXiListenerList(currentPageNo,userId);
    }

    @Override
    public void onXiaoXiSuccessListener(String jsonString) {
        iXiaoXiView.XiaoXiSuccess(jsonString);
    }

}
