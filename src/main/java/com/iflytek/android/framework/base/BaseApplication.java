package com.iflytek.android.framework.base;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application class; the app does its own set-up in its subclass.
 */
public class BaseApplication extends Application {

    /** The application context, for framework parts that have no Context of their own. */
    public static Context iafContext;

    @Override
    public void onCreate() {
        super.onCreate();
        iafContext = getApplicationContext();
    }
}
