/*
 * Requests location updates from Android's LocationManager for the GPS provider, the network
 * provider or both, and forwards each fix and provider failure to an IGPSListener. start() first
 * removes earlier registrations of this listener, then registers according to mLocateMode and
 * caches a last-known fix that getLocation() returns. In BOTH mode the two last-known fixes are
 * compared by age, accuracy and provider to keep the better one. Live fixes arriving in
 * onLocationChanged go only to the callback and never replace the cached fix. Interval, distance
 * and mode take effect at the next start().
 */
package com.iflytek.mobileXCorebusiness.component.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;

public class LocationProps implements LocationListener {

    private final static String TAG = LocationProps.class.getSimpleName();

    /**
     * Two minutes in milliseconds; fixes further apart than this are chosen by age alone in
     * getBetterLocation.
     */
    private static final int DELTA_TIME = 1000 * 60 * 2;

    private LocationManager mLocationMgr = null;
    private Location mLocation = null;
    private IGPSListener mGPSCallback = null;

    /**
     * Passed to requestLocationUpdates as the minimum time between updates in milliseconds and the
     * minimum distance in metres; the setters clamp negatives to 0.
     */
    private int mInterval = 1000;
    private float mMinDistance = 0;
    /**
     * Default mode registers both providers.
     */
    private int mLocateMode = BOTH;

    public static final int FINE = 1;
    public static final int COARSE = 2;
    public static final int BOTH = 3;

    public LocationProps(Context context, IGPSListener listener) {
        mGPSCallback = listener;
        mLocationMgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocateMode(int mode) {
        mLocateMode = mode;
    }

    public int getLocateMode() {
        return mLocateMode;
    }

    public void setTimeInterval(int interval) {
        if (interval < 0) {
            mInterval = 0;
        } else {
            mInterval = interval;
        }
    }

    public void setMinDistance(float distance) {
        if (distance < 0) {
            mMinDistance = 0;
        } else {
            mMinDistance = distance;
        }
    }

    public void onProviderDisabled(String provider) {
        LogUtil.d(TAG, "The provider " + provider + " is disabled");
        // Only disabling and OUT_OF_SERVICE report failure to the callback; enabling, temporary
        // unavailability and other statuses are just logged.
        mGPSCallback.onGPSFailed();
    }

    public void onProviderEnabled(String provider) {
        LogUtil.d(TAG, "The provider " + provider + " is enabled");
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        LogUtil.d(TAG, "The status of the provider " + provider
                + " has changed");
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE: {
                LogUtil.d(TAG, provider + " is OUT OF SERVICE");
                mGPSCallback.onGPSFailed();
                break;
            }
            case LocationProvider.TEMPORARILY_UNAVAILABLE: {
                LogUtil.d(TAG, provider + " is TEMPORARILY_UNAVAILABLE");
                break;
            }
            case LocationProvider.AVAILABLE: {
                LogUtil.d(TAG, provider + " is Available");
                break;
            }
            default: {
                LogUtil.d(TAG, provider + " is Unknown");
                break;
            }
        }
    }

    public void onLocationChanged(Location location) {
        LogUtil.d(TAG, "The location has been updated!");
        mGPSCallback.onGPSSuccess(location);
    }

    public void release() {
        // stop() runs before mLocationMgr is cleared because it needs the manager to remove this
        // listener's updates.
        stop();
        mLocationMgr = null;
        mGPSCallback = null;
        mLocation = null;
    }

    private boolean requestFineLocation() {
        return requestFineLocation(true);
    }

    /**
     * @param getLastLoc whether to store the last known GPS location
     */
    private boolean requestFineLocation(boolean getLastLoc) {
        // Registers only when the provider is enabled and returns whether it did; with getLastLoc
        // false the cached fix is left for the caller to set, as requestBetterLocation does.
        if (mLocationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LogUtil.i(TAG, "Get Fine Permission");

            mLocationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    mInterval, mMinDistance, this);
            if (getLastLoc) {
                mLocation = mLocationMgr
                        .getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            return true;
        } else {
            LogUtil.w(TAG, "No Fine GPS Provider Permission...");
            return false;
        }
    }

    private boolean requestCoarseLocation() {
        return requestCoarseLocation(true);
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * @param getLastLoc whether to store the last known network location
     */
    private boolean requestCoarseLocation(boolean getLastLoc) {
        if (mLocationMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            LogUtil.i(TAG, "Get Coarse Permission");

            mLocationMgr.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                    mInterval, mMinDistance, this);
            if (getLastLoc) {
                mLocation = mLocationMgr
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return true;
        } else {
            LogUtil.w(TAG, "No Coarse GPS Provider Permission...");
            return false;
        }
    }

    private boolean requestBetterLocation() {
        Location gpsLoc = null;
        Location networkLoc = null;

        // Each provider is registered independently, so updates can still arrive even when this
        // returns false because neither provider has a last-known fix. One fix is kept as is; with
        // two, getBetterLocation decides with the GPS fix as the candidate.
        if (requestFineLocation(false)) {
            gpsLoc = mLocationMgr.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        if (requestCoarseLocation(false)) {
            networkLoc = mLocationMgr
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        if (gpsLoc == null && networkLoc == null) {
            return false;
        }

        if (gpsLoc == null || networkLoc == null) {
            if (gpsLoc != null) {
                mLocation = gpsLoc;
            } else if (networkLoc != null) {
                mLocation = networkLoc;
            }
        } else {
            mLocation = getBetterLocation(gpsLoc, networkLoc);
        }

        return true;
    }

    public boolean start() {
        // An unknown mode returns false after stop(), leaving no updates registered.
        stop();

        switch (mLocateMode) {
            case FINE:
                return requestFineLocation();
            case COARSE:
                return requestCoarseLocation();
            case BOTH:
                return requestBetterLocation();
            default:
                return false;
        }
    }

    public void stop() {
        LogUtil.i(TAG, "Stop Get Location!");

        if (mLocationMgr != null) {
            mLocationMgr.removeUpdates(this);
        }
    }

    private Location getBetterLocation(Location location, Location currentBestLocation) {

        if (currentBestLocation == null) {
            return location;
        }

        // Age decides first: GPS at t=0 and network at t=-180000 gives timeDelta 180000, above
        // DELTA_TIME, so GPS wins; at exactly 120000 neither bound holds and accuracy is compared.
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > DELTA_TIME;
        boolean isSignificantlyOlder = timeDelta < -DELTA_TIME;
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return location;
        } else if (isSignificantlyOlder) {
            return currentBestLocation;
        }

        // Accuracy is a radius, so smaller is better; the int cast truncates, so a 0.7 difference
        // counts as equal. Candidate 15 against 40 gives -25 and wins at once; 30 against 20 gives
        // 10, which wins only if newer and from the same provider, since 10 is within 200.
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
                .getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        if (isMoreAccurate) {
            return location;
        } else if (isNewer && !isLessAccurate) {
            return location;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return location;
        }

        return currentBestLocation;
    }

    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        } else {
            return provider1.equals(provider2);
        }
    }

}
