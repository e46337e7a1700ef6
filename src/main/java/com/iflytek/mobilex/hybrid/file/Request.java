package com.iflytek.mobilex.hybrid.file;

/** Arguments of choose: {"rootDir": folder, "regular": pattern found in the names, "recursive": bool}. */
public class Request {

    private String rootDir = "";
    private String regular = "";
    private boolean recursive;

    public String getRootDir() {
        return rootDir;
    }

    public String getRegular() {
        return regular;
    }

    public boolean isRecursive() {
        return recursive;
    }
}
