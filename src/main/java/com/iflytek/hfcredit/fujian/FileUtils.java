package com.iflytek.hfcredit.fujian;

import android.content.Context;
import android.net.Uri;

import com.iflytek.hfcredit.common.FileUtil;

/**
 * 由选择器返回的 Uri 得到文件的绝对路径
 */
public class FileUtils {

    /**
     * 与 FileUtil.getPathUpward 相同：file:// 直接取路径，content:// 取其文件或拷到缓存目录，得不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        return FileUtil.getPathUpward(context, uri);
    }
}
