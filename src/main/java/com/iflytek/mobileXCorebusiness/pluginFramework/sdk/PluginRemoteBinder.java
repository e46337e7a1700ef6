/*
 * Exposes this plugin to another process through a binder. Callers can read the bundled plugin.ini
 * asset as raw bytes, pass in the result of a version check, and ask for the intent that opens the
 * plugin. The last two are forwarded to the communication object held by the shared plugin
 * singleton, which is fetched once in the constructor.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.iflytek.mobilex_coreframework.IRemotePlugin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PluginRemoteBinder extends IRemotePlugin.Stub{
	private static final String TAG = PluginRemoteBinder.class.getSimpleName();
	private Context mContext;
	private ViaFlyPlugin mPlugin;
	
	private static final String ASSET_PLUGIN_FILE = "plugin.ini";
	
	public PluginRemoteBinder(Context context){
		mContext = context;
		mPlugin = ViaFlyPlugin.getInstance();
	}
	
	@Override
	public byte[] getPluginInfo() throws RemoteException {
		return parseAssetsIniFile();
	}
	
	/**
	 * Copies the asset in 4 KB chunks into an in-memory buffer and returns its bytes. If opening
	 * or reading fails, the exception is only printed and null is returned, so remote callers must
	 * accept a null reply. Both streams are closed in finally whether or not the copy succeeded.
	 */
	private byte[] parseAssetsIniFile(){
		InputStream input = null;
		ByteArrayOutputStream output = null;
		byte[] result = null;
		
		try{
			input = mContext.getAssets().open(ASSET_PLUGIN_FILE);
			
			if(null != input){
				output = new ByteArrayOutputStream(4096);
				byte[] buffer = new byte[4096]; // 4K
				
				int size = 0;
			    while( (size = input.read(buffer) ) != -1){
			    	output.write(buffer, 0, size);
			    }
			    
			    result = output.toByteArray();			
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(null != input){
					input.close();
					input = null;
				}
				
				if(null != output){
					output.close();
					output = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	@Override
	public void onVersionCheck(boolean checkResult) throws RemoteException {
		// With no communication object set, the version-check result is dropped.
		if(mPlugin.getCommunication() != null){
		    mPlugin.getCommunication().onPluginVersionCheck(checkResult);
		}
	}
	
	@Override
	public Intent getEnterPluginIntent() throws RemoteException {
		if(mPlugin.getCommunication() != null){
		    return mPlugin.getCommunication().getEnterPluginIntent();
		}
		
		// Null here means no communication object is registered, so the remote side must handle a
		// null intent.
		return null;
	}
}
