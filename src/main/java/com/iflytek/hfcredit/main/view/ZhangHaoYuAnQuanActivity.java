/*
 * Shows the account and security screen, with a back row and two option rows. onCreate binds the
 * three views and routes all their clicks to onClick, which tells them apart by view id.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.Tools;

/**
 * 帐户与安全
 */
public class ZhangHaoYuAnQuanActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.ll_genhuanbangdingsjh)
    LinearLayout ll_genhuanbangdingsjh;
    @BindView(R.id.ll_guanlissmm)
    LinearLayout ll_guanlissmm;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhanghaoyuanquan);
        // Binding must come before the setOnClickListener calls, since the fields stay null until
        // then.
        ButterKnife.bind(this);
        // 修改状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
//        添加Activity到堆栈
        BaseAppManager.getInstance().addActivity(this);
//        点击返回
        rl_back.setOnClickListener(this);
//        更换绑定手机号
        ll_genhuanbangdingsjh.setOnClickListener(this);
//        管理手势密码
        ll_guanlissmm.setOnClickListener(this);
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
//        点击返回
        if (v.getId() == R.id.rl_back) {
            //        是否快速点击
            if (Tools.isFastClick()) {
                // Back closes the screen only when Tools.isFastClick() returns true.
                finish();
            }
//            更换绑定手机号
        } else if (v.getId() == R.id.ll_genhuanbangdingsjh) {
            //        是否快速点击
            Tools.isFastClick();
//            管理手势密码
        } else if (v.getId() == R.id.ll_guanlissmm) {
            //        是否快速点击
            Tools.isFastClick();
        }
    }
}
