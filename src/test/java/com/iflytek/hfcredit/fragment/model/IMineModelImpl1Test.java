/*
 * Drives IMinePresenter1 for user u1001 inside a Robolectric activity and checks that the JSON
 * array passed to its callback names both expected columns. The callback lambda stores the string
 * in the json field, and the test polls that field until it is set, because the reply arrives
 * asynchronously.
 */
package com.iflytek.hfcredit.fragment.model;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.fragment.presenter.IMinePresenter1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.CreditServer;

import static org.junit.Assert.assertTrue;

/** The unused 我的 presenter/model pair, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class IMineModelImpl1Test {

    private String json;

    @Test
    public void myCreditColumnsReachTheView() {
        CreditServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new IMinePresenter1(s -> json = s, activity).Mine("u1001");
        Wait.until(() -> json != null);
        List<String> names = new ArrayList<>();
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            names.add(e.getAsJsonObject().get("columnName").getAsString());
        }
        // The failure message lists every column name that came back, so a missing column shows
        // what was returned instead.
        assertTrue(names.toString(), names.contains("我的信用报告") && names.contains("异议申请记录"));
    }
}
