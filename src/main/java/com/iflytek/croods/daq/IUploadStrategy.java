package com.iflytek.croods.daq;

/** When and how the stored crash logs are uploaded. */
public interface IUploadStrategy {

    void startUpload();

    void stopUpload();

    void shutdown();
}
