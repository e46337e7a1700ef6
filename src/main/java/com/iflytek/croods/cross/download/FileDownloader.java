/*
 * Downloads one http or https URL into a local directory on a background thread and reports start,
 * progress, success, failure and cancel through a DownloadCallback. The constructor builds the
 * work runnable and lazily starts one static HandlerThread that every instance shares. execute()
 * queues that runnable, which creates the directory, opens the connection, then streams the body
 * into a file named from Content-Disposition, the URL path or a timestamp. The volatile mIsOver
 * flag is shared between the download thread and whoever calls cancel(): it stops the read loop,
 * silences progress and success events, and is what isAlive() reports.
 */
package com.iflytek.croods.cross.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * usage:文件下载器，基于URLConnection实现，仅对原生URLConnetion封装，
 * 更新进度等均在上一层处理，下载目录不存在会创建目录<br>
 */
public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();
    private String mDownloadUrl;
    private String mDownloadDir;
    private DownloadCallback mCallback;

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_DELAY = 30000;
    /**
     * Minimum gap in milliseconds between two progress events; updates that come sooner are
     * dropped rather than queued.
     */
    private static final long MIN_CALLBACK_INTERVAL = 1000;

    /**
     * 所有下载任务共用的HandlerThread的Looper，下载在该子线程中执行
     */
    private static Looper sLooper = null;
    /**
     * Bound to the shared looper, so downloads posted by different instances run one after another
     * on the same thread, never in parallel.
     */
    private Handler mHandler;
    private Runnable mDownloadWork;

    /**
     * 下载任务结束的标志，置位之后下载循环和回调均不再继续
     */
    private volatile boolean mIsOver;

    private long mLastSendTime; // 上次发送回调的时刻
    private long mLastPosition; // 上次发送回调时已下载的大小
    /**
     * 128 KiB read buffer; each successful read leads to one callbackListener call.
     */
    private static final int BUFFER_DEFAULT = 1024 * 128;

    /**
     * @param downloadUrl 待下载文件的http/https地址
     * @param downloadDir 文件下载目录，如果不存在，则自动创建
     * @param callback    下载过程回调接口
     */
    public FileDownloader(String downloadUrl, String downloadDir, DownloadCallback callback) {
        mDownloadDir = downloadDir;
        mCallback = callback;
        // The throttle clock starts at construction, so the first progress event comes at least
        // one second after the downloader was created, not after the transfer began.
        mLastSendTime = System.currentTimeMillis();
        mDownloadUrl = downloadUrl;
        mIsOver = false;
        mDownloadWork = new Runnable() {
            @Override
            public void run() {
                URLConnection connection = prepareConnection();
                // A null connection means the error was already reported; raising the flag makes
                // isAlive() false so the plugin can accept a new task.
                if (connection == null) {
                    mIsOver = true;
                    return;
                }
                download(connection);
            }
        };
        // Class-level lock so constructors on different threads create only one HandlerThread; it
        // is never quit and later instances reuse it.
        synchronized (FileDownloader.class) {
            if (sLooper == null) {
                HandlerThread thread = new HandlerThread("FileDownloader");
                thread.start();
                sLooper = thread.getLooper();
            }
        }
        mHandler = new Handler(sLooper);
    }

    /**
     * 执行下载任务
     */
    public void execute() {
        // Only queues the work; it may wait behind another instance's download. Calling it after
        // cancel() is not possible because cancel() clears mHandler.
        mHandler.post(mDownloadWork);
    }

    /**
     * 检测目录，尝试连接并返回
     *
     * @return 出现任何异常或者过程失败，返回null
     */
    private URLConnection prepareConnection() {
        File dir = new File(mDownloadDir);
        if (!dir.exists()) {
            // A directory that is missing and cannot be created is reported as 70027 and no
            // connection is attempted.
            if (!dir.mkdirs()) {
                callbackError(70027);
                return null;
            }
        }
        URLConnection conn = null;
        try {
            // openConnection does not contact the server, so start() is sent before any network
            // I/O; a bad URL or scheme gives 70026 here, while connect failures surface later in
            // download() as 70029.
            conn = createConnection(mDownloadUrl);
            if (mCallback != null) {
                mCallback.start();
            }
        } catch (IOException e) {
            UnicLog.e(TAG, e.getMessage(), e);
            callbackError(70026, mDownloadUrl);
        }
        return conn;
    }

    /**
     * 下载过程的核心，尝试从connection中获取输入流，然后保存到本地，
     * 读取过程中出现I/O异常时回调下载失败
     *
     * @param connection
     */
    private void download(URLConnection connection) {
        String filePath = getDownloadFilePath(mDownloadDir, connection);
        long downloadSize;
        long totalSize;
        InputStream ips = null;
        FileOutputStream fops = null;
        try {
            // getContentLength returns -1 when the server sends no length; the finished event then
            // reports the bytes actually read instead.
            totalSize = connection.getContentLength();
            downloadSize = 0;
            ips = connection.getInputStream(); // 获取服务器数据流
            fops = new FileOutputStream(filePath);
            byte[] buf = new byte[BUFFER_DEFAULT];
            int numRead;
            // The flag is read before every read, so a cancel from another thread stops the loop
            // within one buffer; callbackFinished then returns early because the flag is set.
            while (!mIsOver && (numRead = ips.read(buf)) != -1) {
                fops.write(buf, 0, numRead);
                downloadSize += numRead;
                callbackListener(downloadSize, totalSize);
            }
            callbackFinished(totalSize < 0 ? downloadSize : totalSize, filePath);
        } catch (IOException ioe) {
            UnicLog.e(TAG, ioe.getMessage(), ioe);
            callbackError(70029);
        } finally {
            // Set on every outcome, so an instance downloads at most once and isAlive() stays
            // false afterward.
            mIsOver = true;
            StreamUtils.close(ips);
            StreamUtils.close(fops);
        }
    }

    /**
     * 任务取消
     */
    public void cancel() {
        // The callback hears about the cancel before the flag is raised; a read already blocked in
        // progress is not interrupted and finishes before the loop sees the flag.
        if (mCallback != null) {
            mCallback.cancel();
        }
        mIsOver = true;
        // Removes every pending post of this handler, including mDownloadWork when it has not
        // started yet.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacks(mDownloadWork);
        mHandler = null;
        mDownloadWork = null;
    }

    public boolean isAlive() {
        return !mIsOver;
    }

    private URLConnection createConnection(String downloadUrl) throws IOException {
        URL url = new URL(downloadUrl);
        String protocol = url.getProtocol();
        if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
            throw new IOException("Unsupported protocol: " + protocol);
        }
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(TIMEOUT_DELAY);
        conn.setReadTimeout(TIMEOUT_DELAY);
        return conn;
    }

    /**
     * 获取下载链接对应文件的完整路径<br>
     * <p>
     * 文件的保存路径，命名顺序为：
     * 1、根据Content-Disposition头获取
     * 2、根据URL获取
     * 3、获取当前时间戳作为文件名<br>
     *
     * @param downloadDir
     * @param connection
     * @return 返回文件需要保存到的全名
     */
    private String getDownloadFilePath(String downloadDir, URLConnection connection) {
        String fileName = null;
        URL absUrl = connection.getURL();
        UnicLog.i(TAG, "absUrl= " + absUrl);
        String disposition = connection.getHeaderField("Content-Disposition");
        // Example: attachment; filename="a%20b.zip"; size=3 splits to "a%20b.zip"; size=3, the
        // regex drops ;.* and the quotes are removed, leaving a%20b.zip, which decodes to a b.zip.
        if (disposition != null && disposition.contains("filename=")) {
            String[] strArray = disposition.split("filename=");
            if (strArray.length > 1) {
                fileName = strArray[1].replaceAll(";.*", "").replace("\"", "");
            }
        } else {
            // URL.getFile keeps the query, so /files/x.apk?v=2 ends up as the name x.apk?v=2 after
            // the last slash is cut.
            fileName = absUrl == null ? null : absUrl.getFile();
        }
        try {
            fileName = URLDecoder.decode(fileName, "UTF-8");
        } catch (Exception e) {
            UnicLog.e(TAG, e.getMessage(), e.getCause());
        }
        // 解码后再去掉路径部分，避免编码的分隔符跳出下载目录
        if (fileName != null) {
            int index = fileName.lastIndexOf("/");
            if (index != -1) {
                fileName = fileName.substring(index + 1, fileName.length());
            }
        }
        // Covers a header whose filename= is empty or last, and a URL path ending in a slash; the
        // name has second resolution, and FileOutputStream overwrites an existing file of the same
        // name.
        if (TextUtils.isEmpty(fileName)) {
            fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        File downloadFile = new File(downloadDir, fileName);
        return downloadFile.getAbsolutePath();
    }

    /**
     * 任务失败时的回调，仅将失败信息回调到Hybride客户端
     *
     * @param errorCode 错误码
     * @param message   错误信息
     */
    private void callbackError(int errorCode, Object... message) {
        // Unlike progress and success, failures are not gated by mIsOver, so they are sent even
        // after a cancel.
        if (mCallback != null) {
            mCallback.fail(errorCode, message);
        }
    }

    /**
     * 任务正常的回调状态，仅将相关消息发送到Hybride客户端
     *
     * @param totalSize
     * @param filePath
     */
    private void callbackFinished(long totalSize, String filePath) {
        if (isClosed()) {
            return;
        }
        DownloadResponse responseData = new DownloadResponse();
        // Sizes are reported in KiB as floats, e.g. 1536 bytes becomes 1.5.
        responseData.setHasDownSize(totalSize / 1024f);
        responseData.setProcess(100);
        responseData.setSize(totalSize / 1024f);
        responseData.setPath(filePath);
        if (mCallback != null && !mIsOver) {
            mCallback.success(responseData);
        }
    }

    /**
     * 跟踪监听下载过程，便于更新UI
     *
     * @param downloadSize
     * @param totalSize
     */
    private void callbackListener(long downloadSize, long totalSize) {
        if (isClosed()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - mLastSendTime;
        // Example: 512000 of 1024000 bytes gives 50; the 100 case is skipped because
        // callbackFinished sends the final 100 event.
        float process = downloadSize * 100f / totalSize;
        if (interval < MIN_CALLBACK_INTERVAL || process >= 100) {
            // 最少间隔1s、不包含100%
            return;
        }
        // KiB per second since the last sent event, e.g. 256000 new bytes over 2000 ms gives 250 /
        // 2 = 125.
        float speed = (downloadSize - mLastPosition) / 1024f / (interval / 1000f);
        DownloadResponse responseData = new DownloadResponse();
        responseData.setHasDownSize(downloadSize / 1024f);
        responseData.setProcess(process);
        responseData.setSize(totalSize / 1024f);
        responseData.setSpeed(speed);
        if (mCallback != null && !mIsOver) {
            mCallback.progress(responseData);
        }
        // Advanced only when an event is actually sent, so dropped updates widen the span the next
        // speed is measured over.
        mLastPosition = downloadSize;
        mLastSendTime = currentTime;
    }

    private boolean isClosed() {
        return mIsOver || mCallback == null;
    }
}
