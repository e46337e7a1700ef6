/*
 * Holds app-wide constants for the database, storage folders, logging, development mode and server
 * addresses, plus helpers that name a mode code and read an asset file as text. DEV_MODE is meant
 * to hold one of the DevMode codes, and parseMode turns such a code into a label.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>配置工具。负责管理开发模式</p>
 *
 */
public class ConfigUtil {
	/**
	 * 数据库名称
	 */
	public static final String DATABASE = "HF_CREDIT";
	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 1;
	/**
	 * 显示 html地址修改数字
	 */
	public final static int HTML_VERSION_DEL = 1;
	/**
	 * 是否输出日志
	 */
	public static final boolean CROSS_LOG = true;
	/**
	 * 图片文件目录名
	 */
	public static final String FILE_IMG = "img";
	/**
	 * 手机根文件
	 */
	public final static String ROOT_FILE = "iFlytek_CIP";
	/**
	 * 图片大小上限
	 */
	public final static int IMG_SIZE = 1024;
    /**
	 * 开发模式：0，正式模式；1，普通开发模式；2，快速调试模式
     */
    public static final int DEV_MODE = 1;


	/**
	 * 服务接口地址
	 */
	public static String	PORTAL_IP		= "http://203.0.113.10:8801/mserver/rest/ms/";
	/**
	 * 路由接口地址
	 */
	public static final String	ROUTE_URL			= "http://203.0.113.10:8801/mserver";
	/**
	 * H5服务器地址
	 */
	public static final String	CROODS_H5_URL		= "http://203.0.113.20:18080";

	/**
	 * 路由请求是否是mock请求
	 */
	public static final boolean ROUTE_MOCK = false;

	/**
	 * 路由请求是否是加密请求
	 */
	public static final boolean ROUTE_ENC = true;

	/**
	 * Integer codes for the development mode; DEV_MODE above holds 1, which equals NORMAL_DEV.
	 */
	public static class DevMode {
		/**
		 * 正式模式。
		 */
		public static final int PUBLISH				= 0;
		/**
		 * 普通开发模式。
		 */
		public static final int NORMAL_DEV			= 1;
		/**
		 * 快速调试模式。
		 */
		public static final int FAST_DEV			= 2;
		/**
		 * 解析配置模式。
		 */
		public static String parseMode(int mode) {
			// Maps a code to its label, so parseMode(2) gives fast_dev and parseMode(0) gives
			// publish.
			switch (mode) {
			case PUBLISH:
				return "publish";
			case NORMAL_DEV:
				return "normal_dev";
			case FAST_DEV:
				return "fast_dev";
			// Any code outside 0 to 2 yields unknown rather than throwing.
			default:
				return "unknown";
			}
		}
	}
	/**
	 * 读取assets目录下指定文件为字符串
	 * */
	public static String readAssetsCfg(Context context, String cfgFilePath) {
		String result = "";
		AssetManager assetManager = context.getResources().getAssets();
		InputStream ins;
		try {
			ins = assetManager.open(cfgFilePath);
			// The buffer is sized from available() and filled by a single read call.
			byte[] buffer = new byte[ins.available()];
			ins.read(buffer);
			ins.close();
			// The bytes are decoded with the platform default charset.
			result = new String(buffer);
		} catch (IOException e) {
			// On an IOException, such as a missing asset, the method returns the empty string it
			// started with.
			e.printStackTrace();
		}
		return result;
	}
}
