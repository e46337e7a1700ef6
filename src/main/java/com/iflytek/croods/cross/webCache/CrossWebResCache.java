/*
 * Plugin that intercepts web resource URIs carrying the query parameter crosscache=1 and serves
 * them from a file cache in the app's files directory. remapUri decides whether to intercept, then
 * builds a cache file name either from the last path segment or from an MD5 of the URI without its
 * query. It returns a file Uri when that file already exists or can be downloaded, and null
 * otherwise. Downloads go to a temporary file in the same directory and are renamed to the cache
 * name only after the copy finishes.
 */
package com.iflytek.croods.cross.webCache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.mobilex.utils.FileUtils;
import com.iflytek.mobilex.utils.MD5Util;
import com.iflytek.mobilex.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Web资源拦截
 * 
 */
public class CrossWebResCache extends AbsPlugin {
	public static final String PLUGIN_NAME = "PluginWebCache";
	private static final String TAG = CrossWebResCache.class.getSimpleName();

	private static final String CACHE_KEY = "crosscache";
	private static final String LOCAL_CACHE = "1"; //本地缓存的标识符
	private static final int TIMEOUT_MILLIS = 3000; // 下载本地缓存的超时时间
	/**
	 * Static, so it is shared by all instances. It is computed on the first call to
	 * generateCacheDir and reused after that.
	 */
	private static String sCacheDir = null;
	
	/**
	 * 匹配是否需要本地缓存网络资源
	 * query参数中缓存key(crosscache)对应value是1时拦截，否则不拦截
	 * @param uri
	 * @return
	 */
	protected boolean redirectResource(Uri uri) {
		if(uri == null) {
			return false;
		}
		
		// Checked first because Android's getQueryParameter throws UnsupportedOperationException
		// on opaque (non-hierarchical) URIs.
		if (!uri.isHierarchical()){
			return false;
		}
		if (LOCAL_CACHE.equals(uri.getQueryParameter(CACHE_KEY))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 拦截带缓存标识的资源，返回本地缓存文件的Uri；
	 * 不需要拦截或缓存失败时返回NULL
	 */
	@Override
	public Uri remapUri(Uri uri) {
		// The base class result is not used; this class's own decision decides the return value.
		super.remapUri(uri);

		if (!redirectResource(uri)) {
			return null;
		}
		UnicLog.i(TAG, "Try to redirect the resource Uri:" + uri.toString());
		Context activity = activityInterface.getActivity();
		if (activity == null) {
			UnicLog.w(TAG, "Activity is null, please check it.");
			return null;
		}

		return remapUri(activity, uri);
	}
	
	private String removeQueryParameters(Uri uri) {
		String query = uri.getEncodedQuery();
		String uriString = uri.toString();
		int index = uriString.indexOf(query);
		return uriString.substring(0, index - 1);
	}

	private Uri remapUri(Context context, Uri uri) {
		// The name is the part after the last '-', with the extension removed. For app-3f2a.js
		// this is 3f2a, and the result is croods_cross/3f2a.js. With no '-', or nothing after it,
		// the MD5 of the URI without its query is used instead.
		String lastSegment = uri.getLastPathSegment();
		String fileName = null;
		//检查文件名字是否包含"-"符号
		int index = lastSegment.lastIndexOf("-");
		if (index >= 0 && index < lastSegment.length()) {
			fileName = FileUtils.getFileNameWithoutExtension(lastSegment)
					.substring(index + 1);
		}
		if(TextUtils.isEmpty(fileName)){
			fileName = MD5Util.encode(removeQueryParameters(uri));
		}
		String extension = FileUtils.getFileExtension(lastSegment).trim();
		if (TextUtils.isEmpty(extension)) {
			extension = "";
		} else {
			extension = "." + extension;
		}
		//组合出每个资源文件的地址
		File cacheFile = new File(generateCacheDir(context) + fileName
				+ extension);
		// 缓存中已经有了，直接替换
		if (cacheFile.isFile() && cacheFile.exists()) {
			// A cache hit never checks the network, so a cached name keeps serving the same
			// content.
			UnicLog.i(TAG, "Hit the cache target: " + cacheFile.getAbsolutePath());
			return Uri.fromFile(cacheFile);
		}
		// 缓存的文件中没有，下载资源到本地
		if (cacheFile(uri, cacheFile)) {
			return Uri.fromFile(cacheFile);
		} else {
			return null;
		}
	}

	/**
	 * 缓存目录为应用files目录下的croods_cross/
	 */
	private static String generateCacheDir(Context context) {
		// The first Context passed in fixes the directory for the rest of the process.
		if (sCacheDir != null) {
			return sCacheDir;
		}
		String cacheDir = context.getFilesDir().getPath() + File.separator;
		cacheDir += "croods_cross" + File.separator;

		File dir = new File(cacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		sCacheDir = cacheDir;
		return cacheDir;
	}

	/**
	 * Uses 3-second timeouts. The temporary file sits in the cache directory itself, so the final
	 * renameTo stays within that directory. Only IOException is caught, and in that case the
	 * partial file is deleted and false is returned.
	 */
	private boolean cacheFile(Uri uri, File cacheFile) {
		String downloadUrl = uri.toString();
		File tempFile = null;
		try {
			URL url = new URL(downloadUrl);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
			urlConnection.setReadTimeout(TIMEOUT_MILLIS);
			tempFile = File.createTempFile("cache", ".tmp", cacheFile.getParentFile());
			download(urlConnection, tempFile.getAbsolutePath());
			if (!tempFile.renameTo(cacheFile)) {
				throw new IOException("Cannot rename to cache file.");
			}
			return true;
		} catch (IOException e) {
			UnicLog.w(TAG, "Cannot cache uri:" + downloadUrl + " to:" + cacheFile.getAbsolutePath());
			// 删除下载不完整的文件，避免之后被当作缓存命中
			if (tempFile != null) {
				tempFile.delete();
			}
			return false;
		}
	}

	/**
	 * Uses the same chunked copy as the resource downloader but has no cancellation. An empty body
	 * throws, so cacheFile reports failure instead of caching an empty file.
	 */
	private void download(URLConnection connection, String filePath)
			throws IOException {
		InputStream ips = null;
		FileOutputStream fops = null;
		try {
			ips = connection.getInputStream();
			fops = new FileOutputStream(filePath);
			byte[] buf = new byte[1024 * 128];
			int numRead = ips.read(buf);
			if (numRead == -1) {
				throw new IOException("Cannot read from stream.");
			}
			for (;;) {
				fops.write(buf, 0, numRead);
				numRead = ips.read(buf);
				if (numRead == -1) {
					break;
				}
			}
		} finally {
			StreamUtils.close(ips);
			StreamUtils.close(fops);
		}
	}
}
