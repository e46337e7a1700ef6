/*
 * Write-only holder for one image: its path, byte size, modify time, EXIF tags and pixel width and
 * height, each stored unchanged by its setter. With no getters, only code that reads fields
 * directly sees these values, and any value never set keeps Java's default.
 */
package com.iflytek.mobilex.plugin.image;

import java.util.Map;

/** One image handed to the page: its crossfile:// path, size, time, EXIF tags and pixel size. */
public class Response {

    private String filePath;
    private long fileSize;
    private long modifyTime;
    /**
     * A raw Map, so the key and value types are whatever the caller put in.
     */
    private Map exifInfo;
    private int imageWidth;
    private int imageHeight;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setExifInfo(Map exifInfo) {
        this.exifInfo = exifInfo;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }
}
