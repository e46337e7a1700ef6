/*
 * Wraps the platform LocationManager and Geocoder, both taken from the application context. start
 * registers for fixes from the GPS and network providers, and stop unregisters. Fixes arrive on
 * the main looper and go to every registered IGPSListener. Listeners hear onGPSFailed when no
 * provider could be registered, or when all providers are later switched off. start and stop are
 * synchronized and share the started flag.
 */
package com.iflytek.croods.geo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.logger.UnicLog;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fixes from the device's GPS and network providers, every time interval while started, handed to
 * the registered IGPSListeners on the main looper; and the device's geocoder.
 */
public class LocationClient implements LocationListener {

    private static final String TAG = LocationClient.class.getSimpleName();
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager mLocationManager;
    private final Geocoder mGeocoder;
    /**
     * Copy-on-write, so listeners can add or remove themselves while being notified.
     */
    private final List<IGPSListener> mListeners = new CopyOnWriteArrayList<IGPSListener>();
    /**
     * Milliseconds, read only by start; a change applies at the next start after stop.
     */
    private long mInterval = 5000;
    /**
     * True once at least one provider accepted the request; stops a second start from registering
     * twice.
     */
    private boolean mStarted;

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        mGeocoder = new Geocoder(app, Locale.getDefault());
    }

    public Geocoder getGeoCoder() {
        return mGeocoder;
    }

    public void setTimeInterval(long interval) {
        mInterval = interval;
    }

    /** Asks every enabled provider for fixes; with none (or no permission) the listeners hear onGPSFailed. */
    @SuppressLint("MissingPermission")
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        // A provider that is disabled, absent or refused for lack of permission is logged and
        // skipped, and the loop goes on to the next one.
        for (String provider : PROVIDERS) {
            try {
                if (mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, mInterval, 0, this, Looper.getMainLooper());
                    mStarted = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                UnicLog.w(TAG, provider + ": " + e.getMessage());
            }
        }
        // Posted rather than called, so the failure reaches listeners on the main looper, like
        // fixes do, and only after start returns; listeners added before the post runs hear it
        // too.
        if (!mStarted) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notifyFailed();
                }
            });
        }
    }

    public synchronized void stop() {
        mLocationManager.removeUpdates(this);
        mStarted = false;
    }

    public void setGPSCallback(IGPSListener listener) {
        // Keeps one entry per listener, so adding the same listener twice still gives one call per
        // event.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeGPSCallback(IGPSListener listener) {
        mListeners.remove(listener);
    }

    public void release() {
        stop();
        mListeners.clear();
    }

    private void notifyFailed() {
        for (IGPSListener listener : mListeners) {
            listener.onGPSFailed();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        for (IGPSListener listener : mListeners) {
            listener.onGPSSuccess(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Reports failure only when neither provider is still enabled; losing GPS while network is
        // on stays silent.
        for (String p : PROVIDERS) {
            if (mLocationManager.isProviderEnabled(p)) {
                return;
            }
        }
        notifyFailed();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
