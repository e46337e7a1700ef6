package com.iflytek.mobilex.hybrid.file;

import java.io.File;

public class FileType {

    public static final int UNKNOWN = 0;
    public static final int DIRECTORY = 1;
    public static final int FILE = 2;

    /** 1 for a folder, 2 for a file (which also gets its MIME type), 0 otherwise. */
    public static int getFileType(File file) {
        if (file.isDirectory()) {
            return DIRECTORY;
        }
        return file.isFile() ? FILE : UNKNOWN;
    }
}
