/*
 * Hybrid plugin that handles the upload action. It checks the JSON arguments, resolves the listed
 * file URLs to local files and sends them, with optional form data, through ServerAPI.httpUpload
 * to the /rest/upload path. The checks run in a fixed order (network, method, files, size limit,
 * then each file's existence and size), and the first one that fails answers the callback with its
 * result code. A parsed server response is wrapped by LaterResponse and returned as JSON.
 * Transport errors map to 40001 for timeouts or lost connections and to 99999 otherwise.
 */
package com.iflytek.croods.cross.upload;

import android.content.Context;

import com.google.gson.JsonObject;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.CrossFileURL;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.uniform.IProgressListener;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.iflytek.mobilex.uniform.VolleyWrapper;
import com.iflytek.mobilex.uniform.domain.RequestData;
import com.iflytek.mobilex.uniform.domain.ResponseData;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.utils.NetworkUtils;
import com.iflytek.mobilex.volley.NoConnectionError;
import com.iflytek.mobilex.volley.TimeoutError;
import com.iflytek.mobilex.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {
 * "method": ,
 * "files": {"key": ["fileURL"], "key2": ["fileURL"]}
 * "formData": {"entry":"value"}
 * }
 */
public class PluginUpload extends AbsPlugin {
	private static final String PLUGIN_NAME = "UploadPlugin";
	private static final String METHOD_UPLOAD = "upload";
	private static final String PARAM_METHOD = "method";
	private static final String PARAM_FILES = "files";
	private static final String PARAM_FORM_DATA = "formData";
	private static final String PARAM_LIMIT = "fileSizeLimit";

	static {
		// Runs when the class loads and registers code 70034, so result(70034, ...) can format the
		// offending path into its message.
		Result.add(70034, new Result.ResultMessage("croods_file_size_over_limit", "%s file size over limit"));
	}

	@Override
	public boolean execute(String action, String rawArgs,
                           CallbackContext callbackContext) throws JSONException {
		// Any action other than upload returns false and leaves the callback untouched.
		boolean handled = true;

		if (METHOD_UPLOAD.equals(action)) {
			upload(callbackContext, rawArgs);
		} else {
			handled = false;
		}

		return handled;
	}

	private void upload(final CallbackContext callbackContext, String rawArgs) throws JSONException {

		/* 参数检查条件1：网络检查 */
		Context context = activityInterface.getActivity().getApplicationContext();
		// A network model of 0 ends the call with 70002 before rawArgs is even parsed.
		if (NetworkUtils.getNetworkModel(context) == 0) {
			callbackContext.result(70002);
			return;
		}


		UnicLog.i(PLUGIN_NAME, "rawArgs=" + rawArgs);
		JSONObject params = new JSONObject(rawArgs);

		/* 参数检查条件2：Method类型检查 */
		if (params.isNull(PARAM_METHOD)) {
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// yields 20004 naming the key.
			callbackContext.result(20004, new Object[]{PARAM_METHOD});
			return;
		}

		/* 参数检查条件3：Files检查 */
		if (params.isNull(PARAM_FILES)) {
			callbackContext.result(20004, new Object[]{PARAM_FILES});
			return;
		}

		/* 参数检查条件4: 文件大小限制检查 */
		int fileSizeLimit = 0;
		// The limit is in kilobytes. An absent key leaves 0, which parseFiles treats as no limit,
		// so an explicit zero or negative value is rejected with 20003 rather than quietly turning
		// the check off.
		if (!params.isNull(PARAM_LIMIT)) {
			fileSizeLimit = params.getInt(PARAM_LIMIT);
			if (fileSizeLimit <= 0) {
				callbackContext.result(20003, new Object[]{PARAM_LIMIT});
				return;
			}
		}

		// getString returns the files object as JSON text, which parseFiles parses again.
		String jsonFiles = params.getString(PARAM_FILES);
		UploadInfo uploadInfo = parseFiles(jsonFiles, fileSizeLimit);
		if (uploadInfo == null || uploadInfo.getFiles()
				.isEmpty()) {
			callbackContext.result(20003, new Object[]{PARAM_FILES});
			return;
		}

		// State 2 is reported through 70034, the size-limit message registered above, and state 1
		// through 50003. Any other state goes on to the upload.
		switch (uploadInfo.getInfoState()) {
		case 1:
			callbackContext.result(50003, new Object[]{uploadInfo.getErrorMsg()});
			return;
		case 2:
			callbackContext.result(70034, new Object[]{uploadInfo.getErrorMsg()});
			return;
		}


		String method = params.getString(PARAM_METHOD);
		JsonObject formData = null;
		// formData is optional: getString throws JSONException when the key is absent, which is
		// logged, and the request is then built with a null formData.
		try {
			formData = JsonUtil.parseJsonObject(params.getString(PARAM_FORM_DATA));
		} catch (JSONException e) {
			UnicLog.w(PLUGIN_NAME, "No value for formData");
		}

		RequestData request = RequestData.createRequestData(context, method, formData);
		request.setRequestPath("/rest/upload");

		sendUploadRequest(callbackContext, request, uploadInfo.getFiles());
	}

