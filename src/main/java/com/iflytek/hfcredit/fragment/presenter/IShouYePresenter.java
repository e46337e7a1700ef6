/*
 * Connects an IShouYeView to a model that loads four kinds of home data. Each public request
 * method calls one model getter, and each listener callback hands the returned JSON string
 * unchanged to the matching view method. The model is built in the constructor with this presenter
 * as its listener, so requests can be made right after construction.
 */
package com.iflytek.hfcredit.fragment.presenter;

import android.content.Context;

import com.iflytek.hfcredit.fragment.model.IShouYeModel;
import com.iflytek.hfcredit.fragment.model.IShouYeModelImpl;
import com.iflytek.hfcredit.fragment.view.IShouYeView;

public class IShouYePresenter implements IShouYeModelImpl.HomeImageListener {

    private Context mContext;
    private IShouYeView mShouYeView;
    private IShouYeModel mShouYeModel;

    public IShouYePresenter(IShouYeView loginView, Context context) {
        this.mShouYeView = loginView;
        this.mContext = context;
        // Passing this registers the presenter for all four success callbacks below.
        mShouYeModel = new IShouYeModelImpl(mContext, this);
    }

    public void homeImage() {
        mShouYeModel.getHomeImage();
    }

    public void homeXingYongList() {
        mShouYeModel.getHomeXingYongList();
    }

    public void homeXingYongImageList() {
        mShouYeModel.getHomeXingYongImageList();
    }

    /**
     * Delegates to getXingYongDongTaiList1; the result arrives through
     * onHomeXingYongDongTaiListSuccessListener.
     */
    public void homeXingYongDongTaiList() {
        mShouYeModel.getXingYongDongTaiList1();
    }

    @Override
    public void onHomeImgSuccessListener(String jsonstring) {
        mShouYeView.homeImageSuccess(jsonstring);
    }

    @Override
    public void onHomeXingYongListSuccessListener(String jsonstring) {
        mShouYeView.homeXingYongListSuccess(jsonstring);
    }

    @Override
    public void onHomeXingYongImageListSuccessListener(String jsonstring) {
        mShouYeView.homeXingYongImageList(jsonstring);
    }

    @Override
    public void onHomeXingYongDongTaiListSuccessListener(String jsonstring) {
        mShouYeView.homeXingYongDongTaiListSuccess(jsonstring);
    }


}
