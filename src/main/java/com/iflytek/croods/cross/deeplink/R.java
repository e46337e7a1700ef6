package com.iflytek.croods.cross.deeplink;

public final class R {
	public static final class xml {
		public static final int file_path = 0x7f100001;
	}

	public static final class string {
		public static final int app_name = 0x7f0d002f;
	}
}
