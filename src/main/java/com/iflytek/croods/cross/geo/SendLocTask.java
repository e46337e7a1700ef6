/*
 * Runs one continuous location session. It starts the LocationClient, and after the first fix or
 * failure it reports the latest position every interval milliseconds on a worker looper, keeping
 * the callback open between reports. A second looper runs a timeout armed at start; every report
 * cancels it, so only a session with no first report within the timeout ends with
 * LOCATION_TIMEOUT. stopSendingLocation clears both handlers, marks the task over, stops the
 * client and sends the callback a final -2 result. Both looper threads are static, created by the
 * first instance and reused by all later ones.
 */
package com.iflytek.croods.cross.geo;

import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.croods.geo.IGPSListener;
import com.iflytek.croods.geo.LocationClient;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.PluginResult;
import com.iflytek.mobilex.utils.JsonUtil;

public class SendLocTask {

	private static final String TAG = SendLocTask.class
			.getSimpleName();

	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative number; here it marks the
	 * coordinates of a failed fix.
	 */
	public static final double ERROR_LAT = Double.MIN_VALUE;
	public static final double ERROR_LNG = Double.MIN_VALUE;

	/* 定位间隔 */
	private long mInterval = 0;
	/* 超时间隔 */
	private long mTimeout = 0;
	/* 工作线程 */
	private static Looper sLocLooper = null;
	/* 超时检测线程 */
	private static Looper sTimeoutLooper = null;
	/* 工作线程结构 */
	private Handler mWorkerHandler = null;
	/* 超时线程结构 */
	private Handler mTimeoutHandler = null;

	/* 定位客户端 */
	private LocationClient mLocationClient;

	private CallbackContext mSendLocCallback;
	/**
	 * Starts true so startLoc can run. startLoc sets it false, and only stopSendingLocation sets
	 * it true again.
	 */
	private boolean mIsOver = true;

	/**
	 * Only the first listener callback starts the report loop. Later fixes just replace mLocation,
	 * which each loop tick reads.
	 */
	private boolean mFirstLoc = true;

	private IFlyLocation mLocation;

	private IGPSListener mGPSListener = new IGPSListener() {

		public void onGPSSuccess(Location location) {
			// The first sendLoc runs on the listener's thread, and every later one runs on the
			// worker looper.
			mLocation = convertLocation(location);
			UnicLog.i(TAG, "location=" + mLocation.toString());
			if(mFirstLoc){
				sendLoc();
				mFirstLoc = false;
			}
		}

		public void onGPSFailed() {
			// A failure still produces a location with sentinel coordinates and the current time,
			// so the page gets a report instead of silence.
			mLocation = new IFlyLocation("unknown");
			mLocation.setLatitude(ERROR_LAT);
			mLocation.setLongitude(ERROR_LNG);
			mLocation.setTime(System.currentTimeMillis());
			if(mFirstLoc){
				sendLoc();
				mFirstLoc = false;
			}
		}

	};

	public SendLocTask(CallbackContext callbackContext,
					   LocationClient locationClent, long interval, long timeout) {
		this.mSendLocCallback = callbackContext;
		this.mLocationClient = locationClent;
		this.mInterval = interval;
		this.mTimeout = timeout;

		// The class lock stops two instances built on different threads from starting duplicate
		// looper threads.
		synchronized (SendLocTask.class) {
			if (sLocLooper == null) {
				HandlerThread locThread = new HandlerThread("SendLocTask");
				locThread.start();
				sLocLooper = locThread.getLooper();
			}

			if (sTimeoutLooper == null) {
				HandlerThread timeoutThread = new HandlerThread("SendTimeoutTask");
				timeoutThread.start();
				sTimeoutLooper = timeoutThread.getLooper();
			}
		}

		mWorkerHandler = new Handler(sLocLooper);
		mTimeoutHandler = new Handler(sTimeoutLooper);
	}

