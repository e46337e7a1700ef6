package com.iflytek.croods.cross.geo;

import android.location.Location;

/** A fix as the plugin reports it. */
public class IFlyLocation extends Location {

    public IFlyLocation(String provider) {
        super(provider);
    }
}
