package com.iflytek.croods.cross.download;

/** What a FileDownloader reports, on its download thread. */
public interface DownloadCallback {

    /** The connection exists. */
    void start();

    void progress(DownloadResponse response);

    void success(DownloadResponse response);

    void fail(int errorCode, Object... message);

    void cancel();
}
