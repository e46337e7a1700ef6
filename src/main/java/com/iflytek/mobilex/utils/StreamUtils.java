package com.iflytek.mobilex.utils;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtils {

    /** Closes a stream, ignoring null and errors. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }
}
