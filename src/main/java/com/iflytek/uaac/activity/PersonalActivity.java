package com.iflytek.uaac.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.uaac.HTMLAddress;

/**
 * 统一认证个人中心：登录后按 type（"1" 个人，"2" 法人）加载带 token 的首页。
 */
public class PersonalActivity extends BaseWebActivity {

    private LinearLayout mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new LinearLayout(this);
        setContentView(mContainer);
        String type = "2".equals(getIntent().getStringExtra("type")) ? "legal" : "personal";
        loadUrl(HTMLAddress.getInstance().urlInside + "uccp-user/resources/appSystem/" + type
                + "/homeIndex.html?token=" + getIntent().getStringExtra("token"));
    }

    @Override
    protected ViewGroup buildWebContainer() {
        return mContainer;
    }
}
