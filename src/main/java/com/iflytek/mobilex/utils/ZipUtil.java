/*
 * Unpacks a zip archive into a folder by streaming each entry from a ZipInputStream into a file
 * beneath that folder, creating folders as needed. An entry that resolves outside the folder stops
 * extraction with an IOException, and files already written stay in place.
 */
package com.iflytek.mobilex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /** Extracts the zip file into the folder, keeping the entries' folders. */
    public static void unzip(String zipPath, String destDir) throws IOException {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            String destPath = new File(destDir).getCanonicalPath();
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // Canonical paths resolve ".." and links first. The separator suffix stops
                // "/data/out2/x" from passing for the folder "/data/out", and an entry "../a.txt"
                // resolves to the parent folder and is refused.
                if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file before its
                // folder entry, or with no folder entry at all.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    StreamUtils.close(out);
                }
            }
        } finally {
            StreamUtils.close(zip);
        }
    }
}
