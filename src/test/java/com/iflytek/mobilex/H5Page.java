package com.iflytek.mobilex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.iflytek.croods.cross.core.controller.IFlyWebViewImpl;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.mobilex.hybrid.IFlyWebView;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * An H5 page in the app's container (CrossActivity): calls plugins through the JS bridge entry as the page's script
 * does, and reads every answer its callback functions got. Tests using it run with
 * {@code @Config(shadows = H5Page.RecordingWebView.class)}.
 */
public final class H5Page {

    /** Keeps every script the container runs in the page (the plugins' answers). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<String>());

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            SCRIPTS.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    public final CrossActivity activity;
    private final WebView webView;
    private final List<ShadowActivity.IntentForResult> started = new ArrayList<ShadowActivity.IntentForResult>();

    public H5Page() {
        RecordingWebView.SCRIPTS.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CrossActivity.class)
                .putExtra("extra_url", UrlUtil.refreshHtml(RuntimeEnvironment.getApplication(), "enterprise-query.html"));
        activity = Robolectric.buildActivity(CrossActivity.class, intent).setup().get();
        webView = (WebView) ((ViewGroup) activity.findViewById(R.id.cross_container)).getChildAt(0);
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The storage prompt of the page's start (CrossPermStorage): this user declines it.
            answerPermissionRequest(false);
        }
    }

    /** The running plugin of a service of this page. */
    public AbsPlugin plugin(String service) {
        IFlyWebView container = ReflectionHelpers.getField(activity, "mAppView");
        return container.getPluginManager().getPlugin(service);
    }

    public WebView webView() {
        return webView;
    }

    /** window.CrossBridge.exec(service, action, callbackId, argsJson). */
    public void call(String service, String action, String callbackId, String args) {
        ((IFlyWebViewImpl.JsBridge) shadowOf(webView).getJavascriptInterface(IFlyWebViewImpl.BRIDGE_NAME))
                .exec(service, action, callbackId, args);
        idle();
    }

    /** The answers callbackId got so far ({"code":..,"data":..}), oldest first. */
    public List<JSONObject> answers(String callbackId) throws Exception {
        List<JSONObject> out = new ArrayList<JSONObject>();
        synchronized (RecordingWebView.SCRIPTS) {
            for (String js : RecordingWebView.SCRIPTS) {
                if (js.startsWith(callbackId + "(") && js.endsWith(");")) {
                    out.add(new JSONObject(js.substring(callbackId.length() + 1, js.length() - 2)));
                }
            }
        }
        return out;
    }

    /** Waits (idling the main looper, its clock moving) until callbackId got its n-th answer and returns it. */
    public JSONObject await(String callbackId, int n) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (answers(callbackId).size() < n) {
            assertTrue("no answer " + n + " for " + callbackId + " in " + RecordingWebView.SCRIPTS,
                    System.currentTimeMillis() < end);
            Thread.sleep(10);
            idle();
        }
        return answers(callbackId).get(n - 1);
    }

    /** Waits for the answer that ends callbackId's progress: a code other than 10000, or data holding the key. */
    public JSONObject awaitEnd(String callbackId, String key) throws Exception {
        for (int n = 1; ; n++) {
            JSONObject answer = await(callbackId, n);
            JSONObject data = answer.optJSONObject("data");
            if (answer.getInt("code") != 10000 || data != null && data.has(key)) {
                return answer;
            }
        }
    }

    /** The first answer of callbackId. */
    public JSONObject answer(String callbackId) throws Exception {
        return await(callbackId, 1);
    }

    /** The last answer callbackId got so far, or null. */
    public JSONObject last(String callbackId) throws Exception {
        List<JSONObject> all = answers(callbackId);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The next activity a plugin started for its result (permission prompts are left for answerPermissionRequest). */
    public ShadowActivity.IntentForResult startedForResult() {
        drainStarted();
        for (ShadowActivity.IntentForResult started : this.started) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                this.started.remove(started);
                return started;
            }
        }
        return null;
    }

    private void drainStarted() {
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            started.add(next);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The user answers the open permission prompt: all granted or all denied. */
    public void answerPermissionRequest(boolean granted) {
        drainStarted();
        ShadowActivity.IntentForResult request = null;
        for (ShadowActivity.IntentForResult started : this.started) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                request = started;
            }
        }
        assertTrue("no permission prompt", request != null);
        started.remove(request);
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (granted) {
                grant(names[i]);
            }
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }
}
