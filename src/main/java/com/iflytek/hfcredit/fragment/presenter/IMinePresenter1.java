/*
 * Sends a Mine request for a user ID to a model and passes the JSON string the model reports
 * straight to the view. The presenter is itself the model's listener.
 */
package com.iflytek.hfcredit.fragment.presenter;

import android.content.Context;

import com.iflytek.hfcredit.fragment.model.IMineModel1;
import com.iflytek.hfcredit.fragment.model.IMineModelImpl1;
import com.iflytek.hfcredit.fragment.view.IMineView;

public class IMinePresenter1 implements IMineModelImpl1.MineListener {
    private Context mContext;
    private IMineView iMineView;
    private IMineModel1 iMineModel1;


    public IMinePresenter1(IMineView mMineView1, Context context) {
        this.iMineView = mMineView1;
        this.mContext = context;
        // The model receives this presenter as its listener, so its results come back through
        // onMineListSuccessListener.
        iMineModel1 = new IMineModelImpl1(mContext, this);
    }

    public void Mine(String userId) {
        iMineModel1.getMineList(userId);
    }

    @Override
    public void onMineListSuccessListener(String jsonString) {
        iMineView.getMineListSuccess(jsonString);
    }


}
