package com.iflytek.hfcredit.downLoadFile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.iflytek.hfcredit.common.ToastUtil;

import java.io.File;
import java.util.Locale;

/**
 * 打开下载好的文件
 */
public class FileUtils {

    /**
     * 按扩展名的 MIME 类型交给系统中能打开它的应用
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        String name = file.getName();
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showShort(context, "没有可以打开该文件的应用");
        }
    }
}
