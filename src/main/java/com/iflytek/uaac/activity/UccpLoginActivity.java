/*
 * Shows a web page in a bare LinearLayout. onCreate builds the container, buildWebContainer
 * returns it to the base class, and then pageUrl, which subclasses replace, is loaded.
 */
package com.iflytek.uaac.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.mobilex.hybrid.base.BaseWebActivity;
import com.iflytek.uaac.HTMLAddress;

/**
 * 统一认证登录页：加载 HTMLAddress.url，页面通过 UccpWebPlugin 登录并返回结果。
 * 带 flag=true 启动时，返回键不改写已设的结果（同 UccpWebPlugin 的 onBack）。
 */
public class UccpLoginActivity extends BaseWebActivity {

    private LinearLayout mContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContainer = new LinearLayout(this);
        setContentView(mContainer);
        // pageUrl is read only after the container exists; if HTMLAddress was never initialised,
        // the address is null.
        loadUrl(pageUrl());
    }

    /** The page this activity loads. */
    protected String pageUrl() {
        return HTMLAddress.getInstance().url;
    }

    @Override
    protected ViewGroup buildWebContainer() {
        return mContainer;
    }

    @Override
    public void onBackPressed() {
        // Without flag=true, the back key sets result code 100 before finishing; with it, any
        // result set earlier stays.
        if (!getIntent().getBooleanExtra("flag", false)) {
            setResult(100);
        }
        finish();
    }
}
