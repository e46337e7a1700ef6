/*
 * Looks up an address for one latitude and longitude pair on a worker thread. It replies once
 * through its callback with either a JSON address, GET_NO_ADDRESS, or code 30001 on an I/O
 * failure. PluginGeo reads isAlive to allow only one lookup at a time; the flag is true from
 * construction and turns false only after run ends, whatever the outcome.
 */
package com.iflytek.croods.cross.geo;

import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.iflytek.croods.geo.LocationClient;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.utils.JsonUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class SendAddrTask implements Runnable {
	
	private static final String TAG = SendAddrTask.class
			.getSimpleName();

	private LocationClient mLocationClient;

	private double mLat = 0;
	private double mLnt = 0;

	private CallbackContext mSendAddrCallback;
	/**
	 * Starts true, so a task queued on the pool but not yet running already counts as busy.
	 */
	private boolean mIsAlive = true;

	public SendAddrTask(CallbackContext callbackContext,
			LocationClient locationClent, double lat, double lnt) {
		this.mSendAddrCallback = callbackContext;
		this.mLocationClient = locationClent;
		this.mLat = lat;
		this.mLnt = lnt;
	}

	@Override
	public void run() {
		Geocoder geocoder = mLocationClient.getGeoCoder();
		try {
			// Asks the platform Geocoder for at most one result, so the merge loop below normally
			// sees a single address.
			List<Address> addrs = geocoder.getFromLocation(mLat, mLnt, 1);
			if (addrs == null || addrs.isEmpty()) {
				mSendAddrCallback
						.result(SysCode.GET_NO_ADDRESS);
			} else {
				UnicLog.i(TAG, "addrs=" + Arrays.toString(addrs.toArray()));
				AddressParams params = new AddressParams();
				
				// Each field takes the first non-empty value found across the results, so earlier
				// addresses win, and a field that no result fills stays unset in the JSON.
				for (Address address : addrs) {
					if (TextUtils.isEmpty(params.getNation())
							&& !TextUtils.isEmpty(address.getCountryName())) {
						params.setNation(address.getCountryName());
					}

					if (TextUtils.isEmpty(params.getProvince())
							&& !TextUtils.isEmpty(address.getAdminArea())) {
						params.setProvince(address.getAdminArea());
					}

					if (TextUtils.isEmpty(params.getCity())
							&& !TextUtils.isEmpty(address.getLocality())) {
						params.setCity(address.getLocality());
					}

					if (TextUtils.isEmpty(params.getDistrict())
							&& !TextUtils.isEmpty(address.getSubLocality())) {
						params.setDistrict(address.getSubLocality());
					}

					if (TextUtils.isEmpty(params.getStreet())
							&& !TextUtils.isEmpty(address.getThoroughfare())) {
						params.setStreet(address.getThoroughfare());
					}

					if (TextUtils.isEmpty(params.getStreetNum())
							&& !TextUtils.isEmpty(address.getSubThoroughfare())) {
						params.setStreetNum(address.getSubThoroughfare());
					}
				}

				mSendAddrCallback.success(JsonUtil.toJson(params));
			}
		} catch (IOException e) {
			UnicLog.i(TAG, "IO Error.");
			mSendAddrCallback
					.result(30001);
		} finally {
			// Runs on every path, so the callback is dropped after its one reply and a later
			// isAlive check lets a new request through.
			mSendAddrCallback = null;
			mIsAlive = false;
		}
	}

	public boolean isAlive() {
		return mIsAlive;
	}
}
