/*
 * Relays paged requests (a type, a page and a search parameter) to IShuangGongShiModelImpl1 and
 * returns its JSON string to the view through ShuangGongShiSuccess1. The presenter is built with
 * the view and the context, then creates the model with itself as the listener.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IShuangGongShiModel1;
import com.iflytek.hfcredit.main.model.IShuangGongShiModelImpl1;
import com.iflytek.hfcredit.main.view.IShuangGongShiView;

public class IShuangGongShiPresenter1 implements IShuangGongShiModelImpl1.ShuangGongShiListener {
    private Context mContext;
    private IShuangGongShiModel1 iShuangGongShiModel1;
    private IShuangGongShiView iShuangGongShiView;

    public IShuangGongShiPresenter1(IShuangGongShiView mShuangGongShiView1, Context context){
        iShuangGongShiView = mShuangGongShiView1;
        mContext = context;
        iShuangGongShiModel1 = new IShuangGongShiModelImpl1(mContext,this);
    }

    /**
     * The method name differs from the model call it wraps. It only forwards its three arguments
     * in the same order.
     */
    public void XinYongZiXun(String type,String currentPageNo,String searchParam){
        iShuangGongShiModel1.getshuangGongShiListenerList(type,currentPageNo,searchParam);
    }

    @Override
    public void onShuangGongShiListSuccessListener(String jsonString) {
        iShuangGongShiView.ShuangGongShiSuccess1(jsonString);
    }
}
