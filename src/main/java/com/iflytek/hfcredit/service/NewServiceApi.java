/*
 * Turns a RequestData into a target URL and a form-encoded body using settings held in static
 * fields. init must run first: it stores the application context, the base URL with any trailing
 * /rest/ms removed, and the encryption and mock switches that getUrl and canshu read later. All
 * state is static, so every caller of getInstance sees the same settings. canshu serialises the
 * request to JSON and form-encodes it as the pair k and d through encodeForm.
 */
package com.iflytek.hfcredit.service;

import android.content.Context;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.uniform.VolleyWrapper;
import com.iflytek.mobilex.uniform.domain.EncryptionVO;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.utils.security.c;
import com.iflytek.mobilex.utils.JsonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NewServiceApi {

    public static final String TAG = NewServiceApi.class.getSimpleName();
    public static NewServiceApi instance = null;
    public static Context context = null;
    public static String baseUrl = null;
    public static boolean encryptEnabled;
    public static boolean mockEnabled;

    private NewServiceApi() {
    }

    public static NewServiceApi getInstance() {

        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (NewServiceApi.class) {
                if (instance == null) {
                    instance = new NewServiceApi();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化APP信息
     *
     * @param context 上下文
     * @param baseUrl 自定义后台接口路径
     */
    public void init(Context context, String baseUrl, boolean encryptEnabled) {
        init(context, baseUrl, encryptEnabled, false);
    }

    /**
     * 初始化APP信息
     *
     * @param context 上下文
     * @param baseUrl 自定义后台接口路径
     */
    public void init(Context context, String baseUrl, boolean encryptEnabled, boolean mockEnabled) {
        VolleyWrapper.init(context);
        // Only the application context is kept, so the static field does not hold on to a
        // shorter-lived context passed in.
        NewServiceApi.context = context.getApplicationContext();
        // A trailing /rest/ms or /rest/ms/ is trimmed, so host/api/rest/ms and host/api/rest/ms/
        // both become host/api. indexOf finds the first occurrence, so an earlier /rest/ms in the
        // URL would cut there. A null baseUrl throws here.
        if (baseUrl.endsWith("/rest/ms")) {
            NewServiceApi.baseUrl = baseUrl.substring(0, baseUrl.indexOf("/rest/ms"));
        } else if (baseUrl.endsWith("/rest/ms/")) {
            NewServiceApi.baseUrl = baseUrl.substring(0, baseUrl.indexOf("/rest/ms/"));
        } else {
            NewServiceApi.baseUrl = baseUrl;
        }
        NewServiceApi.encryptEnabled = encryptEnabled;
        NewServiceApi.mockEnabled = mockEnabled;
    }


    /**
     * 获取请求的URL
     */
    public String getUrl(RequestData data) {
        // With mock on, every path except /rest/ms/sys gets /mock appended: base b and path
        // /rest/ms/user give b/rest/ms/user/mock.
        if (mockEnabled && !"/rest/ms/sys".equals(data.getRequestPath())) {
            return baseUrl + data.getRequestPath() + "/mock";
        } else {
            return baseUrl + data.getRequestPath();
        }
    }

    /**
     * 生成表单形式的请求参数
     */
    public String canshu(RequestData data) {
        //参数加密
        String zhengwen = JsonUtil.toJson(data);
        UnicLog.i(TAG, "request:" + zhengwen);
        Map<String, String> params = new HashMap<String, String>();
        // Without encryption k is empty and d carries the raw JSON. With it, the EncryptionVO from
        // c.a fills both, and that call receives the context stored by init.
        if (encryptEnabled) {
            EncryptionVO encryptionVO = c.a(zhengwen, context);
            params.put("k", encryptionVO.getKey());
            params.put("d", encryptionVO.getData());
        } else {
            params.put("k", "");
            params.put("d", zhengwen);
        }
        // The encoded body is pure ASCII, so decoding its bytes with the platform default charset
        // gives the same text back.
        String stringBody = new String(encodeForm(params, "utf-8"));
        return stringBody;
    }

    private byte[] encodeForm(Map<String, String> params, String bodyEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // HashMap order is unspecified and each pair ends with '&'. Two params give, for
            // example, k=&d=%7B%22a%22%3A1%7D&, or the same pairs in the other order.
            for (Map.Entry<String, String> entry : entrySet) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), bodyEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), bodyEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(bodyEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + bodyEncoding, uee);
        }
    }

    /**
     * 字符串转换成utf-8输出
     */
    public static byte[] toUtf8Bytes(String jsonBody) {
        try {
            // Returns null both for null input and if the charset were rejected.
            return jsonBody == null ? null : jsonBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
