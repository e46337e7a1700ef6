package com.iflytek.mobilex.hybrid.audio;

import com.iflytek.mobilex.hybrid.constants.CrossConstants;

public class SysCode {

    /** Folder of the recordings when the preference cc_record_dir is not set. */
    public static final String DEFAULT_VOICE_DIR = CrossConstants.ROOT_PATH + "voice/";
}
