package com.iflytek.croods.cross.upload;

public final class R {
	public static final class xml {

		public static final int file_path = 2131755009;
	}

	public static final class string {
		public static final int app_name = 2131558447;
	}
}
