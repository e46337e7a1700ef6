package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.main.model.IUserModelImpl;

/**
 * Process-wide singleton; every caller shares one IUserModelImpl, which each call hands its
 * Context.
 */
public class UserPresenter {

    private static UserPresenter presenter;
    private IUserModelImpl mUserModel;
    private Context mContext;

    public UserPresenter(Context context) {
        this.mContext = context.getApplicationContext();
        mUserModel =IUserModelImpl.getInstance(context);
    }

    /**
     * Each call hands its Context on to the model; this object keeps only the application's.
     */
    public static UserPresenter getInstance(Context context){
        if(presenter==null){
            synchronized (UserPresenter.class){
                if(presenter==null){
                    presenter = new UserPresenter(context);
                }
            }
        }
        IUserModelImpl.getInstance(context);
        return presenter;
    }

    public CIPAccount getUserInfo(){
        return mUserModel.getUserAccount();
    }

    private IUserModelImpl.RefreshLisener mRefreshLisener;

    /**
     * The listener is set before refreshUser() so the refresh result can reach it.
     */
    public void setRefreshLisener(IUserModelImpl.RefreshLisener listener){
        mUserModel.setRefreshLisener(listener);
        mUserModel.refreshUser();
    }
}
