/*
 * Checked exception ILogUploader.upload may throw; it carries only a message.
 */
package com.iflytek.croods.daq.exception;

public class UploadError extends Exception {

    public UploadError(String message) {
        super(message);
    }
}
