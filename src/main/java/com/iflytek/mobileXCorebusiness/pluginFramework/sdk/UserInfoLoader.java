/*
 * Binds to a remote login service found by the action "com.remote.service.remote.login" and uses
 * it to get the login string for an app id and the calling activity. Binding starts in the
 * constructor. The connection callback then sets isConnected and calls the subclass hooks
 * connected() or disConnected(). Calls made before the bind completes, or after a disconnect,
 * return a failed ResultInfo without touching the service. When the host reports no login, or when
 * perferUserInfo is used with a logged-in host, the caller is sent to the host app's login
 * activity and is then finished.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.mobilex_coreframework.IRemoteLogin;

public abstract class UserInfoLoader {
	private IRemoteLogin mService;
	private Context mContext;
	private String mAppId;
	private boolean isConnected = false;
	private ServiceConnection mServiceConnection;
	
	public UserInfoLoader(Context context,String appId) {
		mContext = context;
		mAppId = appId;
		if (!isConnected) initConnection();
		else connected();
	}

	/**
	 * The ServiceConnection is created before bindService is called because the bind needs it, and
	 * the same object receives the later connect and disconnect callbacks. mService is set only in
	 * onServiceConnected, so on a new object the binding branch runs.
	 */
	private void initConnection() {
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				isConnected = false;
				disConnected();
			}
 
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IRemoteLogin.Stub.asInterface(service);
				isConnected = true;
				connected();
			}
		};
		if (mService == null) {
			Intent it = new Intent();
			it.setAction("com.remote.service.remote.login");
			// From Android 5.0 a service intent must be explicit, so it is bound in the package
			// of the service that answers the action; with none, nothing is bound.
			ResolveInfo info = mContext.getPackageManager().resolveService(it, 0);
			if (info != null) {
				it.setPackage(info.serviceInfo.packageName);
				mContext.bindService(it, mServiceConnection, Context.BIND_AUTO_CREATE);
			}
		}
	}
	
	/**标识回调控制类的状态，当isConnected为true的时候，所有的功能都可正常使用       
	 * False的时候功能都不会使用。
	 * connected（）用于回调成功，以及给实现类提供功能使用      
	 * disconnected() 方法用于在断开时调用 
	 */
	public abstract void connected();
	public abstract void disConnected();
	/**
	 * 尝试登陆<br>
	 * Activity 当前类的实例
	 * */
	public ResultInfo getUserInfo(Activity ac) {
		String str = "";
		ResultInfo info = new ResultInfo();
		// isConnected is the guard that keeps mService from being used before the service has
		// connected.
		if(isConnected){
			try {
				str = mService.getLoginInfo(mAppId,ac.getPackageName(),ac.getLocalClassName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// A RemoteException leaves str as "", so a failed call is handled like a host that is
			// not logged in: the caller is sent to the login screen and false is returned. A null
			// reply does not equal "" and takes the success branch.
			if ("".equals(str)) {
				gotoLogin(ac);
				info.setResCode(false);
				info.setResultStr("主应用尚未登录");
			}else{
			    info.setResCode(true);
			    info.setResultStr(str);
			}
		}else{
			info.setResCode(false);
			info.setResultStr("主应用尚未打开");
		}
		
		return info;
	}
	
	/**
	 * 优先登陆<br>
	 * Activity 当前类的实例<br>
	 * Hint 跳到登录界面的时候，用来显示信息的说明<br>
	 * iCodes 标识要跳到那个登录界面
	 * */
	public ResultInfo perferUserInfo(Activity ac,String hint,int... iCodes) {
		ResultInfo info = new ResultInfo();
		if(isConnected){
			String str = "";
			String packageName = "";
			String activityName = "";
			try {
				// All three remote calls share one try block. If the first one throws, the names
				// stay "" and no redirect is made from the else branch.
				str = mService.getLoginInfo(mAppId,ac.getPackageName(),ac.getLocalClassName());
				packageName = mService.getMainAppPackageName();
				activityName = mService.getMainAppLoginActivityName();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// With no login string, this jumps to the host's login screen. resCode is false when
			// the string is empty, and true otherwise.
			if ("".equals(str)) {
				gotoLogin(ac);
			}else{
				// Even when a login string exists, this opens the host's login activity. Beyond
				// gotoLogin's extras it also passes iCodes and hint, then finishes the caller, and
				// resCode stays true.
				if(!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
					Intent i = new Intent();
					i.setComponent(new ComponentName(packageName, activityName));
					i.putExtra("ISFROMSDK", true);
					i.putExtra("PACKAGENAME", ac.getPackageName());
					i.putExtra("ACTIVITYNAME", ac.getLocalClassName());
					i.putExtra("ICODE", iCodes);
					i.putExtra("HINT", hint);
					ac.startActivity(i);
					ac.finish();
				}
			}
			info.setResCode(!"".equals(str));
			info.setResultStr(str);
		}else{
			info.setResCode(false);
			info.setResultStr("主应用尚未打开");
		}
		
		return info;
	}
	
	/**
	 * Asks the host for its package and login activity names. If either is empty, including after
	 * a RemoteException, it returns without doing anything. Otherwise it starts that activity with
	 * extras that name the caller's package and class, then finishes the calling activity.
	 */
	private void gotoLogin(Activity ac) {
		String packageName = "";
		String activityName = "";
		try {
			packageName = mService.getMainAppPackageName();
			activityName = mService.getMainAppLoginActivityName();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) {
			return;
		}
		Intent i = new Intent();
		i.setComponent(new ComponentName(packageName, activityName));
		i.putExtra("ISFROMSDK", true);
		i.putExtra("PACKAGENAME", ac.getPackageName());
		i.putExtra("ACTIVITYNAME", ac.getLocalClassName());
		ac.startActivity(i);
		ac.finish();
	}
}
