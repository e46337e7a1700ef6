/*
 * Maps the active network to a small code. A missing ConnectivityManager, no active network or a
 * network that is not yet connected all give 0; otherwise Wi-Fi gives 1, mobile gives 2 and any
 * other type gives 3.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** 0 = no connection, 1 = Wi-Fi, 2 = mobile, 3 = other. */
    public static int getNetworkModel(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }
}
