/*
 * Stand-in for ftp4j's FTPFile (it.sauronsoftware.ftp4j, not served by any registry here), in the
 * package the project's FTPUtils names: one entry of a directory listing.
 */
package com.iflytek.mobileXCorebusiness.component.fileupdown;

public class FTPFile {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private final String name;
    private final long size;
    private final int type;

    FTPFile(String name, long size, int type) {
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
