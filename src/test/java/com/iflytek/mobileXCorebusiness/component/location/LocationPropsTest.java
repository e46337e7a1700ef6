/*
 * Feeds LocationProps through Robolectric's location manager shadow. Providers are switched on or
 * off, and fixes are either simulated or planted as last-known locations. An IGPSListener records
 * each success as "provider latitude" and each failure as "failed". One test covers fine mode's
 * live updates, provider loss and stop; the other covers the default mode's choice between cached
 * GPS and network fixes.
 */
package com.iflytek.mobileXCorebusiness.component.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationPropsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private final List<String> heard = new ArrayList<>();
    /**
     * Successes are recorded as provider plus latitude, so "gps 31.5" identifies both the source
     * and the fix.
     */
    private final IGPSListener listener = new IGPSListener() {
        @Override public void onGPSSuccess(Location location) { heard.add(location.getProvider() + " " + location.getLatitude()); }
        @Override public void onGPSFailed() { heard.add("failed"); }
    };

    /**
     * Builds a fix with the given provider, latitude, time and accuracy in metres; a smaller
     * accuracy value means a better fix.
     */
    private static Location fix(String provider, double lat, long time, float accuracy) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setTime(time);
        l.setAccuracy(accuracy);
        return l;
    }

    @Test
    public void fineModeReportsUpdatesUntilStoppedAndAProviderLossFails() {
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationProps props = new LocationProps(app, listener);
        props.setLocateMode(LocationProps.FINE);
        assertTrue(props.start());
        lm.simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.5, System.currentTimeMillis(), 5));
        // Simulated locations reach the listener through the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[gps 31.5]", heard.toString());

        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Turning off the only enabled provider is reported to the listener as a failure.
        assertEquals("failed", heard.get(1));

        props.stop();
        props.setLocateMode(LocationProps.COARSE);
        // Only GPS is enabled in this test, so coarse mode is expected to find nothing to start
        // with and start returns false.
        assertFalse(props.start());
        props.release();
    }

    @Test
    public void bothModeKeepsTheBetterCachedFix() {
        long now = System.currentTimeMillis();
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // This GPS fix is five minutes old and accurate to 5 m; the network fix is current and
        // accurate to 50 m.
        Location oldGps = fix(LocationManager.GPS_PROVIDER, 1, now - 5 * 60000, 5);
        Location network = fix(LocationManager.NETWORK_PROVIDER, 2, now, 50);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, oldGps);
        lm.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        LocationProps props = new LocationProps(app, listener);
        assertTrue(props.start());
        // No mode is set, so the default applies; the stale GPS fix loses to the fresh network one
        // at latitude 2.
        assertEquals(2, props.getLocation().getLatitude(), 0);

        // within two minutes the more accurate fix wins
        Location gps = fix(LocationManager.GPS_PROVIDER, 3, now - 30000, 5);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        assertTrue(props.start());
        // The GPS fix is now only 30 s old, and it wins on accuracy, 5 m against 50 m.
        assertEquals(3, props.getLocation().getLatitude(), 0);
        props.release();
    }
}
