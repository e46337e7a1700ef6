/*
 * Robolectric tests that drive a BrowserContainer and a BaseWebView through the JavaScript
 * interface they register, as a page's script would. call looks the bridge object up in the shadow
 * web view and invokes exec directly. The assertions then read the JSON string exec returns, the
 * progress bar's visibility, the shadow's reload count and the last URL loaded. The first test
 * covers NativeUI actions, page start and finish callbacks and a component named by its class. The
 * second prepares a GPS location in the shadow LocationManager before building the view, then
 * parses the location callback script.
 */
package com.iflytek.mobileXCorebusiness.webcoreFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.iflytek.mobileXCorebusiness.browserFramework.base.BaseWebView;
import com.iflytek.mobileXCorebusiness.browserFramework.components.AbsComponents;
import com.iflytek.mobileXCorebusiness.browserFramework.components.ComponentsResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserContainerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What a page does: window.ComponentsManager.exec(service, action, callBackMethod, jsonArgs). */
    private static String call(BrowserCore core, String service, String action, String callback, String args) {
        // The cast holds only while a BrowserCore.JsBridge is what sits under that name. Because
        // call takes a BrowserCore, passing a BaseWebView in the second test also relies on
        // BaseWebView being a BrowserCore subtype.
        BrowserCore.JsBridge bridge = (BrowserCore.JsBridge) shadowOf(core).getJavascriptInterface(BrowserCore.JS_BRIDGE_NAME);
        return bridge.exec(service, action, callback, args);
    }

    /** A component a page names by class; the manager creates it on the first call. */
    public static class Echo extends AbsComponents {
        @Override
        protected void onInit(Context context, BrowserCore browserCore) {
        }

        @Override
        protected ComponentsResult onExec(String action, String callBackMethod, JSONArray args) {
            // With a callback, the answer goes into the page as a javascript: URL; callback cb
            // with args ["there"] gives javascript:cb('there'). The bridge then returns an empty
            // string rather than this result, as the test asserts.
            if (callBackMethod != null && !callBackMethod.isEmpty()) {
                getBrowserCore().loadUrl("javascript:" + parseJsCallback(callBackMethod, args.optString(0)));
            }
            // optString(0) yields the first argument, or an empty string for an empty array, so
            // args ["hi"] give <package name>:hi.
            return new ComponentsResult("OK", getContext().getPackageName() + ":" + args.optString(0));
        }
    }

    @Test
    public void pageCallsReachNativeUiAndComponentsTheManagerCreates() throws Exception {
        BrowserContainer container = new BrowserContainer(app);
        BrowserCore core = container.getBrowserCore();
        View bar = container.getProgressBar();

        assertEquals("OK", new JSONObject(call(core, "NativeUI", "showProgressDialog", "", "[]")).getString("code"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        call(core, "NativeUI", "dismissProgressDialog", "", "[]");
        assertEquals(View.GONE, bar.getVisibility());

        // a new http page shows the bar until it finishes; "retry" reloads and shows it again
        shadowOf(core).getWebViewClient().onPageStarted(core, "http://127.0.0.1/a.html", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(core).getWebViewClient().onPageFinished(core, "http://127.0.0.1/a.html");
        assertEquals(View.GONE, bar.getVisibility());
        // Once the URL is in the history, starting it again leaves the bar hidden; only after
        // retry has asked for a reload does the next start show it.
        shadowOf(core).pushEntryToHistory("http://127.0.0.1/a.html");
        shadowOf(core).getWebViewClient().onPageStarted(core, "http://127.0.0.1/a.html", null);
        assertEquals(View.GONE, bar.getVisibility());
        call(core, "NativeUI", "retry", "", "[]");
        assertEquals(1, shadowOf(core).getReloadInvocations());
        shadowOf(core).getWebViewClient().onPageStarted(core, "http://127.0.0.1/a.html", null);
        assertEquals(View.VISIBLE, bar.getVisibility());

        String answer = call(core, Echo.class.getName(), "echo", "", "[\"hi\"]");
        assertEquals(app.getPackageName() + ":hi", new JSONObject(answer).getString("message"));
        assertEquals("", call(core, Echo.class.getName(), "echo", "cb", "[\"there\"]"));
        assertEquals("javascript:cb('there')", shadowOf(core).getLastLoadedUrl());
        // An unknown class name comes back as an Error result rather than an exception.
        assertEquals("Error", new JSONObject(call(core, "no.such.Component", "x", "", "[]")).getString("code"));
        container.onDestroy();
    }

    @Test
    public void baseWebViewMarksItsAgentAndAnswersALocationCall() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.8);
        fix.setLongitude(117.2);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        BaseWebView web = new BaseWebView(app);
        assertTrue(web.getSettings().getUserAgentString().endsWith(" " + BaseWebView.IFLYTEK_UA_FLAG));
        web.setLocateMode(1);
        assertEquals("", call(web, "BaseComponents", "getLocation", "where", "[]"));
        String js = shadowOf(web).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:where('{"));
        // Cutting the prefix and the closing quote and parenthesis leaves the JSON object the
        // callback received.
        JSONObject where = new JSONObject(js.substring("javascript:where('".length(), js.length() - 2));
        assertEquals(31.8, where.getDouble("latitude"), 1e-9);
        web.onDestroy();
        web.onDestroy();
    }
}
