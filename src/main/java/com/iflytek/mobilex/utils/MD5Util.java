/*
 * Computes MD5 digests as lowercase hex text, either of a string's UTF-8 bytes or of a file's
 * content read in chunks. Both paths get a fresh MessageDigest from md5() and turn its 16 bytes
 * into 32 hex digits with hex().
 */
package com.iflytek.mobilex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String encode(String text) {
        MessageDigest md5 = md5();
        return hex(md5.digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    /** Lowercase hex MD5 of the file content, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        MessageDigest md5 = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Only the len bytes just read go into the digest, because the last chunk is usually
            // shorter than the buffer.
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return hex(md5.digest());
        } catch (IOException e) {
            // A missing file ends here too, since FileNotFoundException is an IOException; the
            // finally block still closes whatever was opened.
            return null;
        } finally {
            StreamUtils.close(in);
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift removes sign extension: byte 0xAF (-81) gives 10 then 15,
            // written as "af".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
