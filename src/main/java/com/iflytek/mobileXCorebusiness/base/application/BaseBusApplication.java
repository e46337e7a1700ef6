/*
 * Application subclass that runs the base setup and then creates the helper for the business
 * database. The helper is exposed through a public field for data-access code.
 */
package com.iflytek.mobileXCorebusiness.base.application;

import com.iflytek.android.framework.base.BaseApplication;
import com.iflytek.android.framework.db.DbHelper;

/**
 * 业务框架的 Application：启动时打开业务数据库，供各 Dao 使用
 */
public class BaseBusApplication extends BaseApplication {

    public DbHelper db;

    @Override
    public void onCreate() {
        super.onCreate();
        db = new DbHelper(this);
        db.init("mobile_business.db", 1, null);
    }
}
