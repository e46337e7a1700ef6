/*
 * Adapts the picker's ImageLoader interface to Universal Image Loader: displayImage turns each
 * path into a URI string and hands it to one shared library instance. That instance is built
 * lazily on first use, with disk and memory caching on by default, a five-thread pool served
 * newest-request-first, and a memory cache sized from the app's heap class.
 */
package com.iflytek.mobilex.plugin.image.loader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.iflytek.mobilex.utils.StorageUtils;
import com.lzy.imagepicker.loader.ImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * <pre>
 *      desc   : 图片加载器
 * </pre>
 */
public class UILImageLoader implements ImageLoader {

	private static final String SCHEME_HTTP = "http";
	private static final String SCHEME_HTTPS = "https";

	/**
	 * Holds the configured library loader; it stays null until a build succeeds, so a failed build
	 * is tried again on the next call.
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader sInstance = null;

	/**
	 * 获取ImageLoader实例
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader getImageLoaderInstance(Context context) {
		if (sInstance == null)
			sInstance = getImageLoader(context);
		return sInstance;
	}

	/**
	 * 初始化ImageLoader，失败时返回null
	 */
	private static com.nostra13.universalimageloader.core.ImageLoader getImageLoader(Context context) {
		com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
		try {
			File cacheDir = StorageUtils.getOwnCacheDirectory(context);
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
			// #获取应用程序最大可用内存
			ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			int memory = activityManager.getMemoryClass();
			// The memory cache gets a quarter of the heap class, converted from megabytes to bytes
			// after integer division: a memory class of 130 gives 130 / 4 = 32, then 32 * 1024 *
			// 1024 = 33554432 bytes. LIFO order loads the most recently requested images first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().threadPoolSize(5).defaultDisplayImageOptions(defaultOptions).tasksProcessingOrder(QueueProcessingType.LIFO).diskCache(new UnlimitedDiskCache(cacheDir)).memoryCache(new UsingFreqLimitedMemoryCache(memory / 4 * 1024 * 1024)).build();
			// init configures the library's process-wide singleton, so these settings apply to
			// every user of that instance.
			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception e) {

		}

		return imageLoader;
	}

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		ImageSize targetSize = new ImageSize(width, height);
		Uri uri = Uri.parse(path);
		String scheme = uri.getScheme();
		if (SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme)) {
			getImageLoaderInstance(activity).displayImage(uri.toString(), imageView, targetSize);
		} else {
			path = "file://" + path;
			getImageLoaderInstance(activity).displayImage(path, imageView, targetSize);
		}
	}

	@Override
	public void clearMemoryCache() {

	}


}
