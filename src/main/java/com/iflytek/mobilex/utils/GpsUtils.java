/*
 * Reads the system LocationManager to report whether the GPS provider alone, or either the GPS or
 * the network provider, is enabled. Both checks return false when the device offers no location
 * service.
 */
package com.iflytek.mobilex.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {

    public static boolean isGPSOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Whether any location source (GPS or network) is switched on. */
    public static boolean isOpenLocService(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
