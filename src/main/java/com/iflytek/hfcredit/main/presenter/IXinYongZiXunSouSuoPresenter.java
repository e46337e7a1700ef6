/*
 * Forwards search requests that carry a type, a page number and a search parameter to
 * IXinYongZiXunSouSuoModelImpl, and passes each JSON string it reports to the view. The
 * constructor stores the view and the context, then creates the model with this presenter as its
 * listener.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IXinYongZiXunSouSuoModel;
import com.iflytek.hfcredit.main.model.IXinYongZiXunSouSuoModelImpl;
import com.iflytek.hfcredit.main.view.IXinYongZiXunSouSuoView;

public class IXinYongZiXunSouSuoPresenter implements IXinYongZiXunSouSuoModelImpl.XinYongZiXunSouSuoListener {
    private Context mContext;
    private IXinYongZiXunSouSuoModel iXinYongZiXunSouSuoModel;
    private IXinYongZiXunSouSuoView iXinYongZiXunSouSuoView;

    public  IXinYongZiXunSouSuoPresenter(IXinYongZiXunSouSuoView mXinYongZiXunSouSuoView, Context context){
        iXinYongZiXunSouSuoView = mXinYongZiXunSouSuoView;
        mContext = context;
        iXinYongZiXunSouSuoModel = new IXinYongZiXunSouSuoModelImpl(mContext,this);
    }

    /**
     * The arguments reach the model unchanged and in the same order. No paging state is kept here,
     * so the caller must track the current page.
     */
    public void XinYongZiXunSouSuo(String type,String currentPageNo, String searchParam){
        iXinYongZiXunSouSuoModel.getXinYongZiXunSouSuoListenerList(type,currentPageNo,searchParam);
    }

    @Override
    public void onXinYongZiXunSouSuoListSuccessListener(String jsonString) {
        iXinYongZiXunSouSuoView.XinYongZiXunSouSuoSuccess(jsonString);
    }

}
