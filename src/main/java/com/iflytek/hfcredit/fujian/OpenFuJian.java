/*
 * Builds the picker intent for any openable file type and reads a chosen file fully into memory in
 * 8 KB chunks.
 */
package com.iflytek.hfcredit.fujian;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 附件选择与读取
 */
public class OpenFuJian {

    /**
     * 打开系统文件选择器，可选任意类型的可打开文件
     */
    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits the choices to items that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * 读取整个文件；读不到时返回空数组
     */
    public static byte[] getBytes(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // Data read before the error is dropped; a missing file also gives the empty array.
            return new byte[0];
        }
        return out.toByteArray();
    }
}
