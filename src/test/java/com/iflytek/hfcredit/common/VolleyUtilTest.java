/*
 * Sends requests through VolleyUtil to the local CreditServer and checks which callback fires and
 * what SoapResult it carries. send stores the result in ok or failed and idles the main looper
 * until one of them is set, so a test reads its result as soon as send returns. JUnit builds a new
 * instance for each test, so both fields start null.
 */
package com.iflytek.hfcredit.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.service.NewServiceApi;
import com.iflytek.mobilex.uniform.ServerAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.CreditServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VolleyUtilTest {

    private SoapResult ok, failed;

    @Before
    public void setUp() {
        CreditServer.ensureStarted();
    }

    private void send(String method, Map<String, String> params) {
        VolleyUtil.getInstance().sendRequest(RuntimeEnvironment.getApplication(), method, params, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                ok = result;
            }

            @Override
            public void onFailed(SoapResult result) {
                failed = result;
            }
        });
        Wait.until(() -> ok != null || failed != null);
    }

    @Test
    public void encryptedRequestGetsThePageTheServerComputed() {
        // Confirms the app is set to encrypt before checking that an encrypted request still
        // yields the page the server computed.
        assertTrue(NewServiceApi.encryptEnabled);
        Map<String, String> p = new HashMap<>();
        p.put("columnId", "c21");
        p.put("currentPageNo", "2");
        p.put("pageSize", "5");
        p.put("title", "信用");
        // Page 2 with a page size of 5 over the 7 matching articles leaves 7 − 5 = 2 rows: the
        // sixth and seventh in the server's order.
        send("27f376e93a5c42328d4a7f1e716d1710", p);
        // 信用动态 has 12 articles, 7 with 信用 in the title (the top one first, then newest first)
        JsonArray rows = new JsonParser().parse(ok.getRows()).getAsJsonArray();
        assertEquals(2, rows.size());
        assertEquals("信用修复工作培训举行", rows.get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("市信用办召开季度信用建设推进会", rows.get(1).getAsJsonObject().get("title").getAsString());
    }

    @Test
    public void flagFalseReachesOnFailedWithServerMessage() {
        Map<String, String> p = new HashMap<>();
        p.put("token", "no-such-token");
        // An unknown token makes the server reply with flag false, which VolleyUtil routes to
        // onFailed along with the server's error code and name.
        send("cd9cf6fedb00408b9532f23edf412e5a", p);
        assertFalse(failed.isFlag());
        assertEquals("TOKEN_INVALID", failed.getErrorCode());
        assertEquals("登录已失效，请重新登录", failed.getErrorName());
    }

    @Test
    public void serverDownGivesNetworkErrorCode() {
        // Points ServerAPI at an address where no server answers, and restores the hfcredit.server
        // address in finally so that later tests reach CreditServer again.
        ServerAPI.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/mserver", true);
        try {
            send("c5f04087bbea473ea266aadf1fd2db80", null);
        } finally {
            ServerAPI.getInstance().init(RuntimeEnvironment.getApplication(), System.getProperty("hfcredit.server"), true);
        }
        // With no server reply, the error comes from the client side: code 100002 with a fixed
        // message, plus a toast for the user.
        assertEquals("100002", failed.getErrorCode());
        assertEquals("服务器地址无法访问！", failed.getErrorName());
        assertEquals("网络连接失败~\n请检查您的网络连接~", ShadowToast.getTextOfLatestToast());
    }
}
