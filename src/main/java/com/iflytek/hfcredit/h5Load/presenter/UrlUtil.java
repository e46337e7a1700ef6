package com.iflytek.hfcredit.h5Load.presenter;

import android.content.Context;

public class UrlUtil {

    /**
     * 刷新html
     */
    public static String refreshHtml(Context context, String url){
        // The url argument is appended as is, without encoding; for example, "index.html" becomes
        // ".../page/index.html".
        String str = "file://"+context.getApplicationContext().getFilesDir().getAbsolutePath()+"/cip"+"/public"+"/wcportal"+ "/0.0.1"+"/page/" +url;
        return str;

    }

}
