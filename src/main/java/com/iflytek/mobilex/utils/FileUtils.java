package com.iflytek.mobilex.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /** True when the file is missing or has no content. */
    public static boolean isEmptyFile(String filePath) {
        if (filePath == null) {
            return true;
        }
        File file = new File(filePath);
        return !file.isFile() || file.length() == 0;
    }

    /** "dir/name.ext" gives "name". */
    public static String getFileNameWithoutExtension(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** "dir/name.ext" gives "ext"; no extension gives "". */
    public static String getFileExtension(String filePath) {
        String name = new File(filePath).getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** The MIME type of the file's extension, or null when unknown. */
    public static String getMimeType(String filePath) {
        if (filePath == null) {
            return null;
        }
        String extension = getFileExtension(filePath).toLowerCase(Locale.US);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file or a folder with its content; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
