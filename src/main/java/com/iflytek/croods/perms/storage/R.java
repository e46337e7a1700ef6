package com.iflytek.croods.perms.storage;

public final class R {
    public static final class string {
        public static final int app_name = 2131558447;
    }
    public static final class xml {
        public static final int file_path = 2131755009;
    }
}
