/*
 * Sends paged requests with a search parameter to IXinYongChengNuoModelImpl and returns the JSON
 * string it delivers to the view. The constructor creates the model with this presenter as its
 * listener. Only the success path is relayed.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IXinYongChengNuoModel;
import com.iflytek.hfcredit.main.model.IXinYongChengNuoModelImpl;
import com.iflytek.hfcredit.main.view.IXinYongChengNuoView;

public class IXinYongChengNuoPresenter implements IXinYongChengNuoModelImpl.XinYongChengNuoListener {
    private Context mContext;
    private IXinYongChengNuoModel iXinYongChengNuoModel;
    private IXinYongChengNuoView iXinYongChengNuoView;

    public IXinYongChengNuoPresenter(IXinYongChengNuoView mXinYongChengNuoView, Context context) {
        iXinYongChengNuoView = mXinYongChengNuoView;
        mContext = context;
        iXinYongChengNuoModel = new IXinYongChengNuoModelImpl(mContext, this);
    }

    public void XinYongChengNuo(String currentPageNo, String searchParam) {
        iXinYongChengNuoModel.getXinYongChengNuoListenerList(currentPageNo, searchParam);
    }

    @Override
    public void onXinYongChengNuoListSuccessListener(String jsonString) {
        // The string is passed through without parsing, so decoding it into items is left to the
        // view.
        iXinYongChengNuoView.XinYongChengNuoSuccess(jsonString);
    }
}
