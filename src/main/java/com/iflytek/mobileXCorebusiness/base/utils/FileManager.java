/*
 * Static file helpers: write text, test whether a path exists, extract a zip after checking its
 * entries, and delete recursively. I/O failures in writing and unzipping come back as -1 or false.
 */
package com.iflytek.mobileXCorebusiness.base.utils;

import com.iflytek.croods.zip.ZipUtils;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作
 */
public final class FileManager {

    private FileManager() {
    }

    /**
     * 写文本到文件，按需建上级目录
     *
     * @param overwrite true 覆盖原内容，false 追加在末尾
     * @return 写后文件的字节数，失败时为 -1
     */
    public static long writeString(String path, String text, boolean overwrite) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if it fails, opening the stream below throws an
        // IOException and the method returns -1.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The append flag is the inverse of overwrite.
        try (FileOutputStream out = new FileOutputStream(file, !overwrite)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            return -1;
        }
        // This is the file length after writing, not the number of bytes just written. For
        // example, appending 3 bytes to a 10-byte file returns 13.
        return file.length();
    }

    /**
     * 文件或目录是否存在
     */
    public static boolean checkFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * 把 zip 解压到目录
     */
    public static boolean unZip(String zipPath, String destDir) {
        try {
            ZipFile zip = new ZipFile(zipPath);
            // An entry that would land outside destDir refuses the whole archive.
            ZipUtils.checkEntriesInDir(zip, destDir);
            // Extraction happens only after the check passes; an exception from either step
            // returns false.
            zip.extractAll(destDir);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除文件或整个目录；不存在时什么也不做
     */
    public static void deleteFileFromPath(String path) {
        if (path != null) {
            delete(new File(path));
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        // Children go first because a non-empty folder cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The delete result is ignored, so a path that does not exist does nothing.
        file.delete();
    }
}
