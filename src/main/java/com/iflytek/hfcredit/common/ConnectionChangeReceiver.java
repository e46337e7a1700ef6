/*
 * Tracks whether the device has a connection in one static flag, which this receiver refreshes on
 * each broadcast and callers read through getIsNeting. checkNetState tests Wi-Fi first, then
 * mobile data.
 */
package com.iflytek.hfcredit.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * Shared by all instances and callers; stays false until checkNetState first runs.
     */
    private static boolean isNeting = false;
    public ConnectionChangeReceiver() {
    }

    public static boolean getIsNeting(){
        return isNeting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        checkNetState(context);
    }

    public static void checkNetState(Context context) {
        //获得ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取ConnectivityManager对象对应的NetworkInfo对象
        //获取WIFI连接的信息
        NetworkInfo.State wifi = null;
        if (connMgr != null) {
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifi = wifiInfo == null ? null : wifiInfo.getState();
        }
        // A connected Wi-Fi sets true and skips the mobile check.
        if(NetworkInfo.State.CONNECTED==wifi){
            isNeting = true;
            return;
        }else {
            isNeting = false;
        }
        // Without a ConnectivityManager, the flag has already been cleared to false.
        if (connMgr == null) {
            return;
        }
        //获取移动数据连接的信息
        NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State gprs = mobileInfo == null ? null : mobileInfo.getState();
         // Only Wi-Fi and mobile are checked, so other network types leave the flag false.
         if(NetworkInfo.State.CONNECTED==gprs){
             isNeting = true;
             return;
        }else {
             isNeting = false;
        }
    }
}
