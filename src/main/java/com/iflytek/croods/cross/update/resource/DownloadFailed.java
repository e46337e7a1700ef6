/*
 * Checked exception carrying only a message; callers must catch or declare it.
 */
package com.iflytek.croods.cross.update.resource;

public class DownloadFailed extends Exception {

    public DownloadFailed(String message) {
        super(message);
    }
}
