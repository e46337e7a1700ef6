/*
 * Static helpers: format checks for phone numbers, e-mail addresses and ID numbers, each false on
 * null; the app's folder path on external storage; creating a file together with its parent
 * folders; and building the javascript: URL that calls a page callback with JSON.
 */
package com.iflytek.hfcredit.common;

import android.os.Environment;

import com.google.gson.Gson;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 输入校验工具
 */
public class CommUtil {

    /**
     * 手机号码：1 开头的 11 位数字
     */
    public static boolean isMobilePhone(String phone) {
        // Also requires 3 to 9 as the second digit, so 12 followed by nine digits fails.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 电子邮箱格式
     */
    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    /**
     * 身份证号：18 位（末位校验码按 GB 11643 计算，可为 X）或 15 位旧号
     */
    public static boolean checkIdcard(String id) {
        if (id == null) return false;
        // A 15-digit number passes on format alone, without a check digit.
        if (Pattern.matches("^\\d{15}$", id)) return true;
        if (!Pattern.matches("^\\d{17}[\\dXx]$", id)) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        // Each of the first 17 digits is multiplied by its weight and summed. sum % 11 indexes the
        // table, and the result must equal the last character, with x counted as X; for example, a
        // remainder of 2 picks 'X'.
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /**
     * 本应用文件根目录（外部存储下 hfcredit/）
     */
    public static String getRootFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/hfcredit/";
    }

    /**
     * 文件可写：不存在时连同上级目录一起建出
     */
    public static boolean checkFile(String path) {
        try {
            File f = new File(path);
            if (f.exists()) return f.isFile();
            File dir = f.getParentFile();
            // An existing path passes only if it is a file. Otherwise missing parent folders are
            // made and the file is created; any failure or exception gives false.
            return (dir == null || dir.isDirectory() || dir.mkdirs()) && f.createNewFile();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 回调 H5：javascript:<callbackId>(<json>)；Map 转成 JSON 对象，字符串按原样（已是 JSON）
     */
    public static String formatCrossJsMethod(String callbackId, Object data) {
        // Example: callbackId "cb" with a Map of "a" to "b" gives javascript:cb({"a":"b"});.
        String json = data instanceof String ? (String) data : new Gson().toJson(data);
        return "javascript:" + callbackId + "(" + json + ");";
    }
}
