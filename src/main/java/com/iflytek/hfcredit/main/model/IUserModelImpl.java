/*
 * Keeps one process-wide instance that reads the current account from local storage and refreshes
 * it from the server. getUserAccount looks up the account by the userId saved in the application.
 * refreshUser posts the saved token, and on success doLogin parses the reply, saves the account
 * through CIPAccountDao, updates the saved userId and notifies the registered RefreshLisener. The
 * instance, its context and its single listener are shared by all callers, so the last listener
 * set is the one notified.
 */
package com.iflytek.hfcredit.main.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.main.presenter.UserPresenter;

import java.util.HashMap;
import java.util.Map;

public class IUserModelImpl implements IUserModel {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static IUserModelImpl iUserModelimpl;

    private Context mContext;
    private RefreshLisener mRefreshLisener;
    private CIPAccount cipAccount;
    private CIPAccountDao cipAccountDao;
    /**
     * Application object used as a key-value store for userId and token. The constructor's cast
     * requires the application to be a BaseApplication.
     */
    private BaseApplication mAPP;

    private IUserModelImpl(Context context) {
        mContext = context;
        mAPP = (BaseApplication) mContext.getApplicationContext();
        cipAccountDao = new CIPAccountDao(mAPP);
    }

    /**
     * Returns the one instance. An activity passed by a later call replaces the kept context, so
     * requests and their dialog use a window that is still alive; the application context, which
     * cannot show the dialog, does not replace it.
     */
    public static IUserModelImpl getInstance(Context context) {
        if (iUserModelimpl == null) {
            synchronized (UserPresenter.class) {
                if (iUserModelimpl == null) {
                    iUserModelimpl = new IUserModelImpl(context);
                }
            }
        }
        if (context instanceof Activity) {
            iUserModelimpl.mContext = context;
        }
        return iUserModelimpl;
    }

    @Override
    public CIPAccount getUserAccount() {
        // Reads the userId stored by doLogin, and keeps the looked-up account in the cipAccount
        // field as well as returning it.
        String userId = mAPP.getString("userId");
        cipAccount = cipAccountDao.getAccountByUserId(userId);
        return cipAccount;
    }

    @Override
    public void refreshUser() {

        Map<String, String> dataMap = new HashMap<String, String>();
        // The refresh request carries no field other than the token read from the application
        // store.
        dataMap.put("token", mAPP.getString("token"));
        VolleyUtil.getInstance().sendPost(mContext,
                "cd9cf6fedb00408b9532f23edf412e5a", dataMap,true, true, new VolleyUtil.VolleyCallBack(){
                    @Override
                    public void onSuccess(SoapResult result) {
                        doLogin(result);

                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        Log.e("ContentValues", "IUserModelImpl refreshUser onFailed: " );
                    }
                });
    }

    public void setRefreshLisener(RefreshLisener refreshLisener) {
        mRefreshLisener = refreshLisener;
    }

    /**
     * 保存刷新得到的账号信息
     *
     * @param result 请求结果
     */
    private void doLogin(SoapResult result) {
        if(result.isFlag()&&result.getRows() != null) {
            String jsonstring = result.getRows();
            CIPAccount cipAccount = new Gson().fromJson(jsonstring, CIPAccount.class);
            if (cipAccount == null) {
                return;
            }
            cipAccountDao.saveOrUpdateAccount(cipAccount);
            // An empty userId leaves the previously stored id in place.
            if (!TextUtils.isEmpty(cipAccount.getUserId())) {
                mAPP.setString("userId", cipAccount.getUserId());
            }

            if (mRefreshLisener != null) {
                // The listener receives an empty string, not the account, so it must read the
                // account back with getUserAccount.
                mRefreshLisener.onRefreshSuccess("");
            }
        }
    }


    public interface RefreshLisener {
        void onRefreshSuccess(String result);
    }
}
