/*
 * Handles push-SDK broadcasts: most actions are only logged, while an opened notification drives
 * navigation. For that action, a logged-in user's extra JSON supplies msgType, msgBusinessId and
 * msgId. A non-empty msgId is posted through getdot on a new thread. msgType 3 opens
 * YuYueChaXunJiLuXiangQingActivity, and msgType 1 also posts msgBusinessId through getdot1 before
 * opening YiYiShengQingJiLuXiangQingActivity. A user who is not logged in only gets a toast. Any
 * exception thrown after the application cast is caught and logged.
 */
package com.iflytek.hfcredit.tuisong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.main.view.YiYiShengQingJiLuXiangQingActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunJiLuXiangQingActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    private BaseApplication mAPP;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // This runs again on every broadcast. The cast assumes the application class is
        // BaseApplication and, sitting before the try, is not covered by the catch below.
        mAPP = (BaseApplication) context.getApplicationContext();
        try {

            Bundle bundle = intent.getExtras();
            // printBundle runs for every action, so a broadcast without extras fails here with a
            // null bundle and ends in the catch block.
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));


            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                if (mAPP.isLogin()) {
                    // A missing or non-JSON extra, or a missing msgType, msgBusinessId or msgId
                    // key, throws before anything is posted or opened; the catch below only logs
                    // it.
                    JSONObject extraJson = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    //打开自定义的Activity
                    String msgType = extraJson.getString("msgType");
                    final String msgBusinessId = extraJson.getString("msgBusinessId");
                    final String msgId = extraJson.getString("msgId");
                        // Each post runs on its own thread started here, and the activity launch
                        // below does not wait for it.
                        if (!TextUtils.isEmpty(msgId)) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getdot(msgId,context);
                                }
                            }).start();
                        }
                // Only msgType 3 and 1 open a screen. Any other value still posts msgId but
                // navigates nowhere.
                if (msgType.equals("3")) {
                    Intent jumpIntent = new Intent(context, YuYueChaXunJiLuXiangQingActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's context, and
                    // CLEAR_TOP finishes activities above an existing instance of the target in
                    // its task.
                    jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    jumpIntent.putExtra("id", msgBusinessId);
                    context.startActivity(jumpIntent);
                } else if (msgType.equals("1")) {
                    // For msgType 1 the business id is posted as well, but the detail screen opens
                    // even when that id is empty.
                    if (!TextUtils.isEmpty(msgBusinessId)) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getdot1(msgBusinessId,context);
                            }
                        }).start();
                    }
                        Intent jumpIntent = new Intent(context, YiYiShengQingJiLuXiangQingActivity.class);
                        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        jumpIntent.putExtra("id", msgBusinessId);
                        context.startActivity(jumpIntent);
                }
            }else{
                    ToastUtil.showShort(context,"您尚未登录，请登录");
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "[MyReceiver] failed to handle intent " + intent.getAction(), e);
        }

    }

    /**
     * Sends only msgId to the service named by the fixed code string. Both callbacks just log, so
     * the outcome never reaches the user or the navigation in onReceive.
     */
    public void getdot(String msgId, final Context context){

        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("msgId",msgId);

        VolleyUtil.getInstance().sendPost(context, "115d933efd7b4cf9bcfb7f304ac7330d", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    Log.e("a","a");
                }


            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e("dcj","onFailed: ");
            }
        });
    }

    /**
     * Works like getdot but adds type 1 and sends the business id under the key msgId.
     */
    public void getdot1(String msgBusinessId, final Context context){

        Map<String,String> dataMap = new HashMap<>();
        dataMap.put("type","1");
        dataMap.put("msgId",msgBusinessId);

        VolleyUtil.getInstance().sendPost(context, "d7c57369bfe84f4ea88fc655363b83c7", dataMap, false, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    Log.e("a","a");
                }


            }

            @Override
            public void onFailed(SoapResult result) {
                Log.e("dcj","onFailed: ");
            }
        });
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key. The notification id and the connection flag are read with their
        // typed getters, and every other value goes through bundle.get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped. Otherwise every JSON field becomes its own
                // line, e.g. an extra {"msgType":"3"} adds value: [msgType - 3]. A parse error is
                // logged and the remaining keys are still printed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }


}
