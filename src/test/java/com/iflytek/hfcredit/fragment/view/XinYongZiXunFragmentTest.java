/*
 * Exercises the 信用资讯 tab, tag tab1, which MainActivity shows after its button is clicked. The
 * server's columns become tabs bound to a ViewPager, and each page is a XinYongDongTaiFragment
 * that lists one column's articles with paging and pull-to-refresh. Child pages are found by the
 * tag android:switcher: plus the pager id and position, which is the tag form FragmentPagerAdapter
 * gives its pages. Tests wait on tab and adapter counts because data arrives asynchronously. They
 * also cover an activity recreation and a page built directly for a column with no rows.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.hfcredit.Finger;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.fragment.bean.XinYongZiXunInfo1;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.view.XinYongZiXunSouSuoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.CreditServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 信用资讯 tab inside the running MainActivity, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class XinYongZiXunFragmentTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private XinYongZiXunFragment zixun;

    @Before
    public void open() {
        CreditServer.ensureStarted();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.tv_xinyongzixun).performClick();
        // Idling runs the transaction the click queued, so the tab1 lookup finds the fragment.
        shadowOf(getMainLooper()).idle();
        zixun = (XinYongZiXunFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    private String tabText(int i) {
        // Each tab is a direct TextView child of tabLayout.
        return ((TextView) zixun.tabLayout.getChildAt(i)).getText().toString();
    }

    @Test
    public void columnsBecomeTabsThatFollowThePages() {
        Wait.until(() -> zixun.tabLayout.getChildCount() == 3);
        assertEquals("信用动态", tabText(0));
        assertEquals("政策法规", tabText(1));
        assertEquals("信用知识", tabText(2));
        // Clicking the third tab must move the pager. Moving the pager to 1 must recolor the tabs,
        // so that the selected tab's color differs from both others.
        zixun.tabLayout.getChildAt(2).performClick();
        assertEquals(2, zixun.viewPager.getCurrentItem());
        zixun.viewPager.setCurrentItem(1);
        int selected = ((TextView) zixun.tabLayout.getChildAt(1)).getCurrentTextColor();
        assertNotEquals(selected, ((TextView) zixun.tabLayout.getChildAt(2)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) zixun.tabLayout.getChildAt(0)).getCurrentTextColor());
        zixun.rl_sousuo.performClick();
        assertEquals(XinYongZiXunSouSuoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aColumnListPagesAndStaysTappableWhileRefreshing() {
        Wait.until(() -> zixun.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0") != null);
        XinYongDongTaiFragment page = (XinYongDongTaiFragment) zixun.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        ListView list = page.lv_xinyongdongtai;
        // Page 1 holds 10 rows. Scrolling to the last row and dragging up loads page 2, bringing
        // the total to 12.
        Wait.until(() -> list.getAdapter().getCount() == 10);
        list.setSelection(9);   // scrolled to its last row, pull up
        shadowOf(getMainLooper()).idle();
        Finger.drag(page.refresh, -600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Wait.until(() -> list.getAdapter().getCount() == 12);
        // Loading more with nothing left shows the last-page toast and leaves the count at 12.
        page.refresh.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        Wait.until(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getCount());

        // pull to refresh: until page 1 is back, a tap still opens the row shown
        page.refresh.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Row 11 exists only on page 2. Reading and tapping it before the count drops back shows
        // the old rows stay usable while the refresh is still running.
        XinYongZiXunInfo1 shown = (XinYongZiXunInfo1) list.getAdapter().getItem(11);
        list.performItemClick(null, 11, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(true, detail.getStringExtra("extra_url").endsWith("xingyongdongtai_xiangqing.html?releaseId=" + shown.getReleaseId()));
        // Once the refresh completes, only page 1's 10 rows remain.
        Wait.until(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void aRecreatedScreenKeepsEachPagesColumn() {
        Wait.until(() -> first(zixun) != null && first(zixun).lv_xinyongdongtai.getAdapter().getCount() == 10);
        // Records the column of the first row, then recreates the activity. Every row of the
        // rebuilt first page must carry that same column.
        String column = ((XinYongZiXunInfo1) first(zixun).lv_xinyongdongtai.getAdapter().getItem(0)).getColumnId();
        main = controller.recreate().get();   // e.g. after a rotation: the pages come back through their no-arg constructor
        XinYongZiXunFragment tab = (XinYongZiXunFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
        Wait.until(() -> first(tab) != null && first(tab).getView() != null && first(tab).lv_xinyongdongtai.getAdapter().getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(column, ((XinYongZiXunInfo1) first(tab).lv_xinyongdongtai.getAdapter().getItem(i)).getColumnId());
        }
    }

    /**
     * Returns the pager's position-0 page, or null before the pager has added it.
     */
    private static XinYongDongTaiFragment first(XinYongZiXunFragment tab) {
        return (XinYongDongTaiFragment) tab.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
    }

    @Test
    public void anEmptyColumnShowsTheEmptyView() {
        // Builds the page directly with a column id that is expected to yield no rows. commitNow
        // adds it at once, so its views exist before the wait. The empty layout must then show and
        // the refresh layout must hide.
        XinYongDongTaiFragment page = new XinYongDongTaiFragment("no-such-column");
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_content, page).commitNow();
        Wait.until(() -> page.ll_wu.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.refresh.getVisibility());
    }
}
