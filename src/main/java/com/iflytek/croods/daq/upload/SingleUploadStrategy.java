/*
 * Uploads pending crash logs one at a time on a background thread. startUpload uses mUploading,
 * checked under mLocker, to refuse a second run, points its handler at the current shared looper
 * and posts one task. That task reads every pending log, uploads each one and removes those the
 * uploader reports as sent. When it finishes, or finds nothing, it calls shutdown, which clears
 * the flag, drops queued tasks and quits the shared looper, so the next startUpload starts a new
 * thread.
 */
package com.iflytek.croods.daq.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.croods.daq.IDataSource;
import com.iflytek.croods.daq.ILogUploader;
import com.iflytek.croods.daq.IUploadStrategy;
import com.iflytek.croods.daq.exception.UploadError;
import com.iflytek.croods.daq.model.ExpLog;
import com.iflytek.logger.UnicLog;

import java.util.List;

/**
 * 逐条上传策略实现。
 */
public class SingleUploadStrategy implements IUploadStrategy {

    private static final String TAG = SingleUploadStrategy.class.getSimpleName();
    private static Looper sLooper = null;
    private IDataSource mDataSource = null;
    private ILogUploader mUploader = null;
    /**
     * Stays true from startUpload until stopUpload; while it is true, further startUpload calls
     * only log and return.
     */
    private boolean mUploading = false;
    private Object mLocker = new Object();
    private Handler mWorkerThreadHandler = null;

    public SingleUploadStrategy(IDataSource dataSource, ILogUploader uploader) {
        this.mDataSource = dataSource;
        this.mUploader = uploader;
        this.mWorkerThreadHandler = new Handler(workerLooper());
    }

    /**
     * All instances share one HandlerThread. It is created lazily under the class lock, so only
     * one thread starts at a time, and again after shutdown quit it.
     */
    private static Looper workerLooper() {
        synchronized (SingleUploadStrategy.class) {
            if (sLooper == null) {
                HandlerThread uploadHandlerThread = new HandlerThread("SimpleUploadStrategy");
                uploadHandlerThread.start();
                sLooper = uploadHandlerThread.getLooper();
            }
            return sLooper;
        }
    }

    @Override
    public void startUpload() {
        synchronized (mLocker) {
            if (mUploading) {
                UnicLog.i(TAG, "Logger is uploading...");
                return;
            }
            mUploading = true;
        }

        // shutdown quits and clears sLooper, so a handler from an earlier run may still point at a
        // dead looper; building a new one ensures the posted task actually runs.
        Looper looper = workerLooper();
        if (mWorkerThreadHandler.getLooper() != looper) {
            mWorkerThreadHandler = new Handler(looper);
        }

        upload();
    }

    private void upload() {
        mWorkerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ExpLog> loggers = mDataSource.getAllPendingLog();
                if (loggers == null || loggers.isEmpty()) {
                    shutdown();
                    return;
                }
                for (ExpLog logger : loggers) {
                    try {
                        // A false result or an UploadError leaves the log in storage, so it is
                        // tried again on the next run.
                        boolean success = mUploader.upload(logger);
                        if (success) {
                            mDataSource.removeLog(logger);
                        }
                    } catch (UploadError ignore) {

                    }
                }

                // This runs on the worker thread itself; once the task returns, quitting its
                // looper ends that thread.
                shutdown();
            }
        });
    }

    @Override
    public void stopUpload() {
        if (mWorkerThreadHandler != null) {
            mUploading = false;
            // Removes every task still queued on this handler; a task that is already running is
            // not interrupted.
            mWorkerThreadHandler.removeCallbacksAndMessages(null);
            UnicLog.i(TAG, "Upload stopped, but you still can startUpload.");
        }
    }

    @Override
    public void shutdown() {
        stopUpload();
        // sLooper is shared by all instances, so shutdown on one instance also stops the thread
        // the others post to until workerLooper creates another.
        if (sLooper != null) {
            sLooper.quit();
            sLooper = null;
            UnicLog.i(TAG, "Shutdown completely...");
        }
    }
}
