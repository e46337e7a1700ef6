/*
 * Handles three JavaScript-invoked file actions: listing files under a directory whose names match
 * a regular expression, opening a file in an external app, and extracting a zip archive into a
 * folder beside it. Unzip is the stateful path. mCacheContext holds its callback from the start of
 * the request until a final result, across a storage-permission request, an optional password
 * dialog and progress updates. A second unzip while one is pending is refused. Listing runs on the
 * activity interface's thread pool, while open and unzip start on the calling thread.
 */
package com.iflytek.mobilex.hybrid.file;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.InputType;
import android.widget.EditText;

import com.iflytek.croods.zip.UnzipListener;
import com.iflytek.croods.zip.ZipUtils;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.hybrid.Result;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.FileUtils;
import com.iflytek.mobilex.utils.JsonUtil;
import com.iflytek.mobilex.utils.OpenFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginFile extends AbsPlugin {

    public final static String PLUGIN_NAME = "FilePlugin";
	private static final String METHOD_CHOOSE = "choose";
	private static final String METHOD_OPEN = "open";
	private static final String METHOD_UNZIP = "unzip";
	private static final String PARAM_FILE_PATH = "filePath";

	static {
		// Registers the unzip error codes and their messages in the shared Result table when the
		// class loads.
		Result.add(70045, new Result.ResultMessage("croods_duplicate_unzip_task","duplicate unzip task"));
		Result.add(70046, new Result.ResultMessage("croods_invalid_zip_file","zip is Invalid"));
		Result.add(70047, new Result.ResultMessage("croods_error_unzip_pwd","unzip Pwd error"));
		Result.add(70048, new Result.ResultMessage("croods_unzip_fail","unzip fail"));
	}

	/**
	 * Set when an unzip begins and cleared on each result path below, which is what lets the next
	 * unzip in.
	 */
	private CallbackContext mCacheContext = null;
	/**
	 * Kept so the permission callback can resume the same archive.
	 */
	private String mZipFilePath = null;
	/**
	 * Used to recognize this plugin's own storage permission result.
	 */
	private static final int REQUEST_PERMISSION_SDCARD = generateRequestCode();

    @Override
    public boolean execute(final String method,final String args, final CallbackContext callbackContext) throws JSONException {
		if (METHOD_CHOOSE.equals(method)) {
            chooseFile(args, callbackContext);
            return true;
		} else if (METHOD_OPEN.equals(method)) {
			openFile(args, callbackContext);
			return true;
		}else if (METHOD_UNZIP.equals(method)) {
			// While an unzip is pending, a new request is answered with 70045 (duplicate unzip
			// task) and the pending one is left alone.
			if(mCacheContext != null){
				callbackContext.result(70045);
			}else{
				unzip(args,callbackContext);
			}
			return true;
		}
        return false;
    }

	private void unzip(String args, final CallbackContext callbackContext) throws JSONException{
		// Taken before the argument checks, so every failure below reports through this context
		// and then releases it.
		mCacheContext = callbackContext;
		JSONObject argObj = new JSONObject(args);
		// isNull is true for a missing key as well as for JSON null; the error carries the
		// parameter name.
		if (argObj.isNull(PARAM_FILE_PATH)) {
			mCacheContext.result(20004, PARAM_FILE_PATH);
			mCacheContext = null;
			return;
		}

		mZipFilePath = argObj.getString(PARAM_FILE_PATH);
		// Without storage permission the request is made and the unzip resumes in
		// onRequestPermissionResult.
		if(!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			requestPermissions(REQUEST_PERMISSION_SDCARD);
			return;
		}
		startUnzip(mZipFilePath);
	}

	private void startUnzip(String filePath) {
		ZipFile zipFile = ZipUtils.getValidZipFile(filePath);
		// A null from getValidZipFile ends the task with 70046 (invalid zip).
		if (zipFile == null) {
			mCacheContext.result(70046);
			mCacheContext = null;
			return;
		}

		try{
			// Encrypted archives wait for a password from the dialog; plain ones extract at once
			// with a null password.
			if (zipFile.isEncrypted()) {
				showInputPasswordDialog(zipFile);
			} else {
				exeUnzip(zipFile, null);
			}
		}catch (ZipException e){
			UnicLog.e(PLUGIN_NAME, e.getMessage(), e.getCause());
			mCacheContext.result(99999,e.getMessage());
			mCacheContext = null;
		}
	}

	private void showInputPasswordDialog(final ZipFile zipFile) {
		Activity activity = activityInterface.getActivity();

		AlertDialog.Builder dlg = new AlertDialog.Builder(activityInterface.getActivity());
		dlg.setMessage(R.string.input_password);

		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		input.setBackgroundDrawable(null);
		dlg.setView(input);
		dlg.setCancelable(false);

		dlg.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String inputPwd = input.getText().toString();
				// A wrong password ends the task with 70047 rather than asking again.
				if(ZipUtils.verifyPassword(zipFile,inputPwd) ){
					exeUnzip(zipFile,inputPwd);
				}else {
					mCacheContext.result(70047);
					mCacheContext = null;
				}
			}
		});
		dlg.setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling also ends the task and frees the slot for a new unzip.
				mCacheContext.result(10007);
				mCacheContext = null;
			}
		});
		dlg.show();
	}

	private void exeUnzip(final ZipFile zipFile,final String inputPwd) {
		// The target folder is the archive's own directory plus the name from
		// getFileNameWithoutExtension.
		String destFilePath = zipFile.getFile().getParent() + File.separator
				+ FileUtils.getFileNameWithoutExtension(zipFile.getFile().getAbsolutePath());
		try {
			ZipUtils.unZip(zipFile, inputPwd, destFilePath, new UnzipListener() {
				@Override
				public void start() {
					UnicLog.i(PLUGIN_NAME, "unzip start");
				}

				@Override
				public void progress(int progress) {
					UnzipResponse unzipResponse = new UnzipResponse();
					unzipResponse.setProcess(progress);

					PluginResult r = new PluginResult(10000, JsonUtil.toJson(unzipResponse));
					// Keep-callback lets the same JavaScript callback receive many progress
					// updates before the final result.
					r.setKeepCallback(true);
					mCacheContext.sendPluginResult(r);
				}

				@Override
				public void success(String destPath) {
					UnzipResponse unzipResponse = new UnzipResponse();
					unzipResponse.setProcess(100);
					unzipResponse.setDestPath(destPath);

					// The final result carries 100 and the extracted path, then frees the slot.
					mCacheContext.success(JsonUtil.toJson(unzipResponse));
					mCacheContext = null;
				}

				@Override
				public void fail() {
					mCacheContext.result(70048);
					mCacheContext = null;
				}
			});
		} catch (ZipException e) {
			UnicLog.e(PLUGIN_NAME, e.getMessage(), e.getCause());
			// A synchronous ZipException is reported with the same unzip-fail code as the
			// listener's fail.
			mCacheContext.result(70048);
			mCacheContext = null;
		}
	}

	private void openFile(String args, CallbackContext callbackContext) throws JSONException {
		JSONObject argObj = new JSONObject(args);
		// Checks run in order: missing filePath, a file that does not exist, then no app able to
		// open it. Each reports its own code.
		if (argObj.isNull(PARAM_FILE_PATH)) {
			callbackContext.result(20004, PARAM_FILE_PATH);
			return;
		}

		String filePath = argObj.getString(PARAM_FILE_PATH);
		File file = new File(filePath);
		if (!file.exists()) {
			callbackContext.result(50003, filePath);
			return;
		}

		if (!openFile(filePath)) {
			callbackContext.result(30004, filePath);
			return;
		}
		callbackContext.success();
	}


	private void chooseFile(String args, final CallbackContext callbackContext) throws JSONException {
		Request parsedRequest = JsonUtil.fromJson(args, Request.class);
		// Unparseable args fall back to a default Request, so listing still runs with that
		// request's defaults.
		if (parsedRequest == null) {
            UnicLog.w(PLUGIN_NAME, "Request is Null");
            parsedRequest = new Request();
		}
		final Request request = parsedRequest;

		// Directory scanning runs on the pool thread, and the callback is answered from there.
		activityInterface.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {

				List<File> files = findFiles(request);
				// null means the root is missing, not a directory or not listable. An empty list
				// is still a success.
				if (files == null) {
					callbackContext.result(30006, request.getRootDir());
					return;
				}

				List<Response> fileInfoList = new ArrayList<Response>();
				for (File file : files) {
					int type = FileType.getFileType(file);
					String path = file.getAbsolutePath();
					Response fileInfo = new Response();

					fileInfo.setFilePath(file.getAbsolutePath());
					fileInfo.setFileSize(file.length());
					fileInfo.setFileName(file.getName());
					fileInfo.setModifyTime(file.lastModified());
					fileInfo.setFileType(type);

					// Only entries whose FileType is 2 get a MIME type.
					if (2 == FileType.getFileType(file)) {
							fileInfo.setMimeType(FileUtils.getMimeType(path));
					}

					fileInfoList.add(fileInfo);
				}
				callbackContext.success(JsonUtil.toJson(fileInfoList));
			}
		});
	}

	/**
	 * Fallback used only when OpenFile builds no intent. It matches the .swf extension regardless
	 * of case and returns null for any other extension.
	 */
	private Intent compatibleGetSwfIntent(String path) {
		File file = new File(path);
		Intent swfIntent = null;
		String extension = FileUtils.getFileExtension(file.getAbsolutePath()).toLowerCase();
		if ("swf".equals(extension)) {
			swfIntent = new Intent();
			swfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			swfIntent.setAction(Intent.ACTION_VIEW);
			swfIntent.setDataAndType(Uri.fromFile(file), "application/x-shockwave-flash");
		}
		return swfIntent;
	}

	//打开系统可关联的程序
	private boolean openFile(String filePath) {
		Intent intent = OpenFile.getFileIntent(filePath);
		if (intent == null) {
			intent = compatibleGetSwfIntent(filePath);
		}
		// Returns false when no intent can be built or no installed activity handles it.
		if (intent != null) {
			try {
				activityInterface.getActivity().startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
		return false;
	}


	private List<File> findFiles(final Request request) {
		String rootPath = request.getRootDir();
		final File rootFile = new File(rootPath);

		if (!rootFile.exists() || !rootFile.isDirectory()) {
            UnicLog.i(PLUGIN_NAME, "Directory:" + rootFile.getAbsolutePath() + " is not exist or not directory.");
			return null;
		}

		File[] lastFiles = rootFile.listFiles();
		if (lastFiles == null) {
            UnicLog.i(PLUGIN_NAME, "Cannot list root files.");
			return null;
		}
		//匹配文件名的规则
		final Pattern pattern = Pattern.compile(request.getRegular());
		List<File> fileList = new ArrayList<File>();

		// An empty root returns an empty list straight away.
		if (lastFiles.length == 0) {
			return fileList;
		}

		if (!request.isRecursive()) {
			lookupFiles(fileList, rootFile, pattern);
		} else {
			// needMatcher false keeps the root directory itself out of the results, while every
			// descendant, file or folder, is tested.
			lookupFilesRecursive(fileList, rootFile, pattern, false);
		}
		return fileList;
	}

	private void lookupFilesRecursive(List<File> fileList, File root, Pattern pattern, boolean needMatcher) {
		if (!root.exists()) {
			return;
		}

		String fileName = root.getName();
		if (needMatcher && pattern.matcher(fileName).find()) {
			fileList.add(root);
		}

		if (root.isDirectory()) {
			File[] subFiles = root.listFiles();
			// Empty or unlistable directories end this branch; their siblings are still visited by
			// the caller's loop.
			if (subFiles == null || subFiles.length == 0) {
				return;
			}
			for (File subFile : subFiles) {
				lookupFilesRecursive(fileList, subFile, pattern, true);
			}
		}
	}

	private void lookupFiles(List<File> fileList, File rootFile, final Pattern pattern) {
		File[] newFiles = rootFile.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				// Non-recursive mode tests only direct children of the root, directories included.
				return pattern.matcher(filename).find() ? true : false;
			}
		});

		// listFiles returns null on an I/O error, which is treated here as no matches.
		if (newFiles == null) {
			newFiles = new File[0];
		}
		fileList.addAll(new ArrayList<File>(Arrays.asList(newFiles)));
	}

	private boolean hasPermission(String permission) {
		return activityInterface.hasPermission(permission);
	}

	@Override
	public void requestPermissions(int requestCode) {
		if (REQUEST_PERMISSION_SDCARD == requestCode) {
			// Only the storage request code triggers a prompt; other codes are ignored.
			activityInterface.requestPermissions(this, requestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionResult(requestCode, permissions, grantResults);
		if (REQUEST_PERMISSION_SDCARD == requestCode) {
			// Only the first grant is checked, since a single permission was requested.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startUnzip(mZipFilePath);
			} else {
				mCacheContext.result(60004);
				mCacheContext = null;
			}
		}
	}
}
