/*
 * Background thread that downloads each resource package listed in a ResourceDownloadInfo into its
 * resource directory, unzips every file found there into the destination directory, and reports
 * the outcome to a Handler. run fixes the order: download all packages, post DOWNLOAD_SUCCESS,
 * decompress, then post DISPOSE_SUCCESS carrying the last update time. Any exception along the way
 * posts DISPOSE_FAILED instead. Whatever the outcome, FileUtils.deleteFile is called on the
 * resource directory when run ends, so that directory only holds files between the download and
 * unzip steps.
 */
package com.iflytek.croods.cross.update.resource;

import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.croods.cross.update.vo.ResourceVO;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.FileUtils;
import com.iflytek.mobilex.utils.ZipUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 下载资源包并解压资源包的线程
 */
public class ResourceHandler extends Thread {

	private static final String TAG = ResourceHandler.class.getSimpleName();

	/**
	 * 资源包下载成功标识
	 */
	public static final int DOWNLOAD_SUCCESS = 110;
	/**
	 * 资源包解压成功标识
	 */
	public static final int DISPOSE_SUCCESS = 111;
	/**
	 * 处理资源包失败标识
	 */
	public static final int DISPOSE_FAILED = 112;

	private Handler mHandler = null;
	/**
	 * Checked before each buffer write in download; when true the current package aborts with
	 * DownloadFailed, which run reports as DISPOSE_FAILED.
	 */
	private boolean mIsCancelled = false;

	private ResourceDownloadInfo mDownloadInfo = null;

	public ResourceHandler(Handler handler, ResourceDownloadInfo downInfo) {
		mHandler = handler;
		mDownloadInfo = downInfo;
	}

	/**
	 * Fetches each non-null ResourceVO's update address in list order. A null list fails the whole
	 * task, and the first package that throws stops the loop, so later packages are not fetched.
	 */
	private void download() throws IOException, DownloadFailed {
		List<ResourceVO> resources = mDownloadInfo.getResVos();
		if (resources == null) {
			throw new DownloadFailed("Resouce is null");
		}
		for (ResourceVO vo : resources) {
			if (vo == null) {
				continue;
			}
			String downloadUrl = vo.getUpdateAddr();
			URLConnection urlConnection = prepareConnection(downloadUrl);
			download(urlConnection);
		}
	}

	/**
	 * Copies the response body to a file in the resource directory in 128 KB chunks. An empty body
	 * (first read returns -1) counts as a failure, and both streams are closed whether or not
	 * copying succeeds.
	 */
	private void download(URLConnection connection) throws DownloadFailed,
			IOException {
		String filePath = getDownloadFilePath(connection);
		InputStream ips = null;
		FileOutputStream fops = null;
		try {
			ips = connection.getInputStream();
			fops = new FileOutputStream(filePath);
			byte[] buf = new byte[1024 * 128];
			int numRead = ips.read(buf);
			if (numRead == -1) {
				throw new DownloadFailed("Cannot read from stream.");
			}
			for (;;) {
				if (mIsCancelled) {
					throw new DownloadFailed("Task cancelled.");
				}
				fops.write(buf, 0, numRead);
				numRead = ips.read(buf);
				if (numRead == -1) {
					break;
				}
			}
		} finally {
			closeStream(ips);
			closeStream(fops);
		}
	}

	private String getDownloadFilePath(URLConnection connection) {
		URL absUrl = connection.getURL();
		String filename = connection.getHeaderField("Content-Disposition");
		if (filename == null || filename.length() < 1) {
			filename = absUrl == null ? null : absUrl.getFile();
		}
		if (filename != null) {
			int index = filename.lastIndexOf("/");
			if (index != -1) {
				filename = filename.substring(index + 1, filename.length());
			}
		}
		if (TextUtils.isEmpty(filename)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			filename = sdf.format(new Date());
		}
		File downloadFile = new File(mDownloadInfo.getResourceDir(), filename);
		return downloadFile.getAbsolutePath();
	}

	/**
	 * Makes sure the resource directory exists before every package, then opens the connection
	 * with 30-second connect and read timeouts. The request itself goes out when download first
	 * reads headers or the stream.
	 */
	private URLConnection prepareConnection(String downloadUrl)
			throws DownloadFailed, IOException {
		String resouceDir = mDownloadInfo.getResourceDir();
		if (!FileUtils.makeDirs(resouceDir)) {
			throw new DownloadFailed("Cannot make dir: " + resouceDir);
		}
		URL url = new URL(downloadUrl);
		URLConnection conn = url.openConnection();
		conn.setConnectTimeout(30 * 1000);
		conn.setReadTimeout(30 * 1000);
		return conn;

	}

	@Override
	public void run() {
		try {
			download();
			// Posted before unzipping, so a receiver can get DOWNLOAD_SUCCESS and later
			// DISPOSE_FAILED if decompress throws.
			mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
			decompress();
			mHandler.obtainMessage(DISPOSE_SUCCESS,
					mDownloadInfo.getLastUpdateTime()).sendToTarget();
		} catch (Exception e) {
			UnicLog.w(TAG, e.getMessage(), e);
			mHandler.sendEmptyMessage(DISPOSE_FAILED);
		} finally {
			// Runs after success and failure alike, so the downloaded archives are never kept once
			// this thread finishes.
			FileUtils.deleteFile(mDownloadInfo.getResourceDir());
		}
	}

	/**
	 * Passes every file listed in the resource directory to ZipUtil.unzip with the destination
	 * directory as target, so it relies on download having written only package files there.
	 * listFiles returns null when the directory is missing or unreadable, and that case is
	 * reported as a failure.
	 */
	private void decompress() throws IOException, DownloadFailed {
		String resDir = mDownloadInfo.getResourceDir();
		File[] files = new File(resDir).listFiles();
		if (files == null) {
			UnicLog.w(TAG, "Decompress get null.");
			throw new DownloadFailed("No file in " + resDir);
		}
		String zipTo = mDownloadInfo.getDestinationDir();
		for (File file : files) {
			ZipUtil.unzip(file.getAbsolutePath(), zipTo);
		}
	}

	/**
	 * Accepts null and only prints an IOException from close, so closing in a finally block never
	 * hides the original exception.
	 */
	public static void closeStream(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
