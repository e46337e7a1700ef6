/*
 * Asks a model for the XinYongGongShi list and forwards the JSON string it reports to the view.
 * The presenter is the model's listener, set up once in the constructor, so a success reported by
 * the model reaches the view through XinYongGongShiSuccess.
 */
package com.iflytek.hfcredit.fragment.presenter;

import android.content.Context;

import com.iflytek.hfcredit.fragment.model.IXinYongGongShiModel;
import com.iflytek.hfcredit.fragment.model.IXinYongGongShiModelImpl;
import com.iflytek.hfcredit.fragment.view.IXinYongGongShiView;

public class IXinYongGongShiPresenter implements IXinYongGongShiModelImpl.XinYongGongShiListener {

    private Context mContext;
    private IXinYongGongShiView iXinYongGongShiView;
    private IXinYongGongShiModel iXinYongGongShiModel;


    public IXinYongGongShiPresenter(IXinYongGongShiView mXinYongGongShiView1, Context context) {
        this.iXinYongGongShiView = mXinYongGongShiView1;
        this.mContext = context;
        // The model is created with this presenter as its listener before any request can be made.
        iXinYongGongShiModel = new IXinYongGongShiModelImpl(mContext, this);
    }

    public void XinYongGongShi() {
        iXinYongGongShiModel.getXinYongGongShiList();
    }

    @Override
    public void onXinYongGongShiListSuccessListener(String jsonString) {
        iXinYongGongShiView.XinYongGongShiSuccess(jsonString);
    }



}
