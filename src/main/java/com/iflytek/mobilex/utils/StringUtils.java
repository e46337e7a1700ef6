/*
 * True only for non-null strings that keep a character after trimming.
 */
package com.iflytek.mobilex.utils;

public class StringUtils {

    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
