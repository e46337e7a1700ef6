/*
 * Drives the GeoPlugin, SharePlugin, DownloadPlugin and UploadPlugin through H5Page. H5Page calls
 * a plugin action with a callback id and JSON arguments and lets the test read the messages sent
 * back to that id with answer, await, awaitEnd or last. Location fixes and geocoder results are
 * fed in through Robolectric's LocationManager and Geocoder shadows. Downloads and uploads go over
 * HTTP to the local CreditServer, and the upload test then reads back what the server stored.
 * Replies are checked by their code field, 10000 where the call succeeded, or by their whole JSON
 * text.
 */
package com.iflytek.croods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.iflytek.croods.geo.LocationClient;
import com.iflytek.mobilex.H5Page;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.CreditServer;

/** The croods plugins of the H5 container, each called through the JS bridge as a page does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Page.RecordingWebView.class)
public class CroodsPluginsTest {

    /**
     * Takes the location service from the Robolectric application, so that the shadow settings
     * below (enabled provider, simulated fix) are the ones the plugin sees.
     */
    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    @Test
    public void geoSendsFixesUntilClosedAndTellsTheAddress() throws Exception {
        // The permission is granted and the GPS provider enabled before open; without the grant,
        // open asks for the permission instead, as the second test shows.
        H5Page.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        H5Page page = new H5Page();

        // open keeps the loc callback live: fixes keep arriving on it until close, so one call id
        // gets several messages.
        page.call("GeoPlugin", "open", "loc", "{\"interval\":500,\"timeout\":5000}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.82);
        fix.setLongitude(117.23);
        fix.setAccuracy(8);
        // One simulated fix yields the first message on loc, with lat, lng and acc taken straight
        // from the Location.
        shadowOf(locationManager()).simulateLocation(fix);
        JSONObject first = page.answer("loc").getJSONObject("data");
        assertEquals(31.82, first.getDouble("lat"), 1e-9);
        assertEquals(8, first.getDouble("acc"), 1e-9);
        // await asks for the second message on the same id, which shows the callback stays open
        // after the first fix.
        assertEquals(117.23, page.await("loc", 2).getJSONObject("data").getDouble("lng"), 1e-9);
        // close answers its own callback with 10000 and sends loc a last message with code -2,
        // ending that stream.
        page.call("GeoPlugin", "close", "close", "{}");
        assertEquals(10000, page.answer("close").getInt("code"));
        assertEquals(-2, page.last("loc").getInt("code"));
        // With nothing left open, a second close answers 70019.
        page.call("GeoPlugin", "close", "again", "{}");
        assertEquals(70019, page.answer("again").getInt("code"));

        Address address = new Address(Locale.CHINA);
        address.setCountryName("中国");
        address.setAdminArea("安徽省");
        address.setLocality("合肥市");
        address.setSubLocality("蜀山区");
        address.setThoroughfare("长江西路");
        address.setSubThoroughfare("100号");
        // The geocoder sits inside the plugin's LocationClient, read by reflection from
        // mLocationClient so that its shadow can be given the one address to return.
        LocationClient client = ReflectionHelpers.getField(page.plugin("GeoPlugin"), "mLocationClient");
        shadowOf(client.getGeoCoder()).setFromLocation(Collections.singletonList(address));
        // getLocation reverse-geocodes the given lat and lng and maps the Address fields to
        // nation, province, city, district, street and streetNum, in that key order in the JSON
        // text.
        page.call("GeoPlugin", "getLocation", "addr", "{\"lat\":31.82,\"lng\":117.23}");
        assertEquals("{\"nation\":\"中国\",\"province\":\"安徽省\",\"city\":\"合肥市\",\"district\":\"蜀山区\","
                + "\"street\":\"长江西路\",\"streetNum\":\"100号\"}", page.answer("addr").getJSONObject("data").toString());
        // A missing lng is refused with code 20004 and a message naming the field.
        page.call("GeoPlugin", "getLocation", "noLng", "{\"lat\":31.82}");
        assertEquals("{\"code\":20004,\"data\":\"missing lng\"}", page.answer("noLng").toString());
    }

    @Test
    public void geoWithoutAFixTimesOutAndWithoutPermissionRefuses() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        H5Page page = new H5Page();
        // Without the permission, open asks for it; refusing the request answers 60002.
        page.call("GeoPlugin", "open", "denied", "{}");
        page.answerPermissionRequest(false);
        assertEquals(60002, page.answer("denied").getInt("code"));

        H5Page.grant(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission but no simulated fix, the timeout of 300 runs out and the callback
        // gets 50009.
        page.call("GeoPlugin", "open", "loc", "{\"timeout\":300}");
        assertEquals(50009, page.answer("loc").getInt("code"));
        page.call("GeoPlugin", "close", "close", "{}");
        assertEquals(70019, page.answer("close").getInt("code"));   // the timeout ended the task
    }

    @Test
    public void shareSendsToKnownPlatformsAndSignsIn() throws Exception {
        H5Page page = new H5Page();
        // Platform 4 with a title, a text and the text type shares successfully.
        page.call("SharePlugin", "shareContent", "share",
                "{\"platform\":4,\"shareParams\":{\"shareTitle\":\"信用合肥\",\"shareText\":\"企业信用查询\",\"shareType\":\"text\"}}");
        assertEquals(10000, page.answer("share").getInt("code"));
        // Platform 1 with empty shareParams fails with 70022 and a message naming the platform.
        page.call("SharePlugin", "shareContent", "empty", "{\"platform\":1,\"shareParams\":{}}");
        assertEquals("{\"code\":70022,\"data\":\"share to QQ platform fail\"}", page.answer("empty").toString());
        // With imagePath pointing at an existing one-byte file, the same platform that failed on
        // empty params succeeds.
        File image = new File(page.activity.getFilesDir(), "s.png");
        Files.write(image.toPath(), new byte[]{1});
        page.call("SharePlugin", "shareContent", "image", "{\"platform\":1,\"shareParams\":{\"imagePath\":\"" + image + "\"}}");
        assertEquals(10000, page.answer("image").getInt("code"));   // a local picture is attached
        // An unknown platform number, 9, answers 50005.
        page.call("SharePlugin", "shareContent", "unknown", "{\"platform\":9,\"shareParams\":{\"shareText\":\"x\"}}");
        assertEquals(50005, page.answer("unknown").getInt("code"));

        // thirdpartyLogin for platform 2 answers a user object that echoes the platform as
        // platformType, with the nickname and gender checked below.
        page.call("SharePlugin", "thirdpartyLogin", "login", "{\"platform\":2}");
        JSONObject user = page.answer("login").getJSONObject("data");
        assertEquals(2, user.getInt("platformType"));
        assertEquals("SinaWeibo用户", user.getString("nickname"));
        assertEquals(2, user.getInt("gender"));
        // A missing platform answers 20004, the same code as a missing lng, url or method
        // elsewhere in these tests.
        page.call("SharePlugin", "thirdpartyLogin", "noPlatform", "{}");
        assertEquals(20004, page.answer("noPlatform").getInt("code"));
        // Platform 5 is refused for login with 50008.
        page.call("SharePlugin", "thirdpartyLogin", "badPlatform", "{\"platform\":5}");
        assertEquals(50008, page.answer("badPlatform").getInt("code"));
    }

    @Test
    public void downloadSavesTheFileAndTheListenerHearsTheRunningTask() throws Exception {
        CreditServer.ensureStarted();
        H5Page page = new H5Page();
        page.call("DownloadPlugin", "download", "dl",
                "{\"url\":\"http://127.0.0.1:" + CreditServer.PORT + "/mserver/download/update.apk\"}");
        // awaitEnd waits for the message carrying path; that one reports process 100 and size 64,
        // and the file on disk is 64 × 1024 bytes.
        JSONObject done = page.awaitEnd("dl", "path").getJSONObject("data");
        assertEquals(100, done.getInt("process"));
        assertEquals(64.0, done.getDouble("size"), 1e-9);
        assertEquals(64 * 1024, new File(done.getString("path")).length());

        try (ServerSocket silent = new ServerSocket(0)) {   // answers nothing: the download keeps running
            // start answers 10000 at once even though the socket never replies, which leaves a
            // task running for the steps below.
            page.call("DownloadPlugin", "start", "start", "{\"url\":\"http://127.0.0.1:" + silent.getLocalPort() + "/big.zip\"}");
            assertEquals(10000, page.answer("start").getInt("code"));
            // While that task runs, a second download is refused with 70028.
            page.call("DownloadPlugin", "download", "second", "{\"url\":\"http://127.0.0.1:" + silent.getLocalPort() + "/b\"}");
            assertEquals(70028, page.answer("second").getInt("code"));
            // listener gets no answer yet; it is answered with -2 only when cancel ends the
            // running task.
            page.call("DownloadPlugin", "listener", "listen", "{}");
            page.call("DownloadPlugin", "cancel", "cancel", "{}");
            assertEquals(10000, page.answer("cancel").getInt("code"));
            assertEquals(-2, page.answer("listen").getInt("code"));
        }
        // With nothing running, listener answers 70031 and cancel answers 70030.
        page.call("DownloadPlugin", "listener", "idle", "{}");
        assertEquals(70031, page.answer("idle").getInt("code"));
        page.call("DownloadPlugin", "cancel", "idle2", "{}");
        assertEquals(70030, page.answer("idle2").getInt("code"));
        // A download without a url answers 20004.
        page.call("DownloadPlugin", "download", "noUrl", "{}");
        assertEquals(20004, page.answer("noUrl").getInt("code"));
    }

    @Test
    public void uploadStoresFilesAndFormOnTheServer() throws Exception {
        CreditServer server = CreditServer.ensureStarted();
        // Both the file's name and its content are non-ASCII, so the checks below show that each
        // comes through the upload and the server's Base64 storage intact.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "证明材料.txt");
        Files.write(file.toPath(), "营业执照副本".getBytes(StandardCharsets.UTF_8));
        H5Page page = new H5Page();

        page.call("UploadPlugin", "upload", "up", "{\"method\":\"FILE0001\",\"files\":{\"file\":[\"crossfile://" + file
                + "\"]},\"formData\":{\"title\":\"证明\"}}");
        JSONObject result = page.answer("up").getJSONObject("data").getJSONObject("result");
        assertTrue(result.getBoolean("flag"));
        JSONObject row = result.getJSONArray("rows").getJSONObject(0);
        assertEquals("证明材料.txt", row.getString("name"));
        // The row id looks up what the server stored: the method, the form fields and the file
        // content as Base64.
        JsonObject stored = server.store.byId("uploads", "id", row.getString("id"));
        assertEquals("FILE0001", stored.get("method").getAsString());
        assertEquals("证明", stored.getAsJsonObject("form").get("title").getAsString());
        assertEquals("营业执照副本", new String(Base64.getDecoder().decode(stored.get("fileBase64").getAsString()), StandardCharsets.UTF_8));

        // A fileSizeLimit of 0 is rejected as invalid with 20003; this call passes the plain path
        // without a prefix.
        page.call("UploadPlugin", "upload", "big", "{\"method\":\"FILE0001\",\"fileSizeLimit\":0,\"files\":{\"file\":[\"" + file + "\"]}}");
        assertEquals("{\"code\":20003,\"data\":\"invalid fileSizeLimit\"}", page.answer("big").toString());
        // At 2048 bytes the file exceeds a fileSizeLimit of 1, which answers 70034.
        Files.write(file.toPath(), new byte[2048]);
        page.call("UploadPlugin", "upload", "over", "{\"method\":\"FILE0001\",\"fileSizeLimit\":1,\"files\":{\"file\":[\"" + file + "\"]}}");
        assertEquals(70034, page.answer("over").getInt("code"));
        // Appending .bak names a file that does not exist, which answers 50003.
        page.call("UploadPlugin", "upload", "gone", "{\"method\":\"FILE0001\",\"files\":{\"file\":[\"" + file + ".bak\"]}}");
        assertEquals(50003, page.answer("gone").getInt("code"));
        // Without a method the upload answers 20004 and names the field.
        page.call("UploadPlugin", "upload", "noMethod", "{\"files\":{}}");
        assertEquals("{\"code\":20004,\"data\":\"missing method\"}", page.answer("noMethod").toString());
    }
}
