/*
 * Collects the files of an upload, grouped by form field, and records at most one problem. Fields
 * keep the order in which they were added, and adding a key again replaces its list. Only the
 * first call to notExist or overSize takes effect; later calls leave the state and path as they
 * are.
 */
package com.iflytek.croods.cross.upload;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The files of an upload by form field, and the first file that is missing (state 1) or too big (state 2). */
public class UploadInfo {

    public static final int STATE_OK = 0;
    public static final int STATE_NOT_EXIST = 1;
    public static final int STATE_OVER_SIZE = 2;

    private final Map<String, List<File>> files = new LinkedHashMap<String, List<File>>();
    private int infoState = STATE_OK;
    private String errorMsg;

    public void notExist(String path) {
        fail(STATE_NOT_EXIST, path);
    }

    public void overSize(String path) {
        fail(STATE_OVER_SIZE, path);
    }

    /**
     * Example: notExist("a.jpg") then overSize("b.mp4") leaves state 1 and errorMsg "a.jpg".
     */
    private void fail(int state, String path) {
        if (infoState == STATE_OK) {
            infoState = state;
            errorMsg = path;
        }
    }

    public void addFiles(String key, List<File> fileList) {
        files.put(key, fileList);
    }

    public Map<String, List<File>> getFiles() {
        return files;
    }

    public int getInfoState() {
        return infoState;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
