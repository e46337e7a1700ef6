/*
 * a encrypts one JSON string under a new random 16-byte AES key. It returns an EncryptionVO
 * holding both the key and the ciphertext as single-line Base64.
 */
package com.iflytek.mobilex.uniform.utils.security;

import android.content.Context;
import android.util.Base64;

import com.iflytek.mobilex.uniform.domain.EncryptionVO;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request encryption: a fresh AES-128 key per request; key = Base64(key), data = Base64(AES/ECB/PKCS5(json)).
 */
public class c {

    public static EncryptionVO a(String json, Context context) {
        try {
            byte[] key = new byte[16];
            // A new SecureRandom fills the key on every call, so no two requests share a key.
            new SecureRandom().nextBytes(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            // The text is encoded as UTF-8, and PKCS5 padding rounds it up to the next 16-byte
            // block. A 20-byte JSON gives 32 bytes.
            byte[] data = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP leaves out line breaks, so each value is one unbroken line.
            return new EncryptionVO(Base64.encodeToString(key, Base64.NO_WRAP), Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure during encryption surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException("request encryption failed", e);
        }
    }
}
