package com.iflytek.mobilex.hybrid.constants;

import android.os.Environment;

import java.io.File;

public class CrossConstants {

    /** External storage root, ending with "/". */
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;

    /** Folder of the container's files on external storage, ending with "/". */
    public static final String ROOT_PATH = SDCARD_DIR + "iflytek/cross/";
}