	/**
	 * Both callbacks answer the same CallbackContext, so each upload ends with exactly one outcome
	 * from either onResponse or onError.
	 */
	private void sendUploadRequest(final CallbackContext callbackContext,
			RequestData request, Map<String, List<File>> files) {
		ServerAPI.getInstance()
				.httpUpload(request, files, new VolleyWrapper.IResponseListener() {

					@Override
					public void onResponse(String resp) {
						UnicLog.i(PLUGIN_NAME, "resp=" + resp);
						ResponseData response = ServerAPI.getInstance()
								.parseResponse(resp);
						// A response that ServerAPI cannot parse yields 20005.
						if (response == null) {
							callbackContext.result(20005);
							UnicLog.e(PLUGIN_NAME, "parse response fail");
							return;
						}

						LaterResponse later = LaterResponse.format(response);
						// A failed server response still sends the LaterResponse JSON, under
						// 99999, so the page gets the same payload shape as on success.
						if (!response.isSuccess()) {
							callbackContext.result(99999, new Object[]{JsonUtil.toJson(later)});
							return;
						}

						callbackContext.success(JsonUtil.toJson(later));
					}

					@Override
					public void onError(VolleyError volleyError) {
						UnicLog.e(PLUGIN_NAME, "volleyError=" + volleyError.getMessage());
						// Timeouts and missing connections share 40001. Every other VolleyError
						// goes out as 99999 with its text.
						if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
							callbackContext.result(40001);
						} else {
							callbackContext.result(99999, new Object[]{volleyError.toString()});
						}
					}}, new IProgressListener() {

						@Override
						public void onProgress(double progress) {
							// Progress is only logged and is not forwarded to the callback.
							UnicLog.i(PLUGIN_NAME, "progress=" + progress);

						}});
	}

    // 参数里面可能包含file:/// 等标识前缀，可能是文件路径，目录，或者是uri
	private UploadInfo parseFiles(String jsonFiles, int fileSizeLimit) throws JSONException {
		// Maps each key of the files object to its local files, after converting each URL with
		// CrossFileURL.toNativeString. At the first missing or oversized file in an array, break
		// skips the rest of that array, yet the files gathered so far and all later keys are still
		// added. The error is recorded in uploadInfo for upload to check.
		UploadInfo uploadInfo = new UploadInfo();
		JSONObject filesObj = new JSONObject(jsonFiles);
		Iterator<String> iterator = filesObj.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			JSONArray value = filesObj.getJSONArray(key);
			List<File> tempFiles = new ArrayList<File>();
			for (int i = 0; i < value.length(); i++) {
				String url = CrossFileURL.toNativeString(value.getString(i));
				File file = new File(url);
				if (!file.exists()) {
					uploadInfo.notExist(url);
					break;
				}

				// 未设置大小限制(为0)时不检查文件大小
				if (fileSizeLimit > 0 && (file.length()/1024.0f) > fileSizeLimit) {
					// The size is compared in kilobytes: with a limit of 500, a 600000-byte file
					// gives 585.9 > 500 and is recorded as oversized.
					uploadInfo.overSize(url);
					break;
				}

				tempFiles.add(file);
			}

			uploadInfo.addFiles(key, tempFiles);
		}
		return uploadInfo;
	}
}
