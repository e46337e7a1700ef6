package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.main.model.IUserModelImpl;

/**
 * Process-wide singleton; every caller shares one IUserModelImpl obtained from the Context passed
 * on first creation.
 */
public class UserPresenter {

    private static UserPresenter presenter;
    private IUserModelImpl mUserModel;
    private Context mContext;

    public UserPresenter(Context context) {
        this.mContext = context;
        mUserModel =IUserModelImpl.getInstance(context);
    }

    /**
     * Only the first caller's Context is kept; Contexts passed on later calls are ignored.
     */
    public static UserPresenter getInstance(Context context){
        if(presenter==null){
            synchronized (UserPresenter.class){
                if(presenter==null){
                    presenter = new UserPresenter(context);
                }
            }
        }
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
