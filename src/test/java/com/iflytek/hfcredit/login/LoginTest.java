/*
 * Drives login end to end under Robolectric against the local CreditServer. LoginActivity starts
 * UccpLoginActivity for a result, and the test plays the sign-in page by calling UccpWebPlugin
 * actions over the JavaScript bridge. It then hands the sign-in page's result back to
 * LoginActivity itself with receiveResult. Other tests send the push "notification opened"
 * broadcast and check which detail page is started and which message rows the server marks read.
 * start() runs before each test and clears user singletons that an earlier test's application left
 * behind; the static helpers signIn, webView and call are also used by other test classes.
 */
package com.iflytek.hfcredit.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.croods.cross.core.controller.IFlyWebViewImpl;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.hfcredit.main.model.IUserModelImpl;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.hfcredit.main.view.YiYiShengQingJiLuXiangQingActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunJiLuXiangQingActivity;
import com.iflytek.uaac.activity.UccpLoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.CreditServer;
import standin.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        CreditServer.ensureStarted();
        // the user singletons keep an earlier test's application
        for (Field f : new Field[]{UserPresenter.class.getDeclaredField("presenter"), IUserModelImpl.class.getDeclaredField("iUserModelimpl")}) {
            // Both fields are static, so set with a null receiver clears them. setAccessible lets
            // reflection write them whatever their declared access.
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Stores the stand-in's account of this token as a finished login does. */
    public static CIPAccount signIn(String token) {
        // Being static, signIn fetches the application itself instead of using the instance field.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Takes the accounts row whose token column equals the given token and maps it onto
        // CIPAccount with Gson, so the row's field names must match the bean's fields.
        JsonObject row = CreditServer.ensureStarted().store.byId("accounts", "token", token);
        CIPAccount account = new Gson().fromJson(row, CIPAccount.class);
        // Saving the account and writing userId and token into the app settings leaves the state
        // of a finished login. Tests that need a logged-in user call this instead of going through
        // the sign-in page.
        new CIPAccountDao(app).saveOrUpdateAccount(account);
        app.setString("userId", account.getUserId());
        app.setString("token", token);
        return account;
    }

    public static WebView webView(View v) {
        // Depth-first search that returns the first WebView it finds, or null if the tree has
        // none. For a plain View the loop condition fails at once.
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** What a page does: window.CrossBridge.exec(service, action, callbackId, argsJson). */
    public static void call(Activity a, String service, String action, String callbackId, String args) {
        // Calls the bridge object registered under BRIDGE_NAME directly, without running any
        // JavaScript. The cast fails if that interface is not a JsBridge.
        WebView w = webView(a.getWindow().getDecorView());
        ((IFlyWebViewImpl.JsBridge) shadowOf(w).getJavascriptInterface(IFlyWebViewImpl.BRIDGE_NAME)).exec(service, action, callbackId, args);
    }

    /** LoginActivity as a caller starts it, the request it made and the sign-in page it opened. */
    private Object[] loginFlow(Intent extras) {
        // setup() runs LoginActivity's start-up, which must start the sign-in page for a result;
        // the assertion fails if it starts anything else.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, extras).setup().get();
        ShadowActivity.IntentForResult page = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(UccpLoginActivity.class.getName(), page.intent.getComponent().getClassName());
        // The sign-in page is built from the exact intent LoginActivity sent, so every extra
        // LoginActivity put there reaches it.
        UccpLoginActivity uccp = Robolectric.buildActivity(UccpLoginActivity.class, page.intent).setup().get();
        // Returns an untyped array: index 0 is the LoginActivity, 1 the recorded request and 2 the
        // sign-in activity. Callers cast each element by its position.
        return new Object[]{login, page, uccp};
    }

    private Intent loginIntent() {
        return new Intent(app, LoginActivity.class);
    }

    @Test
    public void personAndEnterpriseLogInThroughTheSignInPageAndReturnTheAccount() throws Exception {
        // Each row holds the login action, the token, the expected userId and the expected display
        // name, first for a person account and then for an enterprise account.
        String[][] cases = {{"personLogin", "tok-person-1001", "1001", "张三"}, {"legalLogin", "tok-legal-2001", "2001", "示例科技有限公司"}};
        for (String[] c : cases) {
            // Clearing userId makes the second pass of the loop also start logged out.
            app.setString("userId", "");
            Object[] f = loginFlow(loginIntent());
            LoginActivity login = (LoginActivity) f[0];
            ShadowActivity.IntentForResult request = (ShadowActivity.IntentForResult) f[1];
            UccpLoginActivity uccp = (UccpLoginActivity) f[2];
            // With no requestCode extra, LoginActivity asks for the sign-in page with request code
            // 0.
            assertEquals(0, request.requestCode);
            // the sign-in page comes from the sign-in service setting (the stand-in), with the app code
            assertTrue(shadowOf(webView(uccp.getWindow().getDecorView())).getLastLoadedUrl()
                    .matches("http://127\\.0\\.0\\.1:\\d+/uccp-user/public/login\\?page=LOGIN_SELECT&appCode=YOUR_APP_CODE"));

            call(uccp, "UccpWebPlugin", c[0], "", "{\"token\":\"" + c[1] + "\"}");
            // The sign-in page finishes only after its request returns, so the test waits before
            // reading its result.
            Wait.until(uccp::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(uccp).getResultCode());
            Intent data = shadowOf(uccp).getResultIntent();
            assertEquals(c[2], new JSONObject(data.getStringExtra("data")).getString("userId"));

            // receiveResult feeds the sign-in page's data into LoginActivity. LoginActivity must
            // then finish with RESULT_OK, echo the userId and leave the token stored.
            shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, data);
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            assertEquals(c[2], new JSONObject(shadowOf(login).getResultIntent().getStringExtra("data")).getString("userId"));
            assertTrue(app.isLogin());
            assertEquals(c[1], app.getString("token"));
            CIPAccount stored = UserPresenter.getInstance(app).getUserInfo();
            // A userType of "1" means the name to check is the real name; any other type uses the
            // enterprise name.
            assertEquals(c[3], "1".equals(stored.getUserType()) ? stored.getRealName() : stored.getQiyeName());
        }
    }

    @Test
    public void unknownTokenFailsWith1234AndStaysLoggedOut() {
        app.setString("userId", "");
        Object[] f = loginFlow(loginIntent());
        UccpLoginActivity uccp = (UccpLoginActivity) f[2];
        // A token that has no account row makes the sign-in page finish with result code 1234 and
        // the expired-login toast. LoginActivity turns 1234 into RESULT_CANCELED and leaves the
        // user logged out.
        call(uccp, "UccpWebPlugin", "personLogin", "", "{\"token\":\"tok-nobody\"}");
        Wait.until(uccp::isFinishing);
        assertEquals(1234, shadowOf(uccp).getResultCode());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        LoginActivity login = (LoginActivity) f[0];
        shadowOf(login).receiveResult(((ShadowActivity.IntentForResult) f[1]).intent, 1234, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(app.isLogin());
    }

    @Test
    public void backGives100UnlessStartedForUserPlugin() {
        Object[] f = loginFlow(loginIntent());
        UccpLoginActivity uccp = (UccpLoginActivity) f[2];
        // With a plain start, onBack finishes the sign-in page at once with result code 100, so no
        // wait is needed.
        call(uccp, "UccpWebPlugin", "onBack", "", "{}");
        assertTrue(uccp.isFinishing());
        assertEquals(100, shadowOf(uccp).getResultCode());

        // UserPlugin's request code 12345 travels on with flag, and back keeps the result as it is
        f = loginFlow(loginIntent().putExtra("requestCode", 12345));
        ShadowActivity.IntentForResult page = (ShadowActivity.IntentForResult) f[1];
        // The same value, 12345, is LoginActivity's request code for the sign-in page and, after
        // the cancelled sign-in below, LoginActivity's own result code.
        assertEquals(12345, page.requestCode);
        uccp = (UccpLoginActivity) f[2];
        call(uccp, "UccpWebPlugin", "onBack", "", "{}");
        assertTrue(uccp.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(uccp).getResultCode());
        LoginActivity login = (LoginActivity) f[0];
        shadowOf(login).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
        assertEquals(12345, shadowOf(login).getResultCode());
    }

    @Test
    public void loginExtraOneReturns10000WithParms() {
        app.setString("userId", "");
        // With the login extra set to "1", a successful sign-in ends LoginActivity with result
        // code 10000 and passes the parms string back unchanged.
        Object[] f = loginFlow(loginIntent().putExtra("login", "1").putExtra("parms", "{\"recordId\":\"r1\"}"));
        UccpLoginActivity uccp = (UccpLoginActivity) f[2];
        call(uccp, "UccpWebPlugin", "personLogin", "", "{\"token\":\"tok-person-1001\"}");
        Wait.until(uccp::isFinishing);
        LoginActivity login = (LoginActivity) f[0];
        shadowOf(login).receiveResult(((ShadowActivity.IntentForResult) f[1]).intent, Activity.RESULT_OK, shadowOf(uccp).getResultIntent());
        assertEquals(10000, shadowOf(login).getResultCode());
        assertEquals("{\"recordId\":\"r1\"}", shadowOf(login).getResultIntent().getStringExtra("parms"));
    }

    private JsonObject message(Store store, String type, String businessId) {
        JsonObject m = new JsonObject();
        m.addProperty("uCenterId", "u1001");
        m.addProperty("msgTitle", "推送");
        m.addProperty("isView", 0);
        m.addProperty("msgType", type);
        m.addProperty("msgBusinessId", businessId);
        // Stores an unread message (isView 0) with the given type and business id. The test later
        // polls this returned object for isView, so it must reflect updates the server makes to
        // the stored row.
        return store.insert("messages", "msgId", m);
    }

    /** The push service's broadcast of an opened notification, delivered to the manifest's receiver. */
    private void opened(String type, JsonObject m) {
        // The extra is a JSON string carrying msgType, msgBusinessId and msgId. Idling the main
        // looper afterwards lets the receiver run before the test checks toasts or started
        // activities.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA",
                "{\"msgType\":\"" + type + "\",\"msgBusinessId\":\"" + Store.s(m, "msgBusinessId") + "\",\"msgId\":\"" + Store.s(m, "msgId") + "\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void openedPushMarksReadAndOpensItsDetailWhenLoggedIn() {
        Store store = CreditServer.ensureStarted().store;
        // as on a normal start (WelcomeActivity), the request helper exists before the receiver runs
        VolleyUtil.getInstance();
        JsonObject yuyue = message(store, "3", "yy-push"), yiyi = message(store, "1", "yysq-push");
        // This message shares its business id with the previous one but is never opened itself.
        JsonObject other = message(store, "1", "yysq-push");
        try {
            app.setString("userId", "");
            opened("3", yuyue);
            // While logged out, opening a notification only shows the login toast and starts
            // nothing.
            assertEquals("您尚未登录，请登录", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).getNextStartedActivity());

            signIn("tok-person-1001");
            opened("3", yuyue);
            // Once logged in, type 3 starts YuYueChaXunJiLuXiangQingActivity with the business id
            // as its id extra. Marking the message read happens later, so the test waits for it.
            Intent detail = shadowOf(app).getNextStartedActivity();
            assertEquals(YuYueChaXunJiLuXiangQingActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("yy-push", detail.getStringExtra("id"));
            Wait.until(() -> "1".equals(Store.s(yuyue, "isView")));

            opened("1", yiyi);
            detail = shadowOf(app).getNextStartedActivity();
            assertEquals(YiYiShengQingJiLuXiangQingActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("yysq-push", detail.getStringExtra("id"));
            // type 1 also marks every message of that business record read
            Wait.until(() -> "1".equals(Store.s(yiyi, "isView")) && "1".equals(Store.s(other, "isView")));
        } finally {
            // Deleting the three rows in finally keeps them out of later tests that read the same
            // server store, even when an assertion fails.
            for (JsonObject m : new JsonObject[]{yuyue, yiyi, other}) store.delete("messages", "msgId", Store.s(m, "msgId"));
        }
    }
}
