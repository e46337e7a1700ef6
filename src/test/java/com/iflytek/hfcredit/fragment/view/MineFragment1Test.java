/*
 * Exercises the 我的 tab of MainActivity against CreditServer: the header fields, the unread badge,
 * grid and icon navigation, pull-to-refresh and the round trip through the account page. Before
 * each test, login resets the user singletons by reflection and copies the server's account row
 * into the account DAO and the application's string settings. showMine then builds a fresh
 * MainActivity, opens the tab and waits until it has loaded. login and freshUser are public static
 * so other tests can reuse them. Tests change the server's store directly, then trigger a reload
 * and wait for the change to reach the view.
 */
package com.iflytek.hfcredit.fragment.view;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.model.IUserModelImpl;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.iflytek.hfcredit.main.view.SystemSetActivity;
import com.iflytek.hfcredit.main.view.XiaoXiActivity;
import com.iflytek.hfcredit.main.view.YiYiJiuCuoJiLuActivity;
import com.iflytek.hfcredit.main.view.YiYiShengQingJiLuActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunJiLuActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.CreditServer;
import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragment1Test {

    private MainActivity main;
    private View mine;

    /** The user singletons keep the Context of an earlier test's application: start them afresh. */
    public static void freshUser() {
        try {
            // Setting both static fields to null drops the cached instances. A missing field or a
            // denied access is rethrown as an AssertionError, which fails the calling test.
            for (Field f : new Field[]{UserPresenter.class.getDeclaredField("presenter"), IUserModelImpl.class.getDeclaredField("iUserModelimpl")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the stand-in's account of this token, as the app does after the server returns it. */
    public static CIPAccount login(String token) {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        freshUser();
        // Looks up the accounts row whose token column matches. The row is deep-copied before Gson
        // reads it, so the store's own object is left untouched.
        JsonObject row = CreditServer.ensureStarted().store.byId("accounts", "token", token).deepCopy();
        CIPAccount account = new Gson().fromJson(row, CIPAccount.class);
        new CIPAccountDao(app).saveOrUpdateAccount(account);
        // The userId and token settings come from the same account row, so they stay consistent
        // with the DAO record saved just above.
        app.setString("userId", account.getUserId());
        app.setString("token", token);
        return account;
    }

    @Before
    public void openMine() {
        login("tok-person-1001");
        showMine();
    }

    private void showMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click adds the fragment. Idling the main looper then runs the pending transaction,
        // so the tab3 lookup below finds its view.
        main.findViewById(R.id.tv_wode).performClick();
        shadowOf(getMainLooper()).idle();
        mine = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
        // The header and grid load asynchronously. The wait ends only when all four grid entries
        // exist and the badge is visible, so each test starts from a fully loaded screen.
        Wait.until(() -> grid().getCount() == 4 && tv(R.id.tv_red).getVisibility() == View.VISIBLE);
    }

    private TextView tv(int id) {
        return (TextView) mine.findViewById(id);
    }

    private GridView grid() {
        return (GridView) mine.findViewById(R.id.gv_mine);
    }

    @Test
    public void showsAccountColumnsAndUnreadBadge() {
        assertEquals("张三", tv(R.id.tv_name).getText().toString());
        assertEquals("已认证", tv(R.id.tv_shiming).getText().toString());
        assertEquals("138****1111", tv(R.id.tv_phone).getText().toString());
        // u1001 has 7 unread messages: 3 about reservations (type 3), 2 about objections (type 1)
        assertEquals("7", tv(R.id.tv_red).getText().toString());
        // Asks the adapter directly for the view at position 1, so the check does not depend on
        // the GridView having laid out its children.
        View reservations = grid().getAdapter().getView(1, null, grid());
        assertEquals("预约查询记录", ((TextView) reservations.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("3", ((TextView) reservations.findViewById(R.id.tv_red)).getText().toString());
    }

    @Test
    public void gridTapsOpenReportAndRecords() {
        Class<?>[] targets = {CrossActivity.class, YuYueChaXunJiLuActivity.class, YiYiShengQingJiLuActivity.class, YiYiJiuCuoJiLuActivity.class};
        for (int i = 0; i < 4; i++) {
            // Clicks the four positions in order, each of which must start the class at the same
            // index of targets. Position 0 must also carry a report URL with the account's
            // creditBody and code, and position 3 must pass the login token.
            grid().performItemClick(grid().getAdapter().getView(i, null, grid()), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            if (i == 0) assertTrue(started.getStringExtra("extra_url").endsWith("xinyongbaogao-xiangqing.html?creditBody=1&code=340104199001011234"));
            if (i == 3) assertEquals("tok-person-1001", started.getStringExtra("token"));
        }
        mine.findViewById(R.id.iv_xiaoxi).performClick();
        assertEquals(XiaoXiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.iv_shezhi).performClick();
        assertEquals(SystemSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Triggers the refresh, then advances the main looper by 1.5 s so the refresh layout's delayed
     * callbacks run before the caller starts waiting for the result.
     */
    private void pull() {
        ((SmartRefreshLayout) mine.findViewById(R.id.refresh)).autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void pullToRefreshReloadsBadgeHiddenAtNoneAnd99PlusFrom100() {
        Store store = CreditServer.ensureStarted().store;
        JsonObject read = new JsonObject();
        read.addProperty("isView", 1);
        // Marks every message of u1001 as viewed, so the unread count falls to zero and the badge
        // has to become GONE.
        for (JsonObject m : store.find("messages", r -> Store.s(r, "uCenterId").equals("u1001")))
            store.update("messages", "msgId", Store.s(m, "msgId"), read);
        pull();
        Wait.until(() -> tv(R.id.tv_red).getVisibility() == View.GONE);
        // Inserting 100 unread messages pushes the count past 99, which the badge must show as 99+
        // rather than the exact number.
        for (int i = 0; i < 100; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("uCenterId", "u1001");
            m.addProperty("isView", 0);
            m.addProperty("msgType", "9");
            store.insert("messages", "msgId", m);
        }
        pull();
        Wait.until(() -> "99+".equals(tv(R.id.tv_red).getText().toString()) && tv(R.id.tv_red).getVisibility() == View.VISIBLE);
    }

    @Test
    public void avatarRowOpensAccountPageAndRefreshesAccountOnReturn() {
        showMine();   // a new screen, as after a rotation; the user singletons live on
        // The avatar row opens the account page for a result. Its URL ends with the homeIndex path
        // and the current token.
        mine.findViewById(R.id.ll_touxiang).performClick();
        ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CrossActivity.class.getName(), page.intent.getComponent().getClassName());
        assertTrue(page.intent.getStringExtra("extra_url").endsWith("/personal/homeIndex.html?token=tok-person-1001"));
        // the user changes the name on the account page; the server now has the new one
        Store store = CreditServer.ensureStarted().store;
        JsonObject rename = new JsonObject();
        rename.addProperty("realName", "张三丰");
        // The rename goes into the store before the result is delivered, so the reload set off by
        // the result is what must bring in the new name.
        store.update("accounts", "token", "tok-person-1001", rename);
        // Returning RESULT_OK for the account page's intent is what makes the tab reload the
        // account.
        shadowOf(main).receiveResult(page.intent, Activity.RESULT_OK, null);
        assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());   // the refresh's dialog
        Wait.until(() -> "张三丰".equals(tv(R.id.tv_name).getText().toString()));
    }
}
