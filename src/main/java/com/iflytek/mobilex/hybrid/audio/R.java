package com.iflytek.mobilex.hybrid.audio;

/**
 * 声明所需要的资源
 */
@SuppressWarnings("unused")
public final class R {
    public static final class string {
        public static final int app_name = 2131558447;
    }
    public static final class xml {
        public static final int file_path = 2131755009;
    }
}