	/**
	 * 启动定位&响应
	 * 
	 * @return 开始定位结果
	 */
	public boolean startLoc() {
		// A session already in progress refuses a second start and returns false.
		if (!mIsOver) {
			UnicLog.i(TAG, "定位正在进行中..");
			return false;
		}
		mIsOver = false;
		mLocationClient.setTimeInterval(mInterval);
		mLocationClient.start();
		mLocationClient.setGPSCallback(mGPSListener);
		startTimeoutTask();

		return true;
	}

	/**
	 * 判断自身是否在工作状态
	 * 
	 * @return 任务是否已经结束
	 */
	public boolean isOver() {
		return mIsOver;
	}

	/**
	 * 结束发送数据
	 */
	public void tearDown(CallbackContext callbackContext) {
		stopSendingLocation();
		if (callbackContext != null) {
			callbackContext.success();
		}
	}

	public void stopSendingLocation() {
		// 停止已有消息，停止接收后续消息
		mWorkerHandler.removeCallbacksAndMessages(null);
		mTimeoutHandler.removeCallbacksAndMessages(null);
		synchronized (this) {
			this.mIsOver = true;
		}

		releaseLocListener();
	}

	/**
	 * 撤销适配器监听
	 */
	private void releaseLocListener() {
		mLocationClient.stop();
		mLocationClient.removeGPSCallback(mGPSListener);
		synchronized (this) {
			// Checking for null under the lock sends the final -2 result only once, even if stop
			// runs twice (for example, a timeout followed by a reset).
			if (mSendLocCallback != null) {
				mSendLocCallback.sendPluginResult(new PluginResult(
						-2));
				mSendLocCallback = null;
			}
		}
	}

	/**
	 * 发送位置信息
	 */
	private void sendLoc() {
		LocationParams params = new LocationParams();
		params.setAcc(mLocation.getAccuracy());
		params.setLng(mLocation.getLongitude());
		params.setLat(mLocation.getLatitude());
		params.setAlt(mLocation.getAltitude());
		params.setTime(mLocation.getTime());

		// Keep-callback lets the same callback receive every later report, and each report carries
		// code 10000.
		PluginResult result = new PluginResult(10000,
				JsonUtil.toJson(params));
		result.setKeepCallback(true);
		synchronized (this) {
			if (null != mSendLocCallback && !mIsOver) {
				mSendLocCallback.sendPluginResult(result);
			}
		}

		// Schedules the next report mInterval ms later. With the default 5000 ms, the page gets a
		// report about every five seconds, repeating the last fix if no new one arrived.
		sleepMilliseconds(mInterval);
		// Any report cancels the pending timeout, so the timeout fires only when no first report
		// arrives within mTimeout.
		mTimeoutHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 延时执行sendLoc
	 * 
	 * @param time
	 */
	private void sleepMilliseconds(long time) {
		// Once the task is stopped, no further report is posted and the loop ends.
		if (mIsOver) {
			return;
		}

		mWorkerHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// 再次发送位置信息
				sendLoc();
			}
		}, time);
	}

	/**
	 * 启动超时检测
	 */
	private void startTimeoutTask() {
		mTimeoutHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sendTimeout();
			}
		}, mTimeout);
	}

	/**
	 * 发送超时消息
	 */
	private void sendTimeout() {
		synchronized (this) {
			if (null == mSendLocCallback || mIsOver) {
				return;
			}
			// The timeout result goes out under the lock, before stopSendingLocation sends the
			// final -2 result to the same callback.
			mSendLocCallback.result(SysCode.LOCATION_TIMEOUT);
		}
		stopSendingLocation();
	}

	private IFlyLocation convertLocation(Location location) {
		if (null == location) {
			// A null fix leaves the previous location unchanged.
			return mLocation;
		}

		IFlyLocation iFlyLocation = new IFlyLocation(location.getProvider());
		// The timestamp records when the fix was converted, not the fix's own time.
		iFlyLocation.setTime(System.currentTimeMillis());
		iFlyLocation.setLatitude(location.getLatitude());
		iFlyLocation.setLongitude(location.getLongitude());
		iFlyLocation.setAltitude(location.getAltitude());
		iFlyLocation.setAccuracy(location.getAccuracy());
		iFlyLocation.setExtras(location.getExtras());

		return iFlyLocation;
	}
}
