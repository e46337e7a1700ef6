/*
 * Reports a location request's outcome: the resulting Location, or failure without details.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.location.Location;

/**
 * 定位结果回调
 */
public interface IGPSListener {

    void onGPSSuccess(Location location);

    void onGPSFailed();
}
