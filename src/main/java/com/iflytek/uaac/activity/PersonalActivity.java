/*
 * Reuses the login activity's page loading but changes the start address. Type "2" opens the legal
 * home page and any other or missing type opens the personal one, with the token extra appended.
 */
package com.iflytek.uaac.activity;

import com.iflytek.uaac.HTMLAddress;

/**
 * 统一认证个人中心：登录后按 type（"1" 个人，"2" 法人）加载带 token 的首页。
 */
public class PersonalActivity extends UccpLoginActivity {

    @Override
    protected String pageUrl() {
        String type = "2".equals(getIntent().getStringExtra("type")) ? "legal" : "personal";
        return HTMLAddress.getInstance().urlInside + "uccp-user/resources/appSystem/" + type
                + "/homeIndex.html?token=" + getIntent().getStringExtra("token");
    }
}
