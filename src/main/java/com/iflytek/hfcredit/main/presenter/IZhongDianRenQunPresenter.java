/*
 * Connects the view to IZhongDianRenQunModelImpl for paged searches and forwards both callbacks:
 * the rows JSON string on success and an error name on failure. The model calls the failure method
 * for a rejected or empty reply as well as for a transport error, so ZhongDianRenQunFail covers
 * both cases.
 */
package com.iflytek.hfcredit.main.presenter;

import android.content.Context;

import com.iflytek.hfcredit.main.model.IZhongDianRenQunModel;
import com.iflytek.hfcredit.main.model.IZhongDianRenQunModelImpl;
import com.iflytek.hfcredit.main.view.IZhongDianRenQunView;

public class IZhongDianRenQunPresenter implements IZhongDianRenQunModelImpl.ZhongDianRenQunListener {
    private Context mContext;
    private IZhongDianRenQunModel iZhongDianRenQunModel;
    private IZhongDianRenQunView iZhongDianRenQunView;

    public IZhongDianRenQunPresenter(IZhongDianRenQunView mZhongDianRenQunView, Context context) {
        iZhongDianRenQunView = mZhongDianRenQunView;
        mContext = context;
        iZhongDianRenQunModel = new IZhongDianRenQunModelImpl(mContext, this);
    }

    public void ZhongDianRenQun(String currentPageNo, String searchParam) {
        iZhongDianRenQunModel.getZhongDianRenQunListenerList(currentPageNo, searchParam);
    }

    @Override
    public void onZhongDianRenQunListSuccessListener(String jsonString) {
        iZhongDianRenQunView.ZhongDianRenQunSuccess(jsonString);
    }

    @Override
    public void onZhongDianRenQunListFailListener(String errorName) {
        // The error name comes straight from the reply, with no mapping applied.
        iZhongDianRenQunView.ZhongDianRenQunFail(errorName);
    }
}
