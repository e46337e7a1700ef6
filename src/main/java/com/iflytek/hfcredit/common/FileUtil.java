package com.iflytek.hfcredit.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.iflytek.mobilex.utils.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    private static final FileUtil instance = new FileUtil();
    private boolean enable;

    public static FileUtil getInstance() {
        return instance;
    }

    public void init(boolean enable) {
        this.enable = enable;
    }

    /** Appends a line to <external storage>/hfcredit/log/crash.log; storage trouble is ignored. */
    public void writeLogToSdCard(String msg) {
        if (!enable) return;
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "hfcredit/log");
            if (!dir.isDirectory() && !dir.mkdirs()) return;
            try (FileWriter w = new FileWriter(new File(dir, "crash.log"), true)) {
                w.write(msg + "\n");
            }
        } catch (Exception ignored) {
            // no storage: nothing to log into
        }
    }

    /** Extracts every entry of zipFile below destDir (folders as in the zip). */
    public static void unzip(String zipFile, String destDir) throws Exception {
        ZipUtil.unzip(zipFile, destDir);
    }

    /**
     * A file path for a picked Uri: file:// as is, content:// through its _data column, else a
     * copy in the cache folder under the item's display name.
     */
    public static String getPathUpward(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int i = c.getColumnIndex("_data");
                if (i >= 0 && c.getString(i) != null) return c.getString(i);
                i = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (i >= 0) name = c.getString(i);
            }
        } catch (Exception ignored) {
            // fall through to the copy
        }
        if (name == null) name = uri.getLastPathSegment();
        File out = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
