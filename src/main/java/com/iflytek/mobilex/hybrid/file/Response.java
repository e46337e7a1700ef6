/*
 * Write-only record of one file match, filled field by field through its setters. It has no
 * getters, so the values are read only by code that reads the fields directly. Any setter left
 * uncalled keeps Java's default: null for the strings and 0 for the numbers.
 */
package com.iflytek.mobilex.hybrid.file;

/** One file found by choose. */
public class Response {

    private String filePath;
    private long fileSize;
    private String fileName;
    private long modifyTime;
    private int fileType;
    private String mimeType;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
