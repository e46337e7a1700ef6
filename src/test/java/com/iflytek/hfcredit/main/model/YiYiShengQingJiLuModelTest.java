/*
 * Calls two presenters directly against the local server, using a lambda as the view that stores
 * the JSON string it receives, then waits until that string arrives. JUnit makes a new instance
 * for each test, so the json field starts null every time. activity() starts the server and
 * supplies a bare Activity as the presenters' context.
 */
package com.iflytek.hfcredit.main.model;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.main.presenter.IYiYiShengQingJiLuPresenter;
import com.iflytek.hfcredit.main.presenter.IYiYiShengQingJiLuXiangQingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CreditServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The unused presenter/model pair of 异议申请记录 and its detail, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class YiYiShengQingJiLuModelTest {

    /**
     * Set by the view callback and polled by Wait.until; null means no answer has arrived yet.
     */
    private String json;

    private Activity activity() {
        CreditServer.ensureStarted();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void recordsOfTheTokensUserReachTheView() {
        // Called with "1" and a person token. Every row returned must carry the token user's name,
        // and the known record must be among them.
        new IYiYiShengQingJiLuPresenter(s -> json = s, activity()).YiYiShengQingJiLu("1", "tok-person-1001");
        Wait.until(() -> json != null);
        JsonObject found = null;
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject r = e.getAsJsonObject();
            assertEquals("张三", r.get("credit_body_name").getAsString());
            if ("yysq001".equals(r.get("id").getAsString())) found = r;
        }
        assertEquals("关于张三的异议申请", found.get("dissent_topic").getAsString());
    }

    @Test
    public void detailByBaseIdReachesTheView() {
        // The detail of one record, looked up by its id, must come back with status "3", exactly
        // one detail item, and at least one attachment on that item.
        new IYiYiShengQingJiLuXiangQingPresenter(s -> json = s, activity()).YiYiShengQingJiLuXiangQing("yysq001");
        Wait.until(() -> json != null);
        JsonObject d = new JsonParser().parse(json).getAsJsonObject();
        assertEquals("3", d.get("status").getAsString());
        JsonArray items = d.getAsJsonArray("yysqDetailList");
        assertEquals(1, items.size());
        assertEquals("合肥市市场监督管理局", items.get(0).getAsJsonObject().get("srcDeptName").getAsString());
        assertTrue(items.get(0).getAsJsonObject().getAsJsonArray("attachmentList").size() > 0);
    }
}
