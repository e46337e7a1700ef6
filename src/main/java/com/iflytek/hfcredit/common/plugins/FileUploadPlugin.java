/*
 * Uploads a local image chosen by the web page as a multipart POST and returns the server's reply
 * to the page. execute reads "path" from the JSON args: "uploadImageRequest" sends it to the
 * uploadFile endpoint and "uploadHeadImageRequest" to uploadFileHead, both under a base URL. Each
 * request is tagged with its own CallbackContext, and the shared async callback reads that tag to
 * answer the right caller. A missing file is reported at once with code 50003, a network failure
 * with 99999, and any response as success.
 */
package com.iflytek.hfcredit.common.plugins;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUploadPlugin extends AbsPlugin {

    /**
     * Read from a system property with a fixed default; endpoint paths are appended directly, so
     * the value must end with "/".
     */
    private String url = System.getProperty("hfcredit.sso", "https://sso.ahzwfw.gov.cn/");

    private OkHttpClient okHttpClient;
    private CallbackContext callbackContext;
    private File tempFile;
    private File targetFile;
    Map<String, String> dataMap = new HashMap<>();

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        // The write timeout (120 s) is the longest, since the body is a whole file.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                .connectTimeout(10, TimeUnit.SECONDS)//设置请求超时时间
                .writeTimeout(120, TimeUnit.SECONDS)//设置写的超时时间
                .build();
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        String path;
        System.out.println("rawArgs： " + rawArgs);
        System.out.println("action： " + action);

        JSONObject msg = new JSONObject(rawArgs);
        if (TextUtils.equals("uploadImageRequest", action)) {
            path = (String) msg.getString("path").replaceAll("crossfile://", "");
            // The field is overwritten on each call, but replies do not depend on it, because
            // every request carries its own context as the tag.
            this.callbackContext = callbackContext;
            Log.d("path", path);
            startUpLoadFile(path);
            return true;
        } else if (TextUtils.equals("uploadHeadImageRequest", action)) {
            path = (String) msg.getString("path");
            this.callbackContext = callbackContext;
            Log.d("path", path);
            startUpLoadHead(path);
            return true;
        }
        return false;
    }

    /**
     * 上传文件
     */
    private void startUpLoadFile(String path) {
        String fileName = "";
        tempFile = new File(path);
        // When the file is missing, the page gets code 50003 with the path and a toast is shown;
        // no request is sent.
        if (!tempFile.exists()) {
            Toast.makeText(activityInterface.getActivity(), "文件不存在!", Toast.LENGTH_SHORT).show();
            callbackContext.result(50003, path);
            return;
        } else {
            fileName = getFileName(path);
        }

        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpg"), tempFile))
                .build();

        Request request = new Request.Builder()
                .url(url + "uccp-user/public/uploadFile?fileType=1")
                .tag(callbackContext)
                .post(fileBody)
                .build();

        // Asynchronous; callback_upload runs on an OkHttp background thread, not the UI thread.
        okHttpClient.newCall(request).enqueue(callback_upload);
    }

    /**
     * 上传头像
     */
    private void startUpLoadHead(String path) {
        String fileName = "";
        // Unlike the image path, the prefix is stripped only when the path is non-blank and
        // contains it.
        if (StringUtils.isNotBlank(path) && path.contains("crossfile://")) {
            path = path.replaceAll("crossfile://", "");
        }
        tempFile = new File(path);
        if (!tempFile.exists()) {
            Toast.makeText(activityInterface.getActivity(), "文件不存在!", Toast.LENGTH_SHORT).show();
            callbackContext.result(50003, path);
            return;
        } else {
            fileName = getFileName(path);
        }

        RequestBody fileBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpg"), tempFile))
                .build();

        Request request = new Request.Builder()
                .url(url + "uccp-user/public/uploadFileHead?fileType=1")
                .tag(callbackContext)
                .post(fileBody)
                .build();

        okHttpClient.newCall(request).enqueue(callback_upload);
    }

    //从路径中获取文件名称
    public String getFileName(String pathandname) {
        // "/sdcard/a.jpg" gives "a.jpg", a path ending in "/" gives an empty string, and a path
        // with no "/" gives null.
        int start = pathandname.lastIndexOf("/");
        if (start != -1) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }
    }


    private Callback callback_upload = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            ((CallbackContext) call.request().tag()).result(99999, e.getMessage());
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read whole and passed on whatever the HTTP status, so error pages also
            // arrive as success.
            String body = response.body().string();
            android.util.Log.d("response", body);
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("result", body);
            // The raw body is wrapped as a string value: a body {"code":0} becomes
            // {"result":"{\"code\":0}"}, and the page must parse it again.
            String data = new Gson().toJson(dataMap);
            ((CallbackContext) call.request().tag()).success(data);
        }
    };

}
