/*
 * Process-wide helper that sends a named request with string parameters to the server and reports
 * a SoapResult to a VolleyCallBack. sendPost and sendSimplePost can show the shared loading
 * dialog, then both go through sendRequest. sendRequest checks connectivity, converts the map to
 * JSON on a worker thread and posts it with a 15-second timeout. Responses are unwrapped in
 * layers: first the envelope status, then the inner flag. Each branch, success or failure, ends by
 * posting dialog dismissal through the handler. Failures carry numeric-string error codes and
 * messages, while success carries the rows re-serialized as a JSON string.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.mobilex.uniform.VolleyWrapper;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.domain.ResponseData;
import com.iflytek.mobilex.utils.StringUtils;
import com.iflytek.mobilex.volley.NetworkError;
import com.iflytek.mobilex.volley.ServerError;
import com.iflytek.mobilex.volley.TimeoutError;
import com.iflytek.mobilex.volley.VolleyError;

import java.util.Map;

public class VolleyUtil {

    /**
     * Lazily created single instance; its loadingDialog is shared by all requests, so a new
     * request may replace the dialog of one still running.
     */
    private static VolleyUtil volleyUtil;
    private LoadingDialog loadingDialog;// 加载等待
    private Handler mHandler;
    private int startTime;



    private VolleyUtil() {
        // The no-argument handler binds to the looper of the thread that first calls getInstance,
        // so that first call must come from a thread with a looper, and dismissals posted by
        // dialogDismiss run there.
        mHandler = new Handler();
    }

    public static VolleyUtil getInstance() {
        if (volleyUtil == null) {
            synchronized (VolleyUtil.class) {
                if (volleyUtil == null) {
                    volleyUtil = new VolleyUtil();
                }
            }
        }
        return volleyUtil;
    }

    public void sendSimplePost(Context context, String method, Map<String, String> paramsMap, VolleyCallBack callBack) {
        // Reuses the dialog only while it is still showing; otherwise a new one is built for this
        // context, and the show step below then runs only for that new one.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }

        sendRequest(context, method, paramsMap, callBack);
    }

    public void sendPost(Context context, String method, Map<String, String> paramsMap, boolean isShowDialog, boolean isCanCancel, VolleyCallBack callBack) {
        if (isShowDialog) {
            // Unlike sendSimplePost, this discards any current dialog and builds a fresh one tied
            // to the given context, with cancelability chosen by the caller. With isShowDialog
            // false no dialog is touched here, yet the dismissal at the end of the request still
            // closes one left open by another request.
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
            loadingDialog = new LoadingDialog(context);
            loadingDialog.setCancelable(isCanCancel);
            loadingDialog.show();

        }
        sendRequest(context, method, paramsMap, callBack);
    }


    private void dialogDismiss() {
        // Posted rather than called directly because the response listeners may run off the
        // handler's thread; the null and showing checks make repeated or late calls do nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void sendRequest(final Context context, final String method, final Map<String, String> paramsMap, final VolleyCallBack callBack) {
        final SoapResult sr = new SoapResult();
        // Without a network, failure is reported synchronously on the caller's thread with code
        // 100004, and no worker thread is started.
        if (!CommonUtil.getIsNetwork(context)) {
            sr.setFlag(false);
            sr.setErrorCode("100004");
            sr.setErrorName("网络未连接，请先连接网络！");
            callBack.onFailed(sr);
            dialogDismiss();
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                JsonObject jo = new JsonObject();
                // Each map entry becomes a string property; a null or empty map yields an empty
                // JSON object.
                if (paramsMap != null && paramsMap.size() > 0) {
                    for (String key : paramsMap.keySet()) {
                        jo.addProperty(key, paramsMap.get(key));
                    }
                }
                RequestData rd = RequestData.createRequestData(context, method, jo);
                LogUtil.getInstance().i("报文请求参数=="+rd.getRequestParams());
                final int startTime = (int)System.currentTimeMillis();
                // Timeout is 15 * 1000 = 15000 ms.
                ServerAPI.getInstance().httpPost(rd, 15 * 1000, new VolleyWrapper.IResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        String responseTime = (int)(System.currentTimeMillis()-startTime)+"ms";
                        LogUtil.getInstance().i("服务器接口响应时间=responseTime="+responseTime);
                        FileUtil.getInstance().writeLogToSdCard("method===="+method+"responseTime=="+responseTime);
                        LogUtil.getInstance().i("报文请求结果=="+s);
                        // Set just before onSuccess, so that if the callback itself throws, the
                        // catch below logs the error but does not also report onFailed for the
                        // same request.
                        boolean delivered = false;
                        try {
                            ResponseData rd = ServerAPI.getInstance().parseResponse(s);
                            String result = rd.getResult();
                            // A blank result field means the envelope carried nothing to
                            // interpret, which is reported as 100000.
                            if (StringUtils.isNotBlank(rd.getResult())) {
                                LogUtil.getInstance().i("报文请求===解析之后的==结果=="+"Status=="+rd.getStatus()+"\nMethod=="+rd.getMethod()+"\nErrMsg=="+rd.getErrMsg()
                                +"\nErrCode=="+rd.getErrCode()+"\nResult=="+result);
                                String status = rd.getStatus();
                                // Only status "1" counts as success at the envelope level; any
                                // other status forwards the server's own error code and message.
                                if ("1".equals(rd.getStatus())) {
                                    VolleyResult volleyResult = GsonUtil.getInstance().getGsonBean(rd.getResult(), VolleyResult.class);
                                    // When the inner flag is false, the inner msg becomes the
                                    // error code and msgDesc the message.
                                    if (volleyResult.isFlag()) {
                                        sr.setFlag(true);
                                        LogUtil.getInstance().i("服务器返回最终结果==="+volleyResult.getRows());
                                        // Rows are turned back into a JSON string so callers such
                                        // as Tools.getDownLoad can parse them into their own bean
                                        // type.
                                        sr.setRows(new Gson().toJson(volleyResult.getRows()));
                                        delivered = true;
                                        callBack.onSuccess(sr);
                                        dialogDismiss();
                                    } else {
                                        sr.setFlag(false);
                                        sr.setErrorCode(volleyResult.getMsg());
                                        sr.setErrorName(volleyResult.getMsgDesc());
                                        callBack.onFailed(sr);
                                        dialogDismiss();
                                    }
                                } else {
                                    sr.setFlag(false);
                                    sr.setErrorCode(rd.getErrCode());
                                    sr.setErrorName(rd.getErrMsg());
                                    callBack.onFailed(sr);
                                    dialogDismiss();
                                }
                            } else {
                                sr.setFlag(false);
                                sr.setErrorCode("100000");
                                sr.setErrorName("未知的错误，请联系管理员！");
                                callBack.onFailed(sr);
                                dialogDismiss();
                            }
                        } catch (Exception e) {
                            LogUtil.getInstance().i("服务器返回数据解析失败=="+e.getMessage());
                            // Parsing failures are reported as 100002, the same code onError uses
                            // for an unreachable server.
                            if (!delivered) {
                                sr.setFlag(false);
                                sr.setErrorCode("100002");
                                sr.setErrorName("数据解析报错error=" +e.getMessage());
                                callBack.onFailed(sr);
                            }
                            dialogDismiss();
                        }
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        String responseTime = (int)(System.currentTimeMillis()-startTime)+"ms";
                        FileUtil.getInstance().writeLogToSdCard("接口请求失败=Message===="+volleyError.getMessage()+"NetworkTimeMs====="+volleyError.getNetworkTimeMs()+
                        "LocalizedMessage====="+volleyError.getLocalizedMessage()+"method===="+method+"responseTime=="+responseTime);
                        // Here the dialog is dismissed before the callback, whereas onResponse
                        // calls back first.
                        dialogDismiss();
                        // The error type decides the code: NetworkError gives 100002 and also
                        // shows a toast, TimeoutError gives 100003, ServerError gives 100001, and
                        // anything else gives 100000.
                        if (volleyError instanceof NetworkError) {
                            ToastUtil.showShort(BaseApplication.myApplication, "网络连接失败~\n请检查您的网络连接~");
                            sr.setFlag(false);
                            sr.setErrorCode("100002");
                            sr.setErrorName("服务器地址无法访问！");
                            callBack.onFailed(sr);
                        } else if (volleyError instanceof TimeoutError) {
                            sr.setFlag(false);
                            sr.setErrorCode("100003");
                            sr.setErrorName("服务器连接超时，请检查网络！");
                            callBack.onFailed(sr);
                        } else if (volleyError instanceof ServerError) {
                            sr.setFlag(false);
                            sr.setErrorCode("100001");
                            sr.setErrorName("服务端连接错误！");
                            callBack.onFailed(sr);
                        } else {
                            sr.setFlag(false);
                            sr.setErrorCode("100000");
                            sr.setErrorName("未知的错误，请联系管理员！");
                            callBack.onFailed(sr);
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Receives the outcome as a SoapResult; onFailed may come on the caller's thread when there is
     * no network, otherwise from the response listener.
     */
    public interface VolleyCallBack {
        public void onSuccess(SoapResult result);

        public void onFailed(SoapResult result);

    }

}
