package com.iflytek.croods.cross.download;

/** Progress of a download in KB and percent (speed in KB/s); the final one carries the file's path. */
public class DownloadResponse {

    private float hasDownSize;
    private float process;
    private float size;
    private float speed;
    private String path;

    public void setHasDownSize(float hasDownSize) {
        this.hasDownSize = hasDownSize;
    }

    public void setProcess(float process) {
        this.process = process;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
