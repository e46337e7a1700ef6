package com.iflytek.mobilex.hybrid;

import java.io.File;

/**
 * Local files handed to pages as crossfile:// URLs; the container serves them to the web view.
 */
public class CrossFileURL {

    public static final String SCHEME = "crossfile://";

    public static String fromFile(File file) {
        return SCHEME + file.getAbsolutePath();
    }

    /** The file path of a crossfile:// URL; anything else is returned as given. */
    public static String toNativeString(String url) {
        if (url != null && url.startsWith(SCHEME)) {
            return url.substring(SCHEME.length());
        }
        return url;
    }
}
