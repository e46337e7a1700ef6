/*
 * Opens a downloaded file in whichever installed app handles the MIME type of its path, and shows
 * a short toast when no app can.
 */
package com.iflytek.hfcredit.downLoadFile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.hfcredit.common.ToastUtil;

import java.io.File;

/**
 * 打开下载好的文件
 */
public class FileUtils {

    /**
     * 按扩展名的 MIME 类型交给系统中能打开它的应用
     */
    public static void openFile(Context context, String path) {
        String type = com.iflytek.mobilex.utils.FileUtils.getMimeType(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may be a non-activity context, which cannot start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, "没有可以打开该文件的应用");
        }
    }
}
