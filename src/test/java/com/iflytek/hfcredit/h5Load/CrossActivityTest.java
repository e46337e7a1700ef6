/*
 * Tests CrossActivity under Robolectric. Each test opens the activity on a page URL from
 * UrlUtil.refreshHtml, then drives the JavaScript bridge with LoginTest.call, as a page would. It
 * reads the plugin's reply back from the last JavaScript the WebView evaluated. The answer helper
 * expects plugins to reply by evaluating callbackId(json), so every assertion on a plugin result
 * depends on that shape.
 */
package com.iflytek.hfcredit.h5Load;

import static com.iflytek.hfcredit.login.LoginTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrossActivityTest {

    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /**
     * Puts the URL, header flag and service name in the launch intent, then runs create, start and
     * resume through setup(), so the WebView has been told to load the URL before the test looks.
     */
    private CrossActivity open(String url, String isAddHeader, String serviceName) {
        Intent intent = new Intent(app, CrossActivity.class).putExtra("extra_url", url)
                .putExtra("isAddHeader", isAddHeader).putExtra("serviceName", serviceName);
        return Robolectric.buildActivity(CrossActivity.class, intent).setup().get();
    }

    private CrossActivity openPage() {
        // Leaves both the header flag and the service name null. The header test below relies on
        // this, because in that case the title bar starts hidden.
        return open(UrlUtil.refreshHtml(app, "enterprise-query.html"), null, null);
    }

    private static WebView webView(CrossActivity activity) {
        // Takes the first child of cross_container as the WebView. The cast fails if the layout
        // puts any other view there first.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.cross_container)).getChildAt(0);
    }

    /** The argument the page's callback function got. */
    private static JSONObject answer(CrossActivity activity, String callbackId) throws Exception {
        // Example: for callbackId "onAdd" and the script onAdd({"code":10000}); the check passes,
        // and the substring drops the first 6 characters "onAdd(" and the final ");", leaving the
        // JSON object. Only the latest evaluation is visible, so each call must be checked before
        // the next one.
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith(callbackId + "(") && js.endsWith(");"));
        return new JSONObject(js.substring(callbackId.length() + 1, js.length() - 2));
    }

    @Test
    public void opensBundledPageWithTitleBarAndBackFinishes() {
        // Once initHTML has run with a main-looper handler, the bundled detail page must exist
        // under the files folder, so the URL built next points at a real file.
        app.initHTML(new Handler(Looper.getMainLooper()));
        assertTrue(new File(app.getFilesDir(), "cip/public/wcportal/0.0.1/page/xinyongbaogao-xiangqing.html").isFile());
        String url = UrlUtil.refreshHtml(app, "xinyongbaogao-xiangqing.html?code=91340100");

        // Passing "1" as isAddHeader together with a service name shows the title bar with that
        // name as its text. The back button then finishes the activity.
        CrossActivity activity = open(url, "1", "信用报告");

        assertEquals(url, shadowOf(webView(activity)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cross_title).getVisibility());
        assertEquals("信用报告", ((TextView) activity.findViewById(R.id.cross_title_txt)).getText().toString());
        activity.findViewById(R.id.cross_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePluginKeepsWhatThePageAddsAndAnswersTheCallback() throws Exception {
        CrossActivity activity = openPage();

        // The added values are a string and a nested object. The get below shows that the nested
        // object comes back as a JSON string that must be parsed again.
        call(activity, "StoragePlugin", "add", "onAdd", "{\"name\":\"张三\",\"info\":{\"age\":3}}");
        assertEquals(10000, answer(activity, "onAdd").getInt("code"));

        // The key field takes a comma-separated list, here of two keys, and data answers with one
        // entry per key.
        call(activity, "StoragePlugin", "get", "onGet", "{\"key\":\"name,info\"}");
        JSONObject got = answer(activity, "onGet");
        assertEquals(10000, got.getInt("code"));
        assertEquals("张三", got.getJSONObject("data").getString("name"));
        assertEquals(3, new JSONObject(got.getJSONObject("data").getString("info")).getInt("age"));

        call(activity, "StoragePlugin", "get", "onGet", "{}");
        // The whole JSON string is compared, so the field order and the message text must match
        // exactly.
        assertEquals("{\"code\":20004,\"data\":\"missing key\"}", answer(activity, "onGet").toString());
    }

    @Test
    public void unknownActionAndServiceWithoutClassAnswerErrors() throws Exception {
        CrossActivity activity = openPage();

        call(activity, "StoragePlugin", "clear", "onClear", "{}");
        // An unknown action on a known service is answered through the callback with code 50002;
        // nothing is thrown out of exec.
        assertEquals("{\"code\":50002,\"data\":\"action clear not found\"}", answer(activity, "onClear").toString());

        // Registered by name, but the class does not exist.
        call(activity, "LivenessPlugin", "detect", "onDetect", "{}");
        assertEquals(50001, answer(activity, "onDetect").getInt("code"));

        call(activity, "StoragePlugin", "add", "onAdd", "not json");
        // Args that are not JSON are also answered through the callback, with code 20001.
        assertEquals(20001, answer(activity, "onAdd").getInt("code"));
    }

    @Test
    public void crossActivityPluginShowsAndHidesTheHeader() {
        CrossActivity activity = openPage();
        View title = activity.findViewById(R.id.cross_title);
        // Without an isAddHeader extra the title bar starts hidden.
        assertEquals(View.GONE, title.getVisibility());

        // showHeader reads the title from the nested params object, while hideHeader needs no
        // arguments.
        call(activity, "CrossActivityPlugin", "showHeader", "cb", "{\"params\":{\"title\":\"企业查询\"}}");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("企业查询", ((TextView) activity.findViewById(R.id.cross_title_txt)).getText().toString());

        call(activity, "CrossActivityPlugin", "hideHeader", "cb", "{}");
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void permissionResultReachesThePluginThatAsked() {
        CrossActivity activity = openPage();
        // The storage permission plugin asks when the page's plugins start.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code is only checked to be at least 1000000000, not a fixed value. It is
        // handed back unchanged so the activity can route the result.
        assertTrue(request.requestCode >= 1000000000);

        // Denying the single requested permission makes the asking plugin show its toast, which
        // proves the result reached that plugin through the activity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("You denied sdcard permission", ShadowToast.getTextOfLatestToast());
    }
}
