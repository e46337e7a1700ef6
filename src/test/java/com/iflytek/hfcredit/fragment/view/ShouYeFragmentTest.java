/*
 * Exercises the 首页 tab of MainActivity against CreditServer: the banner carousel, the grid of
 * columns, entries that need a login, the incentive image pages and the news list with
 * pull-to-refresh. Each test gets a MainActivity built in open and the fragment under tag tab0,
 * then reads that fragment's view fields directly. Navigation is checked through opened, which
 * takes the next started activity from the Robolectric shadow. Loading is asynchronous, so most
 * tests first wait on an adapter count or a visibility. One test logs in and calls open again, so
 * that a new screen reads the logged-in account.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.iflytek.hfcredit.Finger;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.WebActivity.WebActivity1;
import com.iflytek.hfcredit.fragment.bean.HomeXinYongChaXunInfo;
import com.iflytek.hfcredit.fragment.bean.XinYongDongTaiInfo;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.StartTest;
import com.iflytek.hfcredit.main.view.HongHeiMingDanActivity;
import com.iflytek.hfcredit.main.view.JiaoLiuHuDongActivity;
import com.iflytek.hfcredit.main.view.ShuangGongShiActivity;
import com.iflytek.hfcredit.main.view.XiaoXiActivity;
import com.iflytek.hfcredit.main.view.XinYongChaXunActivity;
import com.iflytek.hfcredit.main.view.YiYiShengQingActivity;
import com.iflytek.hfcredit.main.view.YuYueChaXunActivity;
import com.iflytek.hfcredit.main.view.ZhongDianRenQunActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.CreditServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 首页 tab inside the running MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShouYeFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ShouYeFragment home;

    @Before
    public void open() {
        CreditServer.ensureStarted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        home = (ShouYeFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
    }

    private String opened() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Returns null when no activity was started, which the logged-out test uses to prove
        // nothing opened. Each call consumes one started intent, so later calls see only newer
        // ones.
        return i == null ? null : i.getComponent().getClassName();
    }

    private void tapGrid(String columnName) {
        // Finds the entry by column name, not position, so the order the server returns does not
        // matter. performItemClick passes a null view and id 0, so the listener gets only the
        // position.
        for (int i = 0; i < home.gv_xinYongChaXun.getAdapter().getCount(); i++) {
            if (columnName.equals(((HomeXinYongChaXunInfo) home.gv_xinYongChaXun.getAdapter().getItem(i)).getColumnName())) {
                home.gv_xinYongChaXun.performItemClick(null, i, 0);
                return;
            }
        }
        // Reached only when no adapter entry has that name.
        throw new AssertionError("no grid entry " + columnName);
    }

    @Test
    public void bannerShowsTheServerImagesAndCycles() {
        // The carousel becomes visible once the banner images arrive, and the placeholder image is
        // hidden at the same time.
        Wait.until(() -> home.home_cycle_view.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.home_ImageView.getVisibility());
        ViewPager pager = (ViewPager) home.home_cycle_view.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Advancing the looper by three seconds moves the pager from item 0 to item 1, so one
        // automatic step happens within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tenBannersShowNineAndATapOpensItsPage() {
        Wait.until(() -> home.home_cycle_view.getVisibility() == View.VISIBLE);
        StringBuilder json = new StringBuilder("[");
        // Builds ten banner entries, b1 to b10, and passes them straight to homeImageSuccess
        // without going through the server. The pager then holds 9 pages, not 10.
        for (int i = 1; i <= 10; i++) {
            json.append(i > 1 ? "," : "").append("{\"path\":\"b").append(i).append(".png\",\"redirectUrl\":\"http://127.0.0.1/b").append(i).append("\"}");
        }
        home.homeImageSuccess(json.append(']').toString());
        shadowOf(getMainLooper()).idle();
        ViewPager pager = (ViewPager) home.home_cycle_view.getChildAt(0);
        assertEquals(9, pager.getAdapter().getCount());
        // Clicking the first page opens WebActivity1 with that banner's redirectUrl in the url
        // extra. The page is then built from the same intent to check that its WebView loads that
        // URL.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity1.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/b1", web.getStringExtra("url"));
        WebActivity1 page = Robolectric.buildActivity(WebActivity1.class, web).setup().get();
        // The WebView is taken to be the first child of the content frame.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1/b1", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void gridTapOpensTheScreenNamedByTheColumn() {
        // Waits for all eight server columns before tapping any of them.
        Wait.until(() -> home.gv_xinYongChaXun.getAdapter().getCount() == 8);
        tapGrid("双公示");
        assertEquals(ShuangGongShiActivity.class.getName(), opened());
        tapGrid("红黑名单");
        assertEquals(HongHeiMingDanActivity.class.getName(), opened());
        tapGrid("信用查询");
        assertEquals(XinYongChaXunActivity.class.getName(), opened());
        tapGrid("重点人群");
        assertEquals(ZhongDianRenQunActivity.class.getName(), opened());
        tapGrid("交流互动");
        assertEquals(JiaoLiuHuDongActivity.class.getName(), opened());
        // The search field opens the same screen as the 信用查询 grid entry.
        home.tv_sousuo.performClick();
        assertEquals(XinYongChaXunActivity.class.getName(), opened());
    }

    @Test
    public void loginOnlyEntriesAskForLoginWhenLoggedOut() {
        Wait.until(() -> home.gv_xinYongChaXun.getAdapter().getCount() == 8);
        // Each gated entry must show the login prompt and start nothing. The prompt is dismissed
        // before the next tap.
        for (String name : new String[]{"预约查询", "信用报告", "异议申请"}) {
            tapGrid(name);
            assertNotNull(name, StartTest.loginPrompt());
            StartTest.loginPrompt().dismiss();
            assertNull(opened());
        }
        home.iv_xiaoxi.performClick();
        assertNotNull(StartTest.loginPrompt());
        assertNull(opened());
    }

    @Test
    public void loginOnlyEntriesOpenWhenLoggedIn() {
        MineFragment1Test.login("tok-person-1001");
        // Rebuilds the screen after logging in, because the earlier MainActivity was created while
        // logged out.
        open();
        Wait.until(() -> home.gv_xinYongChaXun.getAdapter().getCount() == 8);
        tapGrid("预约查询");
        assertEquals(YuYueChaXunActivity.class.getName(), opened());
        tapGrid("异议申请");
        assertEquals(YiYiShengQingActivity.class.getName(), opened());
        tapGrid("信用报告");
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), report.getComponent().getClassName());
        // For the person account the report URL carries creditBody=1 and that account's code, and
        // the message screen gets userId 1001.
        assertTrue(report.getStringExtra("extra_url").endsWith("/page/xinyongbaogao-xiangqing.html?creditBody=1&code=340104199001011234"));
        home.iv_xiaoxi.performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(XiaoXiActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("1001", messages.getStringExtra("userId"));

        MineFragment1Test.login("tok-legal-2001");   // another user signs in while 首页 lives
        // Pausing and resuming the same activity, instead of rebuilding it, checks that the live
        // fragment picks up the second account. Its report then uses creditBody=2 with its own
        // code, and its messages use userId 2001.
        controller.pause().resume();
        tapGrid("信用报告");
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("extra_url").endsWith("?creditBody=2&code=91340100MA2T000001"));
        home.iv_xiaoxi.performClick();
        assertEquals("2001", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void incentiveImagesGoTwoToAPage() {
        // The incentive area appears and its placeholder image hides once the images arrive. The
        // pager then has two pages.
        Wait.until(() -> home.rl_tupian.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.iv_tupian.getVisibility());
        assertEquals(2, home.viewpager.getAdapter().getCount());
        // Idling lets the pager create its first page, a GridView that holds two images.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, ((GridView) home.viewpager.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void newsShowsFourRowsAndARowOpensItsDetail() {
        // Waits for any rows, then requires exactly four.
        Wait.until(() -> home.lv_xinYongDongTai.getAdapter().getCount() > 0);
        assertEquals(4, home.lv_xinYongDongTai.getAdapter().getCount());
        XinYongDongTaiInfo.InfoContentDtoListBean first = (XinYongDongTaiInfo.InfoContentDtoListBean) home.lv_xinYongDongTai.getAdapter().getItem(0);
        home.lv_xinYongDongTai.performItemClick(null, 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL ends with the releaseId of the tapped row.
        assertTrue(detail.getStringExtra("extra_url").endsWith("/page/xingyongdongtai_xiangqing.html?releaseId=" + first.getReleaseId()));
    }

    @Test
    public void pullToRefreshReloadsTheNews() {
        Wait.until(() -> home.lv_xinYongDongTai.getAdapter().getCount() == 4);
        CreditServer server = CreditServer.ensureStarted();
        JsonObject row = new JsonObject();
        row.addProperty("releaseId", "rTest");
        row.addProperty("title", "刷新后才有的动态");
        row.addProperty("columnId", "c21");
        row.addProperty("parentColumnId", "c20");
        row.addProperty("publishDate", "2099-01-01 09:00:00");
        row.addProperty("isTop", 0);
        // The article is written only into the store, so the list can show rTest only after it
        // reloads.
        server.store.insert("articles", "releaseId", row);
        // Drags the refresh layout down by 600 and idles 1.5 s so the refresh starts. The wait
        // then scans every row for rTest.
        Finger.drag(home.refresh, 600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Wait.until(() -> {
            for (int i = 0; i < home.lv_xinYongDongTai.getAdapter().getCount(); i++) {
                if ("rTest".equals(((XinYongDongTaiInfo.InfoContentDtoListBean) home.lv_xinYongDongTai.getAdapter().getItem(i)).getReleaseId())) {
                    return true;
                }
            }
            return false;
        });
    }
}
