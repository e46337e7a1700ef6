/*
 * Process-wide logging front end. Each level method funnels into one method that reads the current
 * Builder once. It then writes to logcat, appends a timestamped line to a file, or both, depending
 * on the write type bits. init swaps in a whole configuration; until it is called, a default
 * Builder logs to logcat only. File appends are done under the class lock, so lines from different
 * threads are written one at a time.
 */
package com.iflytek.logger;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide log: to logcat, and (write type bit 2) appended to destPath when that file's folder
 * exists. Needs no Context; a path that cannot be written is skipped silently.
 */
public class UnicLog {

    /**
     * volatile, so a Builder set by init on one thread is seen by loggers on other threads.
     */
    private static volatile Builder config = new Builder();

    public static void init(Builder builder) {
        // A null builder keeps the current configuration.
        if (builder != null) config = builder;
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    private static void log(int level, String tag, String msg, Throwable t) {
        // Read once, so a single call sees one configuration even if init runs at the same time.
        Builder c = config;
        if (!c.globalEnable) return;
        // String.valueOf turns a null message into "null". A throwable's stack trace is appended
        // after a newline.
        String text = String.valueOf(msg) + (t != null ? '\n' + Log.getStackTraceString(t) : "");
        // Bit 1 selects logcat and bit 2 the file. For example, writeType 3 takes both branches
        // and 2 takes only the file branch.
        if ((c.writeType & 1) != 0) Log.println(level, String.valueOf(tag), text);
        if ((c.writeType & 2) != 0 && c.destPath != null) {
            File file = new File(c.destPath);
            File dir = file.getParentFile();
            // When the folder is missing or not writable, only the file part is skipped; the
            // logcat output above has already happened.
            if (dir == null || !dir.isDirectory() || !dir.canWrite()) return;
            synchronized (UnicLog.class) {
                try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                    // Each line holds the timestamp, the tag, then the text, which spans several
                    // lines when a stack trace is attached.
                    out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()) + ' ' + tag + ": " + text);
                } catch (Exception ignored) {
                    // an unwritable log file never stops the caller
                }
            }
        }
    }

    /**
     * Fluent settings object passed to init. The defaults are logging enabled and logcat only.
     */
    public static class Builder {
        boolean crashLogEnable;
        boolean nativeEnable;
        String destPath;
        int writeType = 1;
        boolean globalEnable = true;

        public Builder setCrashLogEnable(boolean enable) {
            crashLogEnable = enable;
            return this;
        }

        public Builder setNativeEnableIfNotInit(boolean enable) {
            nativeEnable = enable;
            return this;
        }

        public Builder setDestPath(String path) {
            destPath = path;
            return this;
        }

        /** 1 = logcat, 2 = file, 3 = both. */
        public Builder setWriteType(int type) {
            writeType = type;
            return this;
        }

        public Builder setGlobalEnable(boolean enable) {
            globalEnable = enable;
            return this;
        }
    }
}
