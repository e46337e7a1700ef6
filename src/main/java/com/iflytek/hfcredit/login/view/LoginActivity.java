/*
 * Runs the login flow. onCreate sets the login service address and launches UccpLoginActivity for
 * a result, and onActivityResult maps what comes back to this activity's own result before
 * finishing. Server login replies go to doLogin, which saves the account through CIPAccountDao,
 * records userId and loginName in the application, posts the account on the bus and opens
 * MainActivity. The bus registration made in onCreate is released in onDestroy.
 */
package com.iflytek.hfcredit.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.iflytek.android.framework.base.BaseActivity;
import com.iflytek.android.framework.toast.BaseToast;
import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MessageBus;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.uaac.HTMLAddress;
import com.iflytek.uaac.activity.UccpLoginActivity;
import com.squareup.otto.BasicBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements Handler.Callback {

	private static final String TAG = LoginActivity.class.getSimpleName();
	
	private Context context;

	private BaseApplication application;

	private CIPAccountDao cipAccountDao;

	private int certifyState = -1;

	private Handler mHandler;

	private VolleyUtil mVolleyUtil;

	private RelativeLayout allView;

	/**
	 * Keys of pending requests; handleMessage removes "4103" once that reply arrives.
	 */
	private List<String> mRequestKey = new ArrayList<String>();

	private int historyCount;

	private ListView mHistotyListView;

	private List<String> historyDatas = new ArrayList<String>();

	private boolean isHistory;
	
	//bus
	public BasicBus mBasicBus = MessageBus.getBusInstance();
	
	private String realName = "";
	
	public static final String DATA_CACHE_FOR_NUM = "data_cache_for_num";

	private String appIntent;
	
	private String backType;
	/**
	 * When this extra equals "1", login() sets result 10000 and returns parms to the caller.
	 */
	String login;
	String parms;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseAppManager.getInstance().addActivity(this);
		context = this;
		login = getIntent().getStringExtra("login");
		parms = getIntent().getStringExtra("parms");
		// Must stay paired with the unregister in onDestroy.
		mBasicBus.register(this);
		cipAccountDao = new CIPAccountDao(LoginActivity.this);
		application = (BaseApplication) getApplication();
		mHandler = new Handler(this);
		mVolleyUtil = VolleyUtil.getInstance();
		//uaac登陆
		HTMLAddress.getInstance().initHTMLAddress("https://sso.ahzwfw.gov.cn/", "LOGIN_SELECT");
		// Appends the app code to the address just initialised on the shared HTMLAddress instance,
		// before UccpLoginActivity is started.
		HTMLAddress.getInstance().url+="&appCode="+"YOUR_APP_CODE";
		Intent intent = new Intent(this, UccpLoginActivity.class);
		// A caller passing requestCode 12345 gets the flag extra and the same request code back.
		// When the result is neither RESULT_OK nor 123, onActivityResult turns that into result
		// 12345.
		if (getIntent().getIntExtra("requestCode", -1) == 12345) {
			intent.putExtra("flag", true);
			startActivityForResult(intent, 12345);
		} else {
			startActivityForResult(intent, 0);
		}
	}

	public static final int MIN_CLICK_DELAY_TIME = 2000;
	private  long lastClickTime = 0;
	/**
	 * Returns true when called within 2000 ms of the previous call, and records the time either
	 * way. Calls at t, t+1500 and t+3000 give false, true, true, because each gap is measured from
	 * the last call, not the last accepted one.
	 */
	public synchronized boolean noDoubleClick() {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}


	private void onClickLogin(String userID) {
		// An empty registration ID triggers resumePush and a second read; the request is sent with
		// whatever that second read returns.
		String alias=JPushInterface.getRegistrationID(LoginActivity.this);
		if(alias.isEmpty()){
			JPushInterface.resumePush(this);
			alias=JPushInterface.getRegistrationID(LoginActivity.this);
			Toast.makeText(this,"获取极光推送失败，请重新获取", Toast.LENGTH_SHORT).show();
		}
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("token",application.getString("token"));
		dataMap.put("sid",alias);
		// Both callbacks go to doLogin, which branches on result.isFlag().
		mVolleyUtil.sendPost(LoginActivity.this, "cd9cf6fedb00408b9532f23edf412e5a", dataMap, true,true, new VolleyUtil.VolleyCallBack() {

			@Override
			public void onSuccess(SoapResult result) {
				doLogin(result);

			}

			@Override
			public void onFailed(SoapResult result) {
				doLogin(result);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is RESULT_OK, and then only request codes 0 and 100 finish here. Each branch sets its
		// result before calling login(), so when the "login" extra is "1" the 10000 result
		// replaces it.
		if (resultCode == -1) {
			if (requestCode == 0 || requestCode == 100) {
				setResult(RESULT_OK, data);
				login();
				finish();
			}
		} else if (resultCode == 123) {
			String url = data.getStringExtra("url");
			Intent intent = new Intent();
			intent.putExtra("url", url);
			setResult(123, data);
			login();
			finish();
		} else if (requestCode == 12345) {
			setResult(12345);
			login();
			finish();
		} else if(resultCode == 1234) {
			login();
			finish();
		} else if (requestCode ==0) {
			login();
			finish();
		}
	}
	public void login(){
		if (!TextUtils.isEmpty(login)){
			if (login.equals("1")){
				Intent intent = new Intent();
				intent.putExtra("parms",parms);
				setResult(10000,intent);

			}
		}
	}


	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// This message carries a SoapResult login reply; its key is dropped from mRequestKey
		// before handling.
		case 4103:// 登录
			mRequestKey.remove(String.valueOf(4103));
			SoapResult soapResult = (SoapResult) msg.obj;
			doLogin(soapResult);
			break;

		default:
			break;
		}
		return false;
	}

	private void doLogin(SoapResult result) {
		// Flag true with rows: parse, store, publish and open MainActivity. Flag true without
		// rows: show a toast only, and the activity stays. Flag false: show the server's error
		// name or a generic failure, then finish.
		if (result.isFlag()) {
			if (result.getRows() != null) {
				CIPAccount account = new Gson().fromJson(result.getRows(), CIPAccount.class);
				if (account == null) {// 登陆失败
					BaseToast.showToastNotRepeat(LoginActivity.this, "登录失败", 2000);
					return;
				}
				// The account is read back by userId below, so the bus and any caller receive the
				// decoded stored copy.
				cipAccountDao.saveOrUpdateAccount(account);
				if (!TextUtils.isEmpty(account.getUserId())) {
					application.setString("userId", account.getUserId());
				}
				if (!TextUtils.isEmpty(account.getAccount())) {
					application.setString("loginName", account.getAccount());
				}
				CIPAccount cipAccount = cipAccountDao.getAccountByUserId(application.getString("userId"));
				mBasicBus.post(cipAccount);
				if (!TextUtils.isEmpty(appIntent)) {// 调用方需要回传用户信息
					Intent intent = new Intent();
					CIPAccount cipAccount2 = cipAccountDao.getAccountByUserId(application.getString("userId"));
					intent.putExtra("user", new Gson().toJson(cipAccount2));
					setResult(RESULT_OK, intent);
				}

				BaseToast.showToastNotRepeat(LoginActivity.this, "登录成功", 2000);
				setResult(RESULT_OK);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

			} else { //result.getRow == null
				BaseToast.showToastNotRepeat(LoginActivity.this, "登录失败", 2000);
			}
		} else {
			String errorMsg = result.getErrorName();
			if (StringUtils.isNotBlank(errorMsg)) {
				BaseToast.showToastNotRepeat(LoginActivity.this, errorMsg, 2000);
			} else {
				BaseToast.showToastNotRepeat(LoginActivity.this, "登录失败", 2000);
			}
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed: it applies login()'s result and finishes.
		// Repeats and other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			login();
			LoginActivity.this.finish();
			return true;
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		// Dropping the bus registration stops a destroyed activity from receiving posted events.
		super.onDestroy();
		//销毁bus
		mBasicBus.unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
