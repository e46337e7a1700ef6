/*
 * Opens, checks and extracts zip archives with zip4j, and reports extraction progress on the
 * calling thread. Callers first get a ZipFile from getValidZipFile, which returns null for
 * archives that cannot be opened or are invalid. unZip rejects null, applies any password and
 * checks that every entry stays under the destination. It then starts extraction on a background
 * thread while a Handler polls the progress monitor. verifyPassword works apart from unZip and
 * reads every entry in full to test a password.
 */
package com.iflytek.croods.zip;

import android.os.Handler;
import android.text.TextUtils;

import com.iflytek.mobilex.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

public class ZipUtils {

    private final static int PROGRESS_INTERVAL_MS = 20;
    /**
     * @param zipPath 被操作zip文件的路径
     * @return 被操作zip文件model，并设置zip文件编码为GBK
     * 附：压缩文件的后缀不一定是zip，所以判断时采用 {@link ZipFile#isValidZipFile()}
     */
    public static ZipFile getValidZipFile(String zipPath) {

        ZipFile zFile;
        try {
            zFile = new ZipFile(zipPath);

            //文件名编码设置为GBK
            zFile.setFileNameCharset("GBK");
        } catch (ZipException e) {
            e.printStackTrace();
            return null;
        }
        if (zFile.isValidZipFile()) {
            return zFile;
        } else {
            return null;
        }
    }

    public static void unZip(ZipFile zFile, String password, final String destPath, final UnzipListener unzipListener) throws ZipException {

        if (zFile == null) throw new ZipException("Zip Model is null");

        File desDir = new File(destPath);
        if (!desDir.exists()) {
            desDir.mkdir();
        }

        if (!TextUtils.isEmpty(password)) {
            zFile.setPassword(password);
        }

        // This runs before extractAll, so an archive with an entry that escapes the destination
        // throws before any file is written.
        checkEntriesInDir(zFile, destPath);

        final ProgressMonitor progressMonitor = zFile.getProgressMonitor();
        // With run-in-thread set, extractAll returns at once and the work continues on a zip4j
        // thread, which is why progress has to be polled.
        zFile.setRunInThread(true);
        zFile.extractAll(destPath);

        // With a null listener the archive is still extracted, but no callbacks are made.
        if (unzipListener == null) return;
        unzipListener.start();

        // new Handler() binds to the calling thread's Looper, so unZip must be called from a
        // thread that has one, and every listener callback runs on that thread.
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            private int prePercent = -1;

            @Override
            public void run() {
                // On error, the partly filled destination is deleted and polling stops.
                if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
                    unzipListener.fail();
                    FileUtils.deleteFile(destPath);
                    handler.removeCallbacks(this);
                    return;
                }
                int percent = progressMonitor.getPercentDone();
                // Reaching 100 percent or a success result ends polling with success. Otherwise
                // the task reposts itself every 20 ms.
                if (percent < 100 && progressMonitor.getResult() != ProgressMonitor.RESULT_SUCCESS) {
                    // Progress is reported only when it rises. For example, polls reading 10, 10
                    // and 12 fire progress(10) and then progress(12). Because prePercent starts at
                    // -1, a first reading of 0 is also reported.
                    if (percent > prePercent) {
                        unzipListener.progress(percent);
                        prePercent = percent;
                    }
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                } else {
                    unzipListener.success(destPath);
                    handler.removeCallbacks(this);
                }
            }
        }, PROGRESS_INTERVAL_MS);

    }

    public static void checkEntriesInDir(ZipFile zFile, String destPath) throws ZipException {
        try {
            String basePath = new File(destPath).getCanonicalPath();
            // The trailing separator stops a sibling such as /data/out2 from passing as inside
            // /data/out.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            List<FileHeader> fileHeaders = zFile.getFileHeaders();
            for (FileHeader fileHeader : fileHeaders) {
                // Canonicalizing resolves .. segments. With destination /data/out, the entry
                // ../x.txt becomes /data/x.txt, which lacks the prefix and throws.
                String entryPath = new File(basePath, fileHeader.getFileName()).getCanonicalPath();
                if (!entryPath.equals(basePath) && !entryPath.startsWith(prefix)) {
                    throw new ZipException("Entry is outside of the target dir: " + fileHeader.getFileName());
                }
            }
        } catch (IOException e) {
            throw new ZipException(e.getMessage());
        }
    }

    public static boolean verifyPassword(ZipFile zipFile, String password) {

        if (zipFile == null) {
            return false;
        }

        // A null or empty password counts as wrong without the archive being read.
        if (TextUtils.isEmpty(password)) {
            return false;
        }

        try {
            // The password stays set on zipFile afterwards, even when verification fails.
            zipFile.setPassword(password);
            List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            //读取全部条目，密码错误时会抛出异常
            for (FileHeader fileHeader : fileHeaders) {
                InputStream is = zipFile.getInputStream(fileHeader);
                try {
                    // The bytes are read into this buffer and dropped, so every entry is fully
                    // decrypted.
                    byte[] buff = new byte[16384];
                    while (is.read(buff) != -1) ;
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }
}
