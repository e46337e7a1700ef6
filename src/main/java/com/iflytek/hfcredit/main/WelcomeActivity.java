/*
 * Shows a splash layout and, one second later, opens MainActivity and finishes. The activity
 * itself is the Runnable posted to the handler. Meanwhile the "guide" preferences decide whether
 * the application must load its local HTML.
 */
package com.iflytek.hfcredit.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.LogUtil;
import com.iflytek.hfcredit.common.VolleyUtil;

public class WelcomeActivity extends Activity implements Runnable {

	private final int DELAY_TIME = 1000;
	private Handler handler;
	private BaseApplication application;
	private VolleyUtil mVolleyUtil;
	private Handler mHandler;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		BaseAppManager.getInstance().addActivity(this);
		application = (BaseApplication) getApplicationContext();
		handler = new Handler();
		handler.postDelayed(this, DELAY_TIME);
		mVolleyUtil = VolleyUtil.getInstance();
		setUseHtml();

	}

	private void setUseHtml() {
		SharedPreferences sp = getSharedPreferences("guide", MODE_PRIVATE);
		boolean isFirstRun = sp.getBoolean("isFirstRun", true);
		int htmlVer = sp.getInt("htmlVer", 0);
		LogUtil.getInstance().i("isFirstRun=" + isFirstRun);
		// A first run, or an htmlVer other than 1 (for example the default 0 when the key is
		// absent), calls initHTML. Setting htmlVer to 1 makes later launches skip it, and commit
		// writes before continuing.
		if (isFirstRun) {
			// 第一次运行，获取本地html
			application.initHTML(handler);
			sp.edit().putBoolean("isFirstRun", false).commit();
			sp.edit().putInt("htmlVer", 1).commit();
		} else {
			if (1 != htmlVer) {
				// 不是第一次运行，获取本地html
				application.initHTML(handler);
				sp.edit().putInt("htmlVer", 1).commit();
			}

		}
	}

	@Override
	public void run() {
		Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	public void exitApp() {
		// Clears the tracked activities, then kills this process, which ends the app at once.
		BaseAppManager.getInstance().clear();
		System.gc();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
