/*
 * Bridge plugin that takes login and navigation actions from the web layer. For the two login
 * actions, it saves the token in the "cross_prefers" file, which is also PluginPrefer's default
 * file name, and then opens PersonalActivity with the token and a type marker. onBack finishes the
 * host activity. Most of the other listed actions are accepted and return true without doing
 * anything. Payment-app URL prefixes are caught in onOverrideUrlLoading, just as in
 * UccpWebInsidePlugin.
 */
package com.iflytek.uaac.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;
import com.iflytek.uaac.UccpWebInterface;
import com.iflytek.uaac.activity.PersonalActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UccpWebPlugin extends AbsPlugin implements Handler.Callback{
	public Gson gson;
	private Handler mHandler;
	public String token;
	/**
	 * Static, so one callback set through setCallBack is shared by every instance of this plugin.
	 */
	private static UccpWebInterface mUccpWebInterface;
	private Activity mActivity;
	@Override
	protected void pluginInitialize() {
		super.pluginInitialize();
		gson = new Gson();
        // The Handler is bound to this object as its callback, and handleMessage returns false for
        // every message.
        mHandler = new Handler(this);
		mActivity = activityInterface.getActivity();
	}
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/**
	 * 供其它插件设置回调接口
	 * 
	 * @param callBack
	 *            回调接口
	 */
	public static void setCallBack(UccpWebInterface callBack) {
		mUccpWebInterface = callBack;
	}
	@Override
	public boolean onOverrideUrlLoading(String url) {
		// Any URL starting with "alipay" is sent to the system and reported as handled, even if no
		// app can open it.
		if (url.startsWith("alipays:") || url.startsWith("alipay")) {
	        try {
	            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
	            activityInterface.getActivity().startActivity(intent);
	            return true;
	        } catch (Exception e) {
	        	return true;
	        }
	        
		}
		return super.onOverrideUrlLoading(url);
	}
	@Override
	public boolean execute(String action, String args,
			CallbackContext callbackContext) throws JSONException {
		Log.d("rawArgs","args received");
		Log.d("action",action);
		JSONObject msg = new JSONObject(args);
		// The token is committed before the activity starts, so PersonalActivity can read it from
		// preferences. The type extra is "1" here and "2" for legalLogin. Mode 0 is MODE_PRIVATE.
		if (TextUtils.equals("personLogin", action)) {
			token = msg.getString("token");
			Log.d("token","token received");
			SharedPreferences msp = mActivity.getSharedPreferences("cross_prefers", 0);
			SharedPreferences.Editor ed = msp.edit();
			ed.putString("token", token);
			ed.commit();
			Intent intent = new Intent(activityInterface.getActivity(),PersonalActivity.class);
			intent.putExtra("token", token);
			intent.putExtra("type", "1");
			activityInterface.getActivity().startActivity(intent);
			return true;
		}else if (TextUtils.equals("legalLogin", action)) {
			token = msg.getString("token");
			Log.d("token","token received");
			SharedPreferences msp = mActivity.getSharedPreferences("cross_prefers", 0);
			SharedPreferences.Editor ed = msp.edit();
			ed.putString("token", token);
			ed.commit();
			Intent intent = new Intent(activityInterface.getActivity(),PersonalActivity.class);
			intent.putExtra("token", token);
			intent.putExtra("type", "2");
			activityInterface.getActivity().startActivity(intent);
			return true;
		} else if (TextUtils.equals("personIndex", action)) {
			return true;
		}  else if (TextUtils.equals("personSafeScore", action)) {
			return true;
		} else if (TextUtils.equals("personMsg", action)) {
			return true;
		} else if (TextUtils.equals("personReal", action)) {
			return true;
		}
		//法人
		else if (TextUtils.equals("legalIndexl", action)) {
			return true;
		} else if (TextUtils.equals("legalSafeScore", action)) {
			return true;
		} else if (TextUtils.equals("legalMsg", action)) {
			return true;
		} else if (TextUtils.equals("legalReal", action)) {
			return true;
		}
		//跳转
		else if (TextUtils.equals("personRegist", action)) {
			return true;
		} else if (TextUtils.equals("legaRegister", action)) {
			return true;
		} else if (TextUtils.equals("personBaseVerifySm", action)) {
			return true;
		} else if (TextUtils.equals("personPhotoVerifySm", action)) {
			return true;
		} else if (TextUtils.equals("legalPhotoVerifySm", action)) {
			return true;
		}
		//后退
		else if (TextUtils.equals("onBack", action)) {
			// finish closes the host activity, the page's exit path.
			activityInterface.getActivity().finish();
			return true;
		} else if (TextUtils.equals("failMsg", action)) {
			msg.getString("msg");
			return true;
		}  
		//修改密码跳转
		else if (TextUtils.equals("pwdConfirm", action)) {
			return true;
		} 
		//得到文件路径
		else if (TextUtils.equals("filePath", action)) {
			// getString throws JSONException if "path" is missing. The value is only printed.
			String path = msg.getString("path");
			System.out.println("path :"+path);
			return true;
		} 
		
		  else if (TextUtils.equals("otherLogin", action)) {
				String type = msg.getString("type");
			    new Intent();
			    int loginIndex = -1;
			    // The hash codes of "0", "1" and "2" are 48, 49 and 50. The equals check in each
			    // case rules out other strings with the same hash. Any other type leaves
			    // loginIndex at -1 and prints nothing.
			    switch(type.hashCode()) {
				    case 48:
				        if(type.equals("0")) {
				            loginIndex = 0;
				        }
				        break;
				    case 49:
				        if(type.equals("1")) {
				            loginIndex = 1;
				        }
				        break;
				    case 50:
				        if(type.equals("2")) {
				            loginIndex = 2;
				        }
			    }
			
			    switch(loginIndex) {
				    case 0:
				        System.out.println("qq登录");
				        break;
				    case 1:
				        System.out.println("微信登录");
				        break;
				    case 2:
	                    System.out.println("支付宝登录");
				        break;
			    }
			    
			return true;
				    
		  }

		// Reached only for actions not listed above, which signals to the framework that this
		// plugin did not handle the call.
		return false;
	}
	
}
