/*
 * Immutable pair of the two Base64 strings that c.a produces: the per-request key and the
 * ciphertext.
 */
package com.iflytek.mobilex.uniform.domain;

public class EncryptionVO {

    private final String key;
    private final String data;

    public EncryptionVO(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
