/*
 * Calls three helpers directly under Robolectric: image encoding from a file path, reading an
 * asset as text, and the connectivity receiver's static online flag. The image test writes a PNG
 * with desktop ImageIO and decodes the result the same way, so sizes are measured outside
 * Android's bitmap code.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ImageUtil, ConfigUtil and ConnectionChangeReceiver, which no screen calls. */
@RunWith(RobolectricTestRunner.class)
public class HelperUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bitmapToStringShrinksToAbout480x800AndEncodesJpeg() throws Exception {
        // 960×1600 is exactly twice 480×800, so the expected output halves each side.
        File png = tmp.newFile("big.png");
        ImageIO.write(new BufferedImage(960, 1600, BufferedImage.TYPE_INT_RGB), "png", png);
        String s = ImageUtil.bitmapToString(png.getPath());
        assertFalse(s.contains("\n"));
        byte[] jpeg = android.util.Base64.decode(s, android.util.Base64.DEFAULT);
        // FF D8 are the first two bytes of every JPEG, so the output is JPEG even though the input
        // was PNG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        BufferedImage small = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(480, small.getWidth());
        assertEquals(800, small.getHeight());
    }

    @Test
    public void readAssetsCfgReadsAnAssetOrGivesEmpty() {
        Context c = RuntimeEnvironment.getApplication();
        // An existing asset comes back as its content (cip.zip begins with PK, as zip archives
        // do); a missing asset gives an empty string rather than an exception.
        assertTrue(ConfigUtil.readAssetsCfg(c, "cip.zip").startsWith("PK"));
        assertEquals("", ConfigUtil.readAssetsCfg(c, "no-such.cfg"));
    }

    @Test
    public void receiverTracksWifiThenMobile() {
        Context c = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        set(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        set(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        // A new receiver is built for each broadcast, but getIsNeting is static, so the flag
        // carries over; Wi-Fi down with mobile connected counts as online.
        new ConnectionChangeReceiver().onReceive(c, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ConnectionChangeReceiver.getIsNeting());
        set(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        new ConnectionChangeReceiver().onReceive(c, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(ConnectionChangeReceiver.getIsNeting());

        // Either network type may be absent: with no Wi-Fi info, connected mobile still counts as
        // online, and with no mobile info and Wi-Fi down the flag is false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);   // a phone without Wi-Fi
        set(cm, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        new ConnectionChangeReceiver().onReceive(c, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ConnectionChangeReceiver.getIsNeting());
        set(cm, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);   // a tablet without mobile data
        new ConnectionChangeReceiver().onReceive(c, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertFalse(ConnectionChangeReceiver.getIsNeting());
    }

    /**
     * Builds a NetworkInfo whose detailed state matches the coarse state, so the receiver gets the
     * same answer whichever of the two it reads.
     */
    private static void set(ConnectivityManager cm, int type, NetworkInfo.State state) {
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state));
    }
}
