package com.iflytek.croods.daq;

import com.iflytek.croods.daq.exception.UploadError;
import com.iflytek.croods.daq.model.ExpLog;

/** Sends one crash log away (supplied by the app); true = delivered, so it can be removed. */
public interface ILogUploader {

    boolean upload(ExpLog log) throws UploadError;
}
