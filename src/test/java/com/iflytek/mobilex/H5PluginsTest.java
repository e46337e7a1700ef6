/*
 * Robolectric tests that open the app's container activity through H5Page and call its audio,
 * file, storage, image and route plugins and its web view client. They read the {"code","data"}
 * answers the page's callback functions received. Each test builds its own page, whose start
 * declines the storage prompt unless storage is already granted. It then grants permissions
 * through the shadow application or answers the prompt, and hands results of started activities
 * back with receiveResult. Code 10000 marks success and progress, and the other codes are pinned
 * as the plugins return them. Gallery serves the image cursor the picker reads, and the route and
 * cache tests need CreditServer running first.
 */
package com.iflytek.mobilex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.iflytek.mobilex.aacRecorder.AACAudioManager;
import com.iflytek.mobilex.hybrid.constants.CrossConstants;
import com.iflytek.mobilex.uniform.ServerAPI;
import com.lzy.imagepicker.ui.ImageBrowseActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.net.ServerSocket;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.CreditServer;
import standin.MineMethods;

import static org.robolectric.Shadows.shadowOf;

/** The framework's H5 plugins, each called through the container's JS bridge as a page does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = H5Page.RecordingWebView.class)
public class H5PluginsTest {

    @Test
    public void audioRecordsAFileAndPlaysItBack() throws Exception {
        H5Page page = new H5Page();
        // Granting RECORD_AUDIO before startRecord means no prompt opens, unlike the declined case
        // in the next test.
        H5Page.grant(Manifest.permission.RECORD_AUDIO);

        page.call("AudioPlugin", "startRecord", "rec", "{}");
        // startRecord answers 10000 at once, before the file holds a frame, which the loop below
        // waits for.
        assertEquals(10000, page.answer("rec").getInt("code"));
        page.call("AudioPlugin", "recordListener", "recListen", "{}");
        assertTrue(page.await("recListen", 1).getJSONObject("data").has("volume"));
        // The file path is a private field of the AACAudioManager singleton, read by reflection
        // since no answer reports it before stopRecord.
        File file = new File((String) ReflectionHelpers.getField(AACAudioManager.getInstance(null), "mCurrentFilePath"));
        // Polls for up to 15 seconds until the file is longer than 7 bytes, the size of one ADTS
        // header without CRC.
        for (long end = System.currentTimeMillis() + 15000; file.length() <= 7; Thread.sleep(10)) {
            assertTrue("no frame recorded", System.currentTimeMillis() < end);
        }
        page.call("AudioPlugin", "stopRecord", "stop", "{}");
        String path = page.answer("stop").getJSONObject("data").getString("filePath");
        // Stopping ends the listener: its last answer changes from volume readings to code -2.
        assertEquals(-2, page.last("recListen").getInt("code"));
        assertEquals(file.getPath(), path);
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());   // ADTS frames
            assertEquals(0xF1, in.read());
        }
        // A second stop with nothing recording is refused with 70008.
        page.call("AudioPlugin", "stopRecord", "stop2", "{}");
        assertEquals(70008, page.answer("stop2").getInt("code"));

        // ShadowMediaPlayer prepares only data sources it has media info for; MediaInfo(3000, 0)
        // gives a 3000 ms duration with no preparation delay, which startPlay reports back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        page.call("AudioPlugin", "startPlay", "play", "{\"filePath\":\"" + path + "\"}");
        assertEquals(3000, page.answer("play").getJSONObject("data").getInt("duration"));
        // While playback runs, a new recording is refused with 70032 and a second startPlay with
        // 70011.
        page.call("AudioPlugin", "startRecord", "rec2", "{}");
        assertEquals(70032, page.answer("rec2").getInt("code"));
        page.call("AudioPlugin", "startPlay", "play2", "{\"filePath\":\"" + path + "\"}");
        assertEquals(70011, page.answer("play2").getInt("code"));
        page.call("AudioPlugin", "stopPlay", "stopPlay", "{}");
        assertEquals(10000, page.answer("stopPlay").getInt("code"));
        // After stopPlay, a play listener finds nothing playing and answers 70013.
        page.call("AudioPlugin", "playListener", "playListen", "{}");
        assertEquals(70013, page.answer("playListen").getInt("code"));

        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The error is scheduled 500 ms into playback, so idling the main looper for 600 ms moves
        // the shadow player past it.
        broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), broken);
        page.call("AudioPlugin", "startPlay", "play3", "{\"filePath\":\"" + path + "\"}");
        page.answer("play3");
        page.call("AudioPlugin", "playListener", "listen3", "{}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(99999, page.last("listen3").getInt("code"));   // the listener hears the error
    }

    @Test
    public void audioAnswersDeniedPermissionAndMissingFile() throws Exception {
        H5Page page = new H5Page();
        // Without RECORD_AUDIO the plugin opens a permission prompt; declining it answers the
        // pending call with 60001.
        page.call("AudioPlugin", "startRecord", "rec", "{}");
        page.answerPermissionRequest(false);
        assertEquals(60001, page.answer("rec").getInt("code"));

        // A missing filePath gives 20004 with the exact message, compared as the whole JSON
        // string; a path to no file gives 30001.
        page.call("AudioPlugin", "startPlay", "play", "{}");
        assertEquals("{\"code\":20004,\"data\":\"missing filePath\"}", page.answer("play").toString());
        page.call("AudioPlugin", "startPlay", "play2", "{\"filePath\":\"/nowhere.aac\"}");
        assertEquals(30001, page.answer("play2").getInt("code"));
    }

    private static File write(File file, String text) throws Exception {
        // Creates missing parent folders and overwrites the file with the UTF-8 text, returning
        // the same File.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void fileChoosesByPatternAndOpens() throws Exception {
        // Two files at the top level and one in a subfolder, so both the pattern and the recursive
        // flag change the count.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        write(new File(root, "a.txt"), "a");
        write(new File(root, "b.jpg"), "b");
        write(new File(root, "sub/c.txt"), "c");
        H5Page page = new H5Page();

        page.call("FilePlugin", "choose", "flat", "{\"rootDir\":\"" + root + "\",\"regular\":\"\\\\.txt$\"}");
        JSONArray flat = page.answer("flat").getJSONArray("data");
        assertEquals(1, flat.length());
        assertEquals("a.txt", flat.getJSONObject(0).getString("fileName"));
        assertEquals("text/plain", flat.getJSONObject(0).getString("mimeType"));
        // The pattern txt with recursive set matches a.txt and sub/c.txt, giving 2, while b.jpg
        // still fails it.
        page.call("FilePlugin", "choose", "deep", "{\"rootDir\":\"" + root + "\",\"regular\":\"txt\",\"recursive\":true}");
        assertEquals(2, page.answer("deep").getJSONArray("data").length());
        page.call("FilePlugin", "choose", "none", "{\"rootDir\":\"" + root + "/nope\"}");
        assertEquals(30006, page.answer("none").getInt("code"));

        page.call("FilePlugin", "open", "open", "{\"filePath\":\"" + root + "/a.txt\"}");
        assertEquals(10000, page.answer("open").getInt("code"));
        // open starts a VIEW intent typed by the file's MIME type; a file that does not exist
        // gives 50003 instead.
        Intent view = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        page.call("FilePlugin", "open", "gone", "{\"filePath\":\"" + root + "/x.txt\"}");
        assertEquals(50003, page.answer("gone").getInt("code"));
    }

    @Test
    public void fileUnzipsPlainAndPasswordZips() throws Exception {
        // plain.zip is unencrypted; the same ZipParameters are then switched to standard zip
        // encryption with password 123456 for secret.zip, and bad.zip is text under a .zip name.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zips");
        File text = write(new File(dir, "in/readme.txt"), "说明");
        ZipParameters params = new ZipParameters();
        new ZipFile(new File(dir, "plain.zip")).addFile(text, params);
        params.setEncryptFiles(true);
        params.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        params.setPassword("123456");
        new ZipFile(new File(dir, "secret.zip")).addFile(text, params);
        write(new File(dir, "bad.zip"), "not a zip");
        H5Page page = new H5Page();
        H5Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.call("FilePlugin", "unzip", "plain", "{\"filePath\":\"" + dir + "/plain.zip\"}");
        // Unzip reports progress under 10000, and awaitEnd skips answers until one holds destPath,
        // which comes with process 100 and the archive path minus .zip.
        JSONObject done = page.awaitEnd("plain", "destPath").getJSONObject("data");
        assertEquals(100, done.getInt("process"));
        assertEquals(dir + "/plain", done.getString("destPath"));
        // The Chinese text reads back unchanged as UTF-8 from the extracted entry.
        assertEquals("说明", new String(Files.readAllBytes(new File(dir, "plain/readme.txt").toPath()), StandardCharsets.UTF_8));

        page.call("FilePlugin", "unzip", "bad", "{\"filePath\":\"" + dir + "/bad.zip\"}");
        assertEquals(70046, page.answer("bad").getInt("code"));
        // wrong opens the password dialog and waits; while that dialog is open, the call twice is
        // refused at once with 70045.
        page.call("FilePlugin", "unzip", "wrong", "{\"filePath\":\"" + dir + "/secret.zip\"}");
        page.call("FilePlugin", "unzip", "twice", "{\"filePath\":\"" + dir + "/secret.zip\"}");
        assertEquals(70045, page.answer("twice").getInt("code"));
        // A wrong password answers the waiting call with 70047, the negative button answers 10007,
        // and the right password extracts into secret beside the archive.
        enterPassword("654321", DialogInterface.BUTTON_POSITIVE);
        assertEquals(70047, page.answer("wrong").getInt("code"));
        page.call("FilePlugin", "unzip", "cancel", "{\"filePath\":\"" + dir + "/secret.zip\"}");
        enterPassword("", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(10007, page.answer("cancel").getInt("code"));
        page.call("FilePlugin", "unzip", "right", "{\"filePath\":\"" + dir + "/secret.zip\"}");
        enterPassword("123456", DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, page.awaitEnd("right", "destPath").getJSONObject("data").getInt("process"));
        assertTrue(new File(dir, "secret/readme.txt").isFile());
    }

    private static void enterPassword(String password, int button) {
        // Takes the newest dialog and casts its custom view to EditText, so the dialog's view must
        // be that field; idling afterwards lets the button's handler post the answer.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(button).performClick();
        H5Page.idle();
    }

    @Test
    public void storageRemovesAndListsWhatThePageStored() throws Exception {
        H5Page page = new H5Page();
        // Starts from an empty store so nothing stored earlier shows up in getAll.
        page.call("StoragePlugin", "removeAll", "clear", "{}");
        page.call("StoragePlugin", "add", "add", "{\"city\":\"合肥\",\"year\":\"2024\"}");
        // key takes a comma-separated list, and the answer keeps the requested order, year before
        // city, which the string comparison depends on.
        page.call("StoragePlugin", "get", "get", "{\"key\":\"year,city\"}");
        assertEquals("{\"year\":\"2024\",\"city\":\"合肥\"}", page.answer("get").getJSONObject("data").toString());
        page.call("StoragePlugin", "remove", "remove", "{\"key\":\"year\"}");
        assertEquals(10000, page.answer("remove").getInt("code"));
        page.call("StoragePlugin", "getAll", "all", "{}");
        assertEquals("{\"city\":\"合肥\"}", page.answer("all").getJSONObject("data").toString());
        page.call("StoragePlugin", "remove", "noKey", "{}");
        assertEquals(20004, page.answer("noKey").getInt("code"));
        page.call("StoragePlugin", "removeAll", "clear2", "{}");
        page.call("StoragePlugin", "getAll", "none", "{}");
        // After removeAll, getAll answers an empty object rather than an error.
        assertEquals(0, page.answer("none").getJSONObject("data").length());
    }

    /** The device's picture gallery (MediaStore) as the picker reads it. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so shared across tests; the image test clears it before adding its two pictures.
         */
        static final ArrayList<String> PATHS = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : PATHS) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes an all-black RGB JPEG of the given size with ImageIO, so the width and height the
     * plugin reports can be checked.
     */
    private static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void imageChoosesFromTheGalleryWithinTheCount() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        Gallery.PATHS.clear();
        Gallery.PATHS.add(jpeg(new File(dir, "p1.jpg"), 40, 30).getPath());
        Gallery.PATHS.add(jpeg(new File(dir, "p2.jpg"), 20, 20).getPath());
        Robolectric.setupContentProvider(Gallery.class, "media");
        H5Page page = new H5Page();

        page.call("ImagePlugin", "choose", "zero", "{\"count\":0}");
        assertEquals("{\"code\":20003,\"data\":\"invalid count\"}", page.answer("zero").toString());
        page.call("ImagePlugin", "choose", "many", "{\"count\":11}");
        assertEquals(70051, page.answer("many").getInt("code"));

        // With storage granted, choose starts the picker directly, with no permission prompt
        // first.
        H5Page.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.call("ImagePlugin", "choose", "pick", "{\"count\":1}");
        ShadowActivity.IntentForResult started = page.startedForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built as its own activity from the started intent, since Robolectric
        // records started activities instead of launching them.
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        // The content root's first child is the done button and the second the grid, following the
        // picker's layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        GridView images = (GridView) root.getChildAt(1);
        assertEquals(2, images.getCount());
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);   // over the count of 1: not taken
        Button ok = (Button) root.getChildAt(0);
        // The button shows selected out of allowed: one of one.
        assertEquals("完成(1/1)", ok.getText().toString());
        ok.performClick();
        // Passes the picker's result code and intent back to the container as the system would
        // once the picker finishes.
        shadowOf(page.activity).receiveResult(started.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        JSONArray picked = page.answer("pick").getJSONArray("data");
        assertEquals(1, picked.length());
        assertEquals("crossfile://" + Gallery.PATHS.get(0), picked.getJSONObject(0).getString("filePath"));
        assertEquals(40, picked.getJSONObject(0).getInt("imageWidth"));

        page.call("ImagePlugin", "preview", "show", "{\"paths\":[\"crossfile://" + Gallery.PATHS.get(0) + "\",\""
                + Gallery.PATHS.get(1) + "\"],\"index\":1}");
        assertEquals(10000, page.answer("show").getInt("code"));
        Intent browse = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(Gallery.PATHS, browse.getStringArrayListExtra("extra_image_items"));
        // With no paths, index 2 is out of range and answered 20003 with invalid index.
        page.call("ImagePlugin", "preview", "far", "{\"index\":2}");
        assertEquals("{\"code\":20003,\"data\":\"invalid index\"}", page.answer("far").toString());
    }

    @Test
    public void takePhotoWithOnlyTheCameraGrantedAsksStorageThenOpensTheCamera() throws Exception {
        // The SD card the plugins' folders were fixed on (constants of the first test run here).
        ShadowEnvironment.setExternalStorageDirectory(new File(CrossConstants.SDCARD_DIR).toPath());
        H5Page page = new H5Page();
        // Only the camera is granted, so takePhoto first prompts for storage; granting it lets the
        // camera intent start.
        H5Page.grant(Manifest.permission.CAMERA);
        page.call("ImagePlugin", "takePhoto", "photo", "{}");
        page.answerPermissionRequest(true);

        ShadowActivity.IntentForResult camera = page.startedForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output URI's path begins with /external/; the rest is taken as a path under the
        // shadow external storage folder, where the test writes a 64 by 48 picture as a camera
        // would.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = jpeg(new File(Environment.getExternalStorageDirectory(),
                output.getPath().substring("/external/".length())), 64, 48);
        // The result carries no data intent; the plugin finds the picture at the output path and
        // answers its path and size.
        shadowOf(page.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        JSONObject photo = page.answer("photo").getJSONObject("data");
        assertEquals("crossfile://" + shot.getPath(), photo.getString("filePath"));
        assertEquals(48, photo.getInt("imageHeight"));

        assertTrue(shot.delete());   // a shot within the same second has the same name
        page.call("ImagePlugin", "takePhoto", "none", "{}");   // the camera answers OK but leaves no picture
        // Storage is granted by now, so this call goes straight to the camera; with no file at the
        // output path the answer is 99999.
        shadowOf(page.activity).receiveResult(page.startedForResult().intent, Activity.RESULT_OK, null);
        assertEquals(99999, page.answer("none").getInt("code"));
    }

    @Test
    public void routeRequestsAnyServerMethod() throws Exception {
        CreditServer.ensureStarted();
        H5Page page = new H5Page();
        // m names the server method and p its parameters; the plugin passes the server's reply
        // through under data.result.
        page.call("RoutePlugin", "request", "found", "{\"m\":\"9d44ce39632c4a8daedc4039ed2ee13c\",\"p\":{\"creditQuery\":\"天成\"}}");
        JSONObject result = page.answer("found").getJSONObject("data").getJSONObject("result");
        assertTrue(result.getBoolean("flag"));
        assertEquals("合肥市天成科技有限公司", result.getJSONArray("rows").getJSONObject(0).getString("baseDwmc"));
        // An empty query is no plugin error: the server's own result carries msg PARAM_NULL.
        page.call("RoutePlugin", "request", "empty", "{\"m\":\"9d44ce39632c4a8daedc4039ed2ee13c\",\"p\":{\"creditQuery\":\"\"}}");
        assertEquals("PARAM_NULL", page.answer("empty").getJSONObject("data").getJSONObject("result").getString("msg"));
        page.call("RoutePlugin", "request", "noM", "{\"p\":{}}");
        assertEquals("{\"code\":20004,\"data\":\"missing m\"}", page.answer("noM").toString());

        // Port 0 binds a free local port, and the socket accepts but never replies, so this
        // request ends with 40001.
        try (ServerSocket silent = new ServerSocket(0)) {
            ServerAPI.getInstance().init(page.activity, "http://127.0.0.1:" + silent.getLocalPort() + "/mserver", true);
            page.call("RoutePlugin", "request", "slow", "{\"m\":\"9d44ce39632c4a8daedc4039ed2ee13c\",\"t\":300}");
            assertEquals(40001, page.answer("slow").getInt("code"));
        }
        // an answer that is no ResponseData (the update package the server hands out)
        ServerAPI.getInstance().init(page.activity, "http://127.0.0.1:" + CreditServer.PORT + MineMethods.APK_PATH, true);
        // init has pointed later requests at the download path, and a reply from there is answered
        // with 20005.
        page.call("RoutePlugin", "request", "bad", "{\"m\":\"9d44ce39632c4a8daedc4039ed2ee13c\"}");
        assertEquals(20005, page.answer("bad").getInt("code"));
        // With no active network the plugin answers 70002, whatever m names.
        shadowOf((ConnectivityManager) page.activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.call("RoutePlugin", "request", "offline", "{\"m\":\"x\"}");
        assertEquals(70002, page.answer("offline").getInt("code"));
    }

    @Test
    public void whiteListAndWebCacheDecideWhatThePageLoads() throws Exception {
        CreditServer.ensureStarted();
        H5Page page = new H5Page();
        WebViewClient client = shadowOf(page.webView()).getWebViewClient();

        // An https address stays in the web view, while tel: is taken over and started as an
        // activity carrying the same URI.
        assertEquals(false, client.shouldOverrideUrlLoading(page.webView(), "https://www.example.org/a.html"));
        assertEquals(true, client.shouldOverrideUrlLoading(page.webView(), "tel:12345"));
        assertEquals(Uri.parse("tel:12345"), shadowOf(page.activity).getNextStartedActivity().getData());

        String apk = "http://127.0.0.1:" + CreditServer.PORT + "/mserver/download/update.apk";
        // The crosscache=1 query makes the client answer the request itself and keep the body as a
        // file under files/croods_cross.
        WebResourceResponse cached = client.shouldInterceptRequest(page.webView(), apk + "?crosscache=1");
        byte[] bytes = new byte[70000];
        int n = 0;
        // Reads into a 70000-byte buffer until read returns -1 or 0; a body longer than the buffer
        // would stop at 70000 and fail the 64 KiB check.
        for (int r; (r = cached.getData().read(bytes, n, bytes.length - n)) > 0; ) {
            n += r;
        }
        assertEquals(64 * 1024, n);
        File[] cache = new File(page.activity.getFilesDir(), "croods_cross").listFiles();
        assertEquals(1, cache.length);
        assertTrue(cache[0].getName().endsWith(".apk"));
        // The query differs only by v=1%202, yet the request reuses the stored file, so the folder
        // still holds one entry.
        assertNotNull(client.shouldInterceptRequest(page.webView(), apk + "?crosscache=1&v=1%202"));   // an escaped query finds the same file
        assertEquals(1, cache[0].getParentFile().listFiles().length);
        // Without crosscache the client returns null and leaves loading to the web view.
        assertEquals(null, client.shouldInterceptRequest(page.webView(), apk));
    }
}
