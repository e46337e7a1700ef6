/*
 * Links the view and IYuYueChaXunJiLuModelImpl. It forwards a page number and a user ID, and
 * relays the JSON rows string to the view on success. The model fixes the page size at ten and
 * reports nothing on failure, so this presenter never calls the view for a failed request.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IYuYueChaXunJiLuModel;
import com.iflytek.hfcredit.main.model.IYuYueChaXunJiLuModelImpl;
import com.iflytek.hfcredit.main.view.IYuYueChaXunJiLuView;

public class IYuYueChaXunJiLuPresenter implements IYuYueChaXunJiLuModelImpl.YuYueChaXunJiLuListener {
    private Context mContext;
    private IYuYueChaXunJiLuModel iYuYueChaXunJiLuModel;
    private IYuYueChaXunJiLuView iYuYueChaXunJiLuView;

    public IYuYueChaXunJiLuPresenter(IYuYueChaXunJiLuView mYuYueChaXunJiLuView, Context context) {
        iYuYueChaXunJiLuView = mYuYueChaXunJiLuView;
        mContext = context;
        iYuYueChaXunJiLuModel = new IYuYueChaXunJiLuModelImpl(mContext, this);
    }

    public void YuYueChaXunJiLu(String currentPageNo, String userId) {
        iYuYueChaXunJiLuModel.getYuYueChaXunJiLuListenerList(currentPageNo, userId);
    }

    @Override
    public void onYuYueChaXunJiLuSuccessListener(String jsonString) {
        iYuYueChaXunJiLuView.YuYueChaXunJiLuSuccess(jsonString);
    }
}
