/*
 * Uploads a local image to the server for the web layer, as a multipart POST through OkHttp.
 * execute parses the JSON args and picks one of two endpoints by action, and both paths share the
 * same checks and request building. Each request is tagged with the CallbackContext that was
 * current when it was made, and the shared callback_upload reads that tag back. This way an async
 * reply reaches the caller that started it. The fields tempFile and callbackContext are
 * overwritten on every call.
 */
package com.iflytek.uaac.plugin;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.uaac.HTMLAddress;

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
	 * Used only by the missing-file branch and for request building. Once a request is queued, its
	 * reply is routed by the request tag and not by this field.
	 */
	private File tempFile;
	private CallbackContext callbackContext;
	Map<String, String> dataMap = new HashMap<String, String>();
	
    private OkHttpClient okHttpClient;
    @Override
    protected void pluginInitialize() {
    super.pluginInitialize();
    // Uploads of large images are given a longer write timeout (120 s) than the connect timeout
    // (10 s).
    this.okHttpClient = new OkHttpClient.Builder()
	    .readTimeout(60L, TimeUnit.SECONDS)//读取时间
	    .connectTimeout(10L, TimeUnit.SECONDS)//连接时间
	    .writeTimeout(120L, TimeUnit.SECONDS)//写的时间
	    .build();
    }
	@Override
    public boolean execute(String action, String args, CallbackContext callbackContext) throws JSONException {
		 System.out.println("rawArgs： "+args);
		 System.out.println("action： "+action);
		JSONObject msg = new JSONObject(args);

		// Returns true only for the two upload actions. Any other action returns false without
		// doing anything, and args that are not JSON throw before the action is even checked.
		if (TextUtils.equals("uploadImageRequest", action)) {
			
		        String path = msg.getString("path");
		        this.callbackContext = callbackContext;
		        Log.d("path",path);
				startUpLoadFile(path);
	            return true;
	        } 
		 else if (TextUtils.equals("uploadHeadImageRequest", action)) {
				
		        String path = msg.getString("path");
		        this.callbackContext = callbackContext;
		        Log.d("path",path);
				startUpLoadHead(path);
	            return true;
	        }
		
		return false;
	}
	
	private void startUpLoadFile(String path) {
		String filename = "";
		tempFile = new File(path);
		// A missing file is reported at once with code 50003 and the path, and no request is sent.
		if (!tempFile.exists()) {
			Toast.makeText(activityInterface.getActivity(), "文件不存在!", Toast.LENGTH_SHORT)
					.show();
			callbackContext.result(50003, path);
			return;
		} else {
			filename = getFileName(path);
		}
    // The form part is always named "file" and always typed "image/jpg", whatever the actual file
    // type is.
    RequestBody body = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file",filename, RequestBody.create(MediaType.parse("image/jpg"), tempFile))
            .build();
    // The endpoint is built by appending a fixed path to urlInside, so urlInside is expected to
    // end with a slash.
    Request request = new Request.Builder()
            .url(HTMLAddress.getInstance().urlInside + "uccp-user/public/uploadFile?fileType=1")
            .tag(callbackContext)
            .post(body)
            .build();
    // enqueue returns at once. OkHttp runs callback_upload on its own worker thread, not on the UI
    // thread.
    okHttpClient.newCall(request).enqueue(callback_upload);
}
	private void startUpLoadHead(String path) {
		String filename = "";
		tempFile = new File(path);
		if (!tempFile.exists()) {
			Toast.makeText(activityInterface.getActivity(), "文件不存在!", Toast.LENGTH_SHORT)
					.show();
			callbackContext.result(50003, path);
			return;
		} else {
			filename = getFileName(path);
		}
    RequestBody body = new MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file",filename, RequestBody.create(MediaType.parse("image/jpg"), tempFile))
            .build();
    Request request = new Request.Builder()
            .url(HTMLAddress.getInstance().urlInside + "uccp-user/public/uploadFileHead?fileType=1")
            .tag(callbackContext)
            .post(body)
            .build();
    okHttpClient.newCall(request).enqueue(callback_upload);
}
    /**
     * On failure it reports code 99999 with the exception message. On success it wraps the raw
     * body as {"result": body}, whatever the HTTP status was, and passes it to success.
     */
    private Callback callback_upload = new Callback() {
	    @Override
	    public void onFailure(Call call, IOException e) {
	    	((CallbackContext) call.request().tag()).result(99999, e.getMessage());
	    }
	    @Override
	    public void onResponse(Call call, Response response) throws IOException {
	    	String resBody = response.body().string();
	    	Log.d("response",resBody);
	    	
	    	// This local map hides the field of the same name, so each reply builds a new
	    	// one-entry map.
	    	Map<String, String> dataMap = new HashMap<String, String>();
	    	dataMap.put("result", resBody);
			String dataJsonString = new Gson().toJson(dataMap);
			((CallbackContext) call.request().tag()).success(dataJsonString);
	    }
	};
	/**
	 * Returns the text after the last slash. For example, "/sdcard/a/b.jpg" gives "b.jpg", while
	 * "b.jpg", which has no slash, gives null.
	 */
	public String getFileName(String pathandname) {

		int start = pathandname.lastIndexOf("/");
		if (start != -1) {
			return pathandname.substring(start + 1);
		} else {
			return null;
		}

	}

}
