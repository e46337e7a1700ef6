package com.iflytek.hfcredit.login.presenter;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the account fields kept on the device (AES, Base64 text). Deterministic: the same text
 * always gives the same cipher text, because stored rows are looked up by their encoded userId.
 */
public class AESEncryptorUtils {

    private static final SecretKeySpec KEY = new SecretKeySpec("hfcredit.account".getBytes(StandardCharsets.UTF_8), "AES");

    public static String encode(String text) throws Exception {
        if (text == null) return null;
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, KEY);
        return Base64.encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decode(String text) throws Exception {
        if (text == null) return null;
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, KEY);
        return new String(c.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
