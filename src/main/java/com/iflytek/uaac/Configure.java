/*
 * Holds the app-wide constants for the cross-platform runtime (route URL, encryption flag,
 * database name and version), plus a helper that turns a mode number into a readable label.
 */
package com.iflytek.uaac;

public class Configure {
	//跨平台调试模式
	public static final int DEV_MODE = DevMode.PUBLISH;
	public static final boolean CROSS_LOG = true;
	//跨平台发布版定向的服务器地址
	public static final String ROUTE_URL = "http://192.168.57.116:8085/mserver";
	public static final boolean ROUTE_ENC = true;
	public static final String DATABASE = "CLOUD";
	public static final int DATABASE_VERSION = 1;
	public static class DevMode{
		public static final int PUBLISH = 0x0;
		public static final int NORMAL_DEV = 0x1;
		public static final int FAST_DEV = 0x2;
		/**
		 * Maps 0, 1 and 2 to their labels; any other number, such as 3, falls through every case
		 * and returns "unknown".
		 */
		public static String parseMode(int mode){
			String result = "unknown";
			switch (mode) {
			case PUBLISH:
				result = "publish";
				break;
			case NORMAL_DEV:
				result = "normal_dev";
				break;
			case FAST_DEV:
				result = "fast_dev";
				break;
				
			}
			return result;
		}
	}
}
