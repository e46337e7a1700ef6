package com.iflytek.croods.zip;

/** Told by ZipUtils.unZip, on the caller's looper, how the extraction goes. */
public interface UnzipListener {

    void start();

    /** Percent done, increasing. */
    void progress(int progress);

    void success(String destPath);

    void fail();
}
