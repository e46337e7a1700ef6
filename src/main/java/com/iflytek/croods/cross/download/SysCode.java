package com.iflytek.croods.cross.download;

import com.iflytek.mobilex.hybrid.constants.CrossConstants;

public class SysCode {

    /** Folder of the downloads when the preference cc_download_dir is not set. */
    public static final String DEFAULT_DOWNLOAD_DIR = CrossConstants.ROOT_PATH + "download/";
}
