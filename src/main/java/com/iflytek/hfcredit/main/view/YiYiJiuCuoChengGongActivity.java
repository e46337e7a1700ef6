/*
 * A confirmation screen with only a back button. The button finishes the activity when
 * Tools.isFastClick() returns true.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.Tools;

/**
 * 提交成功
 */
public class YiYiJiuCuoChengGongActivity extends Activity implements View.OnClickListener {
    /**
     * Assigned by ButterKnife.bind, so it is null until that call.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyijiucuochenggong);
        // Runs after setContentView so the rl_back view can be found, and before the click
        // listener is set.
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        // Registered with BaseAppManager like the other screens.
        BaseAppManager.getInstance().addActivity(this);
        rl_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            // Taps are ignored whenever Tools.isFastClick() returns false.
            if (Tools.isFastClick()) {
                finish();
            }
        }
    }
}
