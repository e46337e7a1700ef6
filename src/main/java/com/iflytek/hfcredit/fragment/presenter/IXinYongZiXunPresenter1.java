/*
 * Passes a title and a shuliang value to a model's getXingYongDongTaiList1 and relays the JSON
 * string the model returns, through its listener, to the view's XinYongZiXunSuccess1. Model and
 * view are fixed in the constructor, with this presenter registered as the listener.
 */
package com.iflytek.hfcredit.fragment.presenter;

import android.content.Context;

import com.iflytek.hfcredit.fragment.model.IXinYongZiXunModel1;
import com.iflytek.hfcredit.fragment.model.IXinYongZiXunModelImpl1;
import com.iflytek.hfcredit.fragment.view.IXingYongZiXunView1;

public class IXinYongZiXunPresenter1 implements IXinYongZiXunModelImpl1.XinYongDongTaiListener {
    private Context mContext;
    private IXingYongZiXunView1 iXingYongZiXunView1;
    private IXinYongZiXunModel1 iXinYongZiXunModel1;


    public IXinYongZiXunPresenter1(IXingYongZiXunView1 mXingYongZiXunView1, Context context) {
        this.iXingYongZiXunView1 = mXingYongZiXunView1;
        this.mContext = context;
        iXinYongZiXunModel1 = new IXinYongZiXunModelImpl1(mContext, this);
    }

    /**
     * Both arguments go to the model unchanged; no checking happens here.
     */
    public void XinYongZiXun(String title, String shuliang) {
        iXinYongZiXunModel1.getXingYongDongTaiList1(title, shuliang);
    }

    @Override
    public void onXinYongDongTaiListSuccessListener(String jsonString) {
        iXingYongZiXunView1.XinYongZiXunSuccess1(jsonString);
    }

}
