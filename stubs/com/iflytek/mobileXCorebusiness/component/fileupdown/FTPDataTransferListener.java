/*
 * Stand-in for ftp4j's FTPDataTransferListener (it.sauronsoftware.ftp4j, not served by any
 * registry here): hears the progress of one download or upload.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown;

public interface FTPDataTransferListener {

    void started();

    /** @param length bytes moved since the last call */
    void transferred(int length);

    void completed();

    void failed();
}
