package com.iflytek.croods.geo;

import android.location.Location;

/** Told of each fix of a LocationClient, or that no location source is left. */
public interface IGPSListener {

    void onGPSSuccess(Location location);

    void onGPSFailed();
}
