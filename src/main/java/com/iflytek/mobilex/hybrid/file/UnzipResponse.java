package com.iflytek.mobilex.hybrid.file;

/** Progress of unzip (percent) and, at 100, the folder it unpacked into. */
public class UnzipResponse {

    private int process;
    private String destPath;

    public void setProcess(int process) {
        this.process = process;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }
}
