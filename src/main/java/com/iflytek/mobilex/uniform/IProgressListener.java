package com.iflytek.mobilex.uniform;

/** Upload progress, 0..1, on the main looper. */
public interface IProgressListener {
    void onProgress(double progress);
}
