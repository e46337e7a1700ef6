/*
 * Shows the string extra "content" from the launching intent in tv_content. Its only action is
 * back, which finishes when Tools.isFastClick() returns true.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.Tools;

/**
 * 预约失败：显示 "content" 中的原因
 */
public class YuYueShiBaiActivity extends Activity implements View.OnClickListener {
    /**
     * Both views are assigned by ButterKnife.bind before onCreate uses them.
     */
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.tv_content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyueshibai);
        // Must run after setContentView and before rl_back and tv_content are used below.
        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);
        rl_back.setOnClickListener(this);
        // If the intent has no "content" extra, the value is null and the TextView shows empty
        // text.
        tv_content.setText(getIntent().getStringExtra("content"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            // Back does nothing when Tools.isFastClick() returns false.
            if (Tools.isFastClick()) {
                finish();
            }
        }
    }
}
