/*
 * Opens CrossActivity on the enterprise-query page and drives the app's own JS-bridge plugins
 * through LoginTest.call. Each answer is read from the last script the WebView evaluated or from
 * the last URL it loaded. Login state lives in BaseApplication's stored strings, which the tests
 * set directly or through LoginTest.signIn. Started activities are read from the activity shadow
 * and answered with receiveResult. Server data is changed through CreditServer's store and put
 * back afterwards.
 */
package com.iflytek.hfcredit.common.plugins;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.MessageBus;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.login.LoginTest;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.hfcredit.util.RootManager;
import com.iflytek.mobilex.hybrid.plugin.bean.DeviceInfo;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.CreditServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppPluginsTest {

    /**
     * The Robolectric application is the app's own BaseApplication, whose stored strings (userId,
     * token) hold the login state that the plugins read.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
    private CrossActivity page;
    private WebView web;

    @Before
    public void openPage() {
        CreditServer.ensureStarted();
        // Each test gets a fresh CrossActivity loading enterprise-query.html from the refreshed
        // local page path; web is the WebView found in its view tree.
        page = Robolectric.buildActivity(CrossActivity.class, new Intent(app, CrossActivity.class)
                .putExtra("extra_url", UrlUtil.refreshHtml(app, "enterprise-query.html"))).setup().get();
        web = LoginTest.webView(page.getWindow().getDecorView());
    }

    /**
     * Every call uses the callback name cb, which answer() and the callbackMethod extra on routed
     * intents expect.
     */
    private void call(String service, String action, String args) {
        LoginTest.call(page, service, action, "cb", args);
    }

    /** The argument the page's callback cb got. */
    private JSONObject answer() throws Exception {
        // Answers are evaluated as cb(json); so the JSON is the text without its first 3 and last
        // 2 characters: cb({"code":10000}); gives {"code":10000}.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("cb(") && js.endsWith(");"));
        return new JSONObject(js.substring(3, js.length() - 2));
    }

    private ShadowActivity.IntentForResult loginStarted(int requestCode) {
        // Pops the next start-for-result, so each login start is checked once, and a later call
        // sees only newer starts.
        ShadowActivity.IntentForResult r = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    @Test
    public void userPluginGivesTheAccountOrAsksForLogin() throws Exception {
        // With an empty userId, getUser and getUser2 answer an empty data object rather than an
        // error.
        app.setString("userId", "");
        for (String action : new String[]{"getUser", "getUser2"}) {
            call("UserPlugin", action, "{}");
            assertEquals("{\"code\":10000,\"data\":{}}", answer().toString());
        }
        // Signed out, isAuth toasts and starts LoginActivity with request code 100; isLogin makes
        // the same start.
        call("UserPlugin", "isAuth", "{}");
        Wait.until(() -> "请登录".equals(ShadowToast.getTextOfLatestToast()));
        loginStarted(100);
        call("UserPlugin", "isLogin", "{}");
        ShadowActivity.IntentForResult login = loginStarted(100);
        // An OK result from that login makes the page reload exactly once.
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Wait.until(() -> shadowOf(web).getReloadInvocations() == 1);

        // After signIn every user action returns the account's realName, and isAuth answers an
        // empty success.
        LoginTest.signIn("tok-person-1001");
        for (String action : new String[]{"getUser", "getUser2", "isLogin"}) {
            call("UserPlugin", action, "{}");
            assertEquals("张三", answer().getJSONObject("data").getString("realName"));
        }
        call("UserPlugin", "isAuth", "{}");
        assertEquals("{\"code\":10000,\"data\":{}}", answer().toString());
        call("UserPlugin", "getDevice", "{}");
        // getDevice answers by loading a javascript: URL instead of evaluating script, and its
        // data is the device UUID object itself, not wrapped in code and data.
        Wait.until(() -> ("javascript:cb({\"deviceId\":\"" + DeviceInfo.getDefaultDeviceInfo(page).getUUID() + "\"});").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Otto subscriber for String events; it keeps every event the bus posts while it is
     * registered.
     */
    public static class ExitListener {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    @Test
    public void unLoginAndUserInvalidClearTheLoginAndPostExit() {
        ExitListener listener = new ExitListener();
        // The listener is unregistered in finally, so a failing test does not leave it on the bus
        // returned by getBusInstance.
        MessageBus.getBusInstance().register(listener);
        try {
            for (String action : new String[]{"unLogin", "userInvalid"}) {
                LoginTest.signIn("tok-person-1001");
                call("UserPlugin", action, "{}");
                // got is not cleared between actions, so the wait is for 1 event after unLogin and
                // 2 after userInvalid; each action also clears the login and the stored token.
                Wait.until(() -> listener.got.size() == ("unLogin".equals(action) ? 1 : 2));
                assertFalse(app.isLogin());
                assertEquals("", app.getString("token"));
            }
            assertEquals("[exit_login, exit_login]", listener.got.toString());
        } finally {
            MessageBus.getBusInstance().unregister(listener);
        }
    }

    @Test
    public void refreshUserAndLoginAnswerThePage() throws Exception {
        // Signed out, refreshUser answers an empty success.
        app.setString("userId", "");
        call("UserPlugin", "refreshUser", "{}");
        assertEquals("{\"code\":10000,\"data\":{}}", answer().toString());
        app.setString("token", "");
        call("UserPlugin", "login", "{}");
        // With no token, login starts LoginActivity with request code 0x3039 and also passes that
        // code in the intent's requestCode extra.
        ShadowActivity.IntentForResult login = loginStarted(0x3039);
        assertEquals(0x3039, login.intent.getIntExtra("requestCode", -1));
        // a cancelled login still answers, with the stored (empty) token
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("{\"code\":10000,\"data\":{\"token\":\"\"}}", answer().toString());

        // With a token stored, login answers it directly.
        LoginTest.signIn("tok-legal-2001");
        call("UserPlugin", "login", "{}");
        assertEquals("{\"code\":10000,\"data\":{\"token\":\"tok-legal-2001\"}}", answer().toString());
        // the enterprise's name changed on the server: refreshUser stores it and hands it to the page
        Store store = CreditServer.ensureStarted().store;
        JsonObject rename = new JsonObject();
        rename.addProperty("qiyeName", "示例科技股份有限公司");
        // The rename is undone in finally so that the account keeps its original name even when an
        // assertion fails.
        store.update("accounts", "token", "tok-legal-2001", rename);
        try {
            call("UserPlugin", "refreshUser", "{}");
            // refreshUser answers through a loaded javascript: URL, so the wait watches
            // getLastLoadedUrl rather than the evaluated script.
            Wait.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:cb({"));
            assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"qiyeName\":\"示例科技股份有限公司\""));
            assertTrue(app.isLogin());
        } finally {
            rename.addProperty("qiyeName", "示例科技有限公司");
            store.update("accounts", "token", "tok-legal-2001", rename);
        }
    }

    private Intent route(String jumpUrl, String pageType) throws Exception {
        // a route inside 500 ms of the last one is dropped as a double tap
        Field last = RootManager.class.getDeclaredField("lastClickTime");
        // Zeroing the static lastClickTime by reflection makes each route here count as a fresh
        // tap.
        last.setAccessible(true);
        last.set(null, 0L);
        JSONObject args = new JSONObject().put("type", "1").put("jumpUrl", jumpUrl).put("pageType", pageType)
                .put("params", new JSONObject().put("title", "企业查询"));
        // Clearing earlier starts means the wait below ends only on a start caused by this route.
        shadowOf(page).clearNextStartedActivities();
        call("CIPRoutePlugin", "action", args.toString());
        Wait.until(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).peekNextStartedActivity();
    }

    @Test
    public void routePluginOpensLocalAndThirdServicePagesThroughLogin() throws Exception {
        // Local pages resolve to this page directory inside the unpacked cip tree under the app's
        // files dir.
        String pages = "file://" + app.getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/";
        // The LocalService route keeps the query string, and the params title and the callback
        // name ride along as extras.
        Intent local = route("ct://LocalService@app@CommonService@0123456789enterprise-query.html?keyword=合肥", "");
        assertEquals(CrossActivity.class.getName(), local.getComponent().getClassName());
        assertEquals(pages + "enterprise-query.html?keyword=合肥", local.getStringExtra("extra_url"));
        assertEquals("企业查询", local.getStringExtra("title"));
        assertEquals("cb", local.getStringExtra("callbackMethod"));

        // ThirdService routes carry their details as JSON appended to the route; with this detail
        // and no userId, the route toasts and starts LoginActivity with code 100 instead of the
        // page.
        JSONObject detail = new JSONObject().put("authType", "2").put("serviceAddr", "http://127.0.0.1:18801/svc.html")
                .put("serviceName", "信用服务").put("isAddHeader", "1");
        String third = "ct://ThirdService@html@svc@abcd" + detail;
        app.setString("userId", "");
        route(third, "p1");
        assertEquals("该服务需要登录", ShadowToast.getTextOfLatestToast());
        loginStarted(100);

        LoginTest.signIn("tok-person-1001");
        // Signed in, the html kind opens serviceAddr with pageType appended as jumpParams and
        // passes serviceName and isAddHeader through as extras.
        Intent html = route(third, "p1");
        assertEquals("http://127.0.0.1:18801/svc.html?jumpParams=p1", html.getStringExtra("extra_url"));
        assertEquals("信用服务", html.getStringExtra("serviceName"));
        assertEquals("1", html.getStringExtra("isAddHeader"));

        // For the local kind, a bare serviceAddr is resolved under the same page directory.
        detail.put("serviceAddr", "credit-commitment-detail.html");
        Intent localHtml = route("ct://ThirdService@local@svc@abcd" + detail, "");
        assertEquals(pages + "credit-commitment-detail.html", localHtml.getStringExtra("extra_url"));
    }

    @Test
    public void waitViewShowsAndHidesTheDialogOrToasts() {
        // showFlag 1 shows a dialog and 0 hides it; the same dialog then serves content with
        // waitFlag 0 (shown) and waitFlag 1 (hidden, with the content toasted).
        call("WaitViewPlugin", "action", "{\"showFlag\":\"1\"}");
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        call("WaitViewPlugin", "action", "{\"showFlag\":\"0\"}");
        Wait.until(() -> !dialog.isShowing());
        call("WaitViewPlugin", "action", "{\"content\":\"提交中\",\"waitFlag\":\"0\"}");
        Wait.until(dialog::isShowing);
        call("WaitViewPlugin", "action", "{\"content\":\"提交成功\",\"waitFlag\":\"1\"}");
        Wait.until(() -> !dialog.isShowing() && "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fileUploadPostsToTheSignInServiceAndAnswersItsReply() throws Exception {
        File f = new File(app.getCacheDir(), "头像.jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        Store store = CreditServer.ensureStarted().store;
        String[][] cases = {{"uploadImageRequest", "crossfile://" + f.getAbsolutePath()}, {"uploadHeadImageRequest", f.getAbsolutePath()}};
        for (String[] c : cases) {
            // before keeps the last evaluated script, with String.valueOf turning null into text,
            // so the wait ends when a new answer arrives.
            String before = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
            call("FileUploadPlugin", c[0], new JSONObject().put("path", c[1]).toString());
            Wait.until(() -> !before.equals(String.valueOf(shadowOf(web).getLastEvaluatedJavascript())));
            // The reply's data.result is itself a JSON string from the server, holding the stored
            // upload's name and id.
            JSONObject reply = new JSONObject(answer().getJSONObject("data").getString("result"));
            assertEquals("头像.jpg", reply.getString("name"));
            JsonObject stored = store.byId("uploads", "id", reply.getString("id"));
            // The stored Base64 must match the four bytes written above; the row is then deleted
            // so the next case starts without it.
            assertEquals("AQIDBA==", Store.s(stored, "fileBase64"));
            store.delete("uploads", "id", reply.getString("id"));
        }

        f.delete();   // a picture removed since it was picked: the page is told
        String before = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        call("FileUploadPlugin", "uploadImageRequest", new JSONObject().put("path", f.getAbsolutePath()).toString());
        Wait.until(() -> !before.equals(String.valueOf(shadowOf(web).getLastEvaluatedJavascript())));
        // A missing file both toasts and answers 50003.
        assertEquals("文件不存在!", ShadowToast.getTextOfLatestToast());
        assertEquals(50003, answer().getInt("code"));
    }

    @Test
    public void alipayLinksGoToAlipayOnlyWhenInstalled() {
        // Without the payment app's package, onAliPay only toasts; once it is installed,
        // onAliPayRegister starts an activity for result with code 200 and the alipays URL as its
        // data.
        call("UccpWebInsidePlugin", "onAliPay", "{\"alipayUrl\":\"alipays://platformapi/startapp?appId=20000067\"}");
        assertEquals("请先安装支付宝!", ShadowToast.getTextOfLatestToast());
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(app.getPackageManager()).installPackage(alipay);
        call("UccpWebInsidePlugin", "onAliPayRegister", "{\"alipayUrl\":\"alipays://platformapi/startapp?appId=20000067\"}");
        ShadowActivity.IntentForResult r = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(200, r.requestCode);
        assertEquals("alipays://platformapi/startapp?appId=20000067", r.intent.getDataString());
    }

    private boolean follow(String url) {
        // Asks the page's WebViewClient directly; true means the client handled the URL itself
        // instead of letting the WebView load it.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void appLinksOpenOtherAppsAndHookLoginEndpBranches() {
        // An ordinary https URL is left to the WebView.
        assertFalse(follow("https://127.0.0.1/page.html"));

        // open/hook starts an activity for result with code 1000; the callback and arguments
        // extras of its result become a javascript: call on the page.
        assertTrue(follow("hfcredit://open/hook"));
        ShadowActivity.IntentForResult hook = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1000, hook.requestCode);
        shadowOf(page).receiveResult(hook.intent, Activity.RESULT_OK,
                new Intent().putExtra("callback", "onHook").putExtra("arguments", "{\"a\":1}"));
        assertEquals("javascript:onHook({\"a\":1});", shadowOf(web).getLastLoadedUrl());

        // open/login uses request code 1001, and an OK result reloads the page once.
        assertTrue(follow("hfcredit://open/login"));
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1001, login.requestCode);
        shadowOf(page).receiveResult(login.intent, Activity.RESULT_OK, null);
        Wait.until(() -> shadowOf(web).getReloadInvocations() == 1);

        // tel: links start an activity with the URL as data and leave the page open, while
        // open/endp also starts one but finishes the page.
        assertTrue(follow("tel:12345"));
        assertEquals("tel:12345", shadowOf(page).getNextStartedActivity().getDataString());
        assertFalse(page.isFinishing());
        assertTrue(follow("hfcredit://open/endp"));
        assertEquals("hfcredit://open/endp", shadowOf(page).getNextStartedActivity().getDataString());
        assertTrue(page.isFinishing());
    }
}
