package com.iflytek.mobilex.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class OpenFile {

    /** A VIEW intent for the file with the type of its extension, or null when the type is unknown. */
    public static Intent getFileIntent(String filePath) {
        String mimeType = FileUtils.getMimeType(filePath);
        if (mimeType == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), mimeType);
        return intent;
    }
}
