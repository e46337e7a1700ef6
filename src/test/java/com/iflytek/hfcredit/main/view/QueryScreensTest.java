/*
 * Drives the app's credit query screens under Robolectric, with a CreditServer started before each
 * test, and checks search, paging, history, highlighting and the H5 page that each row opens.
 * Screens open through ActivityController and every controller goes into a shared list, so
 * tearDown can take each screen down. Rows are read by asking the adapter for a fresh row view.
 * Each search goes through the screen's own box and button, and answers are awaited with
 * Wait.until on adapter counts or visibility. A row click is checked through the next Intent the
 * application was asked to start.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.android.framework.util.PreferencesUtils;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.MainActivity;
import com.iflytek.hfcredit.main.bean.XinYongZiXunSouSuoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CreditServer;
import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {

    /**
     * The Robolectric application: the preferences, the queue of started activities and the files
     * directory used by opens all come from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that open, recreated or a test builds must land here, or its screen
     * outlives the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // hits and columnId call ensureStarted as well, to reach its store.
        CreditServer.ensureStarted();
    }

    @After
    public void tearDown() {   // fragments leave EventBus only when their views go
        // Each controller is walked through pause, stop and destroy in lifecycle order, so every
        // page's view is destroyed.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup() runs create, start, resume and visible, so the screen's views and first requests
        // already exist when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen as the system makes it again, e.g. after a rotation: its pages come back through their no-arg constructor. */
    private <T extends Activity> T recreated(Class<T> type) {
        // recreate() destroys the set-up activity and builds a new one; the controller then holds
        // the new instance, so get() and teardown both reach the rebuilt screen.
        ActivityController<T> c = Robolectric.buildActivity(type).setup().recreate();
        opened.add(c);
        return c.get();
    }

    /** Pulls the page's list to refresh and returns the row count after each change of the list, until rows are back. */
    private static List<Integer> refreshed(ListView lv, View refresh) {
        // Counts are recorded in notification order. A first entry of 0 means the rows were
        // emptied before the new page arrived.
        List<Integer> shown = new ArrayList<>();
        // The observer is registered before the pull, so the notification that clears the list is
        // caught as well.
        lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(lv.getAdapter().getCount());
            }
        });
        ((SmartRefreshLayout) refresh).autoRefresh();   // the list asks page 1 again 1.5 s after the pull
        // Advances the main looper's clock by 1.5 s, so the delayed page-1 request actually runs.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Ends only once the latest count is positive: for example, [0, 10] ends the wait, but [0]
        // keeps waiting.
        Wait.until(() -> !shown.isEmpty() && shown.get(shown.size() - 1) > 0);
        return shown;
    }

    private static void search(Activity a, String term) {
        shadowOf(a).setCurrentFocus(a.getWindow().getCurrentFocus());   // Robolectric's getCurrentFocus() reports only what is set here
        ((EditText) a.findViewById(R.id.et_sousuo)).setText(term);
        // Clicking the search icon starts the query. On the screens tested, an empty box gives a
        // toast instead.
        a.findViewById(R.id.iv_sousuo).performClick();
    }

    private static void assertBoxHasFocus(Activity a) {   // the screen's 搜索 reads getCurrentFocus()
        assertEquals(a.findViewById(R.id.et_sousuo), a.getWindow().getCurrentFocus());
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String text(AbsListView lv, int row, int id) {
        // With a null convertView the adapter inflates a new row, so the text reflects its data
        // now, without layout or recycled rows.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
    }

    private static boolean highlighted(ListView lv, int row) {
        CharSequence t = ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_title)).getText();
        // Exactly one ForegroundColorSpan counts as highlighted. A title with no span, or with
        // two, fails.
        return t instanceof Spanned && ((Spanned) t).getSpans(0, t.length(), ForegroundColorSpan.class).length == 1;
    }

    private static void loadMore(View refresh) {   // the list asks 1.5 s after the gesture
        ((SmartRefreshLayout) refresh).autoLoadMore();
        // Uses the same 1.5 s clock advance as refreshed, so the next page is requested.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Clicks the row and returns the H5 page the CrossActivity was asked to open. */
    private String opens(ListView lv, int row) {
        // The view is null and both position and id are the row index, so only listeners that read
        // the position get real data.
        lv.performItemClick(null, row, row);
        // getNextStartedActivity removes the Intent from the queue, so calling opens twice on the
        // same row clicks twice and reads two Intents.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(CrossActivity.class.getName(), i.getComponent().getClassName());
        String url = i.getStringExtra("extra_url");
        // The URL must point under the app's files directory at the fixed page path. The URL
        // itself is the failure message.
        assertTrue(url, url.startsWith("file://" + app.getFilesDir().getAbsolutePath() + "/cip/public/wcportal/0.0.1/page/"));
        // Keeps what follows the last slash: for example,
        // ".../page/enterprise-query.html?parmId=340100001012" gives
        // "enterprise-query.html?parmId=340100001012".
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private static Fragment page(FragmentActivity a, int i) {
        // Index i follows the order getFragments() returns, which these tests treat as tab order.
        return a.getSupportFragmentManager().getFragments().get(i);
    }

    private static ListView pageList(FragmentActivity a, int i, int id) {
        // Assumes the page's view has been created; getView() is null before that.
        return page(a, i).getView().findViewById(id);
    }

    // ---- 信用公示 tab ----

    @Test
    public void gongShiGridOpensTheScreenOfEachColumn() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tv_xinyonggongshi).performClick();
        // Runs the pending fragment transaction that the tab click posted, so the "tab2" fragment
        // has its view.
        shadowOf(getMainLooper()).idle();
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.gv_xinyonggongshi);
        // Five cells, one for each screen in opens below.
        Wait.until(() -> grid.getAdapter().getCount() == 5);
        assertEquals("双公示", text(grid, 1, R.id.textView));
        Class<?>[] opens = {XinYongChaXunActivity.class, ShuangGongShiActivity.class, HongHeiMingDanActivity.class,
                XinYongChengNuoActivity.class, ZhongDianRenQunActivity.class};
        for (int i = 0; i < 5; i++) {
            // Each click must start exactly the matching screen; reading the Intent also clears it
            // before the next cell.
            grid.performItemClick(null, i, i);
            assertEquals(opens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // ---- 信用查询 ----

    @Test
    public void chaXunHistoryNewestFirstAtMostFiveClearAndEmptyRefused() {
        // Seeds five history entries in the stored comma-terminated form.
        PreferencesUtils.putString(app, "xycxlishi", "a,b,c,d,e,");
        XinYongChaXunActivity a = open(XinYongChaXunActivity.class);
        assertBoxHasFocus(a);
        ListView history = list(a, R.id.lv_lishi);
        TextView clear = a.findViewById(R.id.tv_qingkonglishi);
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("清除历史记录", clear.getText().toString());

        // An empty term is refused with a toast, and the history stays on screen.
        search(a, "");
        assertEquals("搜索框不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lishi).getVisibility());

        // The term is trimmed before it is stored: "天成" goes in front and the oldest entry, "e",
        // drops, so five remain.
        search(a, " 天成 ");
        Wait.until(() -> list(a, R.id.lv_xinyongchaxun).getAdapter().getCount() == 1);
        assertEquals("天成,a,b,c,d,", PreferencesUtils.getString(app, "xycxlishi", ""));
        assertEquals("天成", history.getAdapter().getItem(0));
        assertEquals(5, history.getAdapter().getCount());

        // Clearing stores an empty string rather than removing the key, which is why a null
        // default still reads "".
        clear.performClick();
        assertEquals("", PreferencesUtils.getString(app, "xycxlishi", null));
        assertEquals(0, history.getAdapter().getCount());
        assertEquals("暂无历史记录", clear.getText().toString());
    }

    @Test
    public void chaXunPagesResultsWithCountAndRowOpensEnterprise() {
        XinYongChaXunActivity a = open(XinYongChaXunActivity.class);
        ListView lv = list(a, R.id.lv_xinyongchaxun);
        TextView count = a.findViewById(R.id.tv_geshu);
        search(a, "合肥");
        // The first page holds 10 rows.
        Wait.until(() -> lv.getAdapter().getCount() == 10);
        // With results, the list's refresh layout shows and the history hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_lishi).getVisibility());
        assertEquals("为您找到10个搜索结果", count.getText().toString());
        assertEquals("合肥市天成科技有限公司", text(lv, 0, R.id.tv_title));
        assertTrue(highlighted(lv, 0));

        loadMore(a.findViewById(R.id.refresh));
        // Loading more appends the second page of 2 rows, for 12 in total.
        Wait.until(() -> lv.getAdapter().getCount() == 12);
        assertEquals("为您找到2个搜索结果", count.getText().toString());   // the last page's size, as the code counts
        // Row 11 is the last row of the appended page.
        assertEquals("enterprise-query.html?parmId=340100001012", opens(lv, 11));

        search(a, "91340200MA2P001013");   // by credit code
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals("芜湖市江城贸易有限公司", text(lv, 0, R.id.tv_title));

        search(a, "不存在的企业");
        // A term with no match shows ll_wu and hides the list.
        Wait.until(() -> a.findViewById(R.id.ll_wu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.refresh).getVisibility());
    }

    @Test
    public void chaXunFailureShowsServerMessage() {
        XinYongChaXunActivity a = open(XinYongChaXunActivity.class);
        ListView lv = list(a, R.id.lv_xinyongchaxun);
        // The leading space reaches the server as typed; only the button path trims.
        search(a, " 合");
        Wait.until(() -> lv.getAdapter().getCount() == 10);
        ((EditText) a.findViewById(R.id.et_sousuo)).setText(" ");   // a deletion re-queries the untrimmed text
        // The server's message comes back as a toast, and the 10 rows stay, so a failure leaves
        // the list as it was.
        Wait.until(() -> "查询条件不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, lv.getAdapter().getCount());
    }

    // ---- 红黑名单 ----

    @Test
    public void hongHeiTabsPagedSearchAndRowsOpenTheirPage() {
        HongHeiMingDanActivity a = open(HongHeiMingDanActivity.class);
        // The red page fills its first page of 10 rows, while the black page has only 3.
        Wait.until(() -> pageList(a, 0, R.id.lv_hongheimingdan).getAdapter().getCount() == 10
                && pageList(a, 1, R.id.lv_hongheimingdan).getAdapter().getCount() == 3);
        ListView red = pageList(a, 0, R.id.lv_hongheimingdan), black = pageList(a, 1, R.id.lv_hongheimingdan);
        ViewGroup tabs = a.findViewById(R.id.tabLayout);
        assertEquals("红名单", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("2019-05-20", text(red, 0, R.id.tv_shijian));
        // Scrolls for more on the red page's own refresh layout only.
        loadMore(page(a, 0).getView().findViewById(R.id.refresh));
        Wait.until(() -> red.getAdapter().getCount() == 12);

        search(a, "鑫盛");   // each page searches its own list
        Wait.until(() -> black.getAdapter().getCount() == 1
                && page(a, 0).getView().findViewById(R.id.ll_wu).getVisibility() == View.VISIBLE);   // no red entry
        assertTrue(highlighted(black, 0));
        // The name is URL-encoded in the link, while the credit code and its source label are left
        // as plain text.
        assertEquals("hongheimingdan-list2.html?xdrMc=%E5%90%88%E8%82%A5%E5%B8%82%E9%91%AB%E7%9B%9B%E5%BB%BA%E6%9D%90%E6%9C%89%E9%99%90%E5%85%AC%E5%8F%B8"
                + "&xdrShxym=91340100MA2R000500&xdrShxymSrc=统一社会信用代码", opens(black, 0));

        tabs.getChildAt(1).performClick();   // a tab change clears the box and lists all again
        // The click switches the ViewPager to the black page.
        assertEquals(1, ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("", ((EditText) a.findViewById(R.id.et_sousuo)).getText().toString());
        Wait.until(() -> black.getAdapter().getCount() == 3 && red.getAdapter().getCount() == 10
                && page(a, 0).getView().findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertTrue(opens(red, 0).startsWith("hongheimingdan-list1.html?xdrMc="));
        assertEquals(0, (int) refreshed(red, page(a, 0).getView().findViewById(R.id.refresh)).get(0));   // no row is left to tap before the answer
    }

    // ---- 双公示 ----

    @Test
    public void shuangGongShiTabsSearchAndRowsOpenTheirPage() {
        ShuangGongShiActivity a = open(ShuangGongShiActivity.class);
        Wait.until(() -> pageList(a, 0, R.id.lv_shuanggong).getAdapter().getCount() == 3
                && pageList(a, 1, R.id.lv_shuanggong).getAdapter().getCount() == 3);
        ListView licences = pageList(a, 0, R.id.lv_shuanggong), penalties = pageList(a, 1, R.id.lv_shuanggong);
        search(a, "百川");   // no penalty of 百川: that page shows its empty view
        Wait.until(() -> licences.getAdapter().getCount() == 1
                && page(a, 1).getView().findViewById(R.id.ll_wu).getVisibility() == View.VISIBLE);
        assertEquals("合肥市百川医药有限公司", text(licences, 0, R.id.tv_title));
        // The licences page opens list1, while the penalties page below opens list2.
        assertTrue(opens(licences, 0).startsWith("shuanggongshi-list1.html?xdrMc=%E5%90%88"));

        ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        Wait.until(() -> penalties.getAdapter().getCount() == 3
                && page(a, 1).getView().findViewById(R.id.ll_wu).getVisibility() == View.GONE);   // its answer to "" is in
        // A credit code matches as well as a name does.
        search(a, "91340100MA2R000701");   // by credit code
        Wait.until(() -> penalties.getAdapter().getCount() == 1);
        assertEquals("合肥市永利餐饮管理有限公司", text(penalties, 0, R.id.tv_title));
        // opens is called twice here, and each call clicks the row again and reads its own Intent.
        assertTrue(opens(penalties, 0).endsWith("&xdrShxym=91340100MA2R000701&xdrShxymSrc=统一社会信用代码"));
        assertTrue(opens(penalties, 0).startsWith("shuanggongshi-list2.html?"));
        assertEquals(0, (int) refreshed(penalties, page(a, 1).getView().findViewById(R.id.refresh)).get(0));
    }

    // ---- 信用承诺 ----

    @Test
    public void chengNuoLabelsCodeBySubjectAndOpensCommitment() {
        XinYongChengNuoActivity a = open(XinYongChengNuoActivity.class);
        assertBoxHasFocus(a);
        ListView lv = list(a, R.id.lv_xinyongchaxun);
        search(a, "承诺书");
        Wait.until(() -> lv.getAdapter().getCount() == 3);
        assertEquals("为您找到3个搜索结果", ((TextView) a.findViewById(R.id.tv_geshu)).getText().toString());
        // The term is stored under the key "xygslishi", comma-terminated, as in the other
        // histories.
        assertEquals("承诺书,", PreferencesUtils.getString(app, "xygslishi", ""));
        // The label follows the row's subject: row 0 shows a credit code, and row 2 shows an ID
        // number.
        assertEquals("统一社会信用代码:91340100MA2N001001", text(lv, 0, R.id.tv_xinyongma));
        assertEquals("身份证号码:340104198001011234", text(lv, 2, R.id.tv_xinyongma));
        assertEquals("credit-commitment-detail.html?pubId=c3", opens(lv, 2));
    }

    // ---- 重点人群 ----

    @Test
    public void zhongDianRenQunRowsShowTypeAndOpenWithTheRow() {
        ZhongDianRenQunActivity a = open(ZhongDianRenQunActivity.class);
        assertBoxHasFocus(a);
        ListView lv = list(a, R.id.lv_zhongdianrenqun);
        search(a, "王");
        Wait.until(() -> lv.getAdapter().getCount() == 2);
        assertEquals("王,", PreferencesUtils.getString(app, "zdrqlishi", ""));
        assertEquals("人群类型:律师", text(lv, 0, R.id.tv_zhiye));
        // The ID number is shown masked, as the row holds it.
        assertEquals("340102********2011", text(lv, 0, R.id.tv_shenfenzheng));
        assertTrue(highlighted(lv, 1));
        // The row's name, type and ID number travel as JSON in the data parameter of the detail
        // page.
        assertEquals("important-people-detail.html?data={\"xm\":\"王丽华\",\"chineseName\":\"教师\",\"sfzh\":\"340103********3022\"}",
                opens(lv, 1));
        // As in the other lists, a pull empties the rows before the answer arrives.
        assertEquals(0, (int) refreshed(lv, a.findViewById(R.id.refresh)).get(0));   // no row is left to tap before the answer
    }

    // ---- 资讯搜索 ----

    /** Articles of the i-th 信用资讯 column whose title holds the term, as the server's (shared) data has them. */
    private static int hits(int i, String term) {
        // Resolves the column first, so the search below matches on its id.
        String col = columnId(i);
        // Counts every matching article, not one page; callers cap the count at the page size
        // themselves.
        return CreditServer.ensureStarted().store.find("articles", r -> Store.s(r, "columnId").equals(col) && Store.s(r, "title").contains(term)).size();
    }

    /** The id of the i-th 信用资讯 column. */
    private static String columnId(int i) {
        Store st = CreditServer.ensureStarted().store;
        // Finds the 信用资讯 parent row by its columnName, then takes its columnId.
        String parent = Store.s(st.byId("columns", "columnName", "信用资讯"), "columnId");
        // Picks the i-th child in the order find returns, which this test takes as the tab order.
        return Store.s(st.find("columns", r -> Store.s(r, "parentColumnId").equals(parent)).get(i), "columnId");
    }

    @Test
    public void ziXunSearchShowsPerColumnResultsAndOpensArticle() {
        XinYongZiXunSouSuoActivity a = open(XinYongZiXunSouSuoActivity.class);
        assertBoxHasFocus(a);
        // One page per column, three in all.
        Wait.until(() -> a.getSupportFragmentManager().getFragments().size() == 3);
        ViewGroup tabs = a.findViewById(R.id.tabLayout);
        assertEquals("政策法规", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ll_tablayout).getVisibility());   // laid out: pages live

        search(a, "");
        assertEquals("搜索框不能为空", ShadowToast.getTextOfLatestToast());

        search(a, "信用修复");
        // A search reveals the tab row that was invisible before.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tablayout).getVisibility());
        assertEquals("信用修复,", PreferencesUtils.getString(app, "xyzxsousuolishi", ""));
        int[] want = new int[3];
        // Each column expects its hits capped at the first page's 10, and each must have at least
        // one, or the waits below would prove nothing.
        for (int i = 0; i < 3; i++) assertTrue((want[i] = Math.min(10, hits(i, "信用修复"))) > 0);
        Wait.until(() -> pageList(a, 0, R.id.lv_hongheimingdan).getAdapter().getCount() == want[0]
                && pageList(a, 1, R.id.lv_hongheimingdan).getAdapter().getCount() == want[1]
                && pageList(a, 2, R.id.lv_hongheimingdan).getAdapter().getCount() == want[2]);
        ListView policies = pageList(a, 1, R.id.lv_hongheimingdan);
        int row = 0;
        while (!text(policies, row, R.id.tv_title).equals("信用修复管理暂行办法")) row++;
        assertTrue(highlighted(policies, row));
        assertEquals("xingyongdongtai_xiangqing.html?releaseId=r015", opens(policies, row));

        ((EditText) a.findViewById(R.id.et_sousuo)).setText("");   // back to the history
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_lishi).getVisibility());
        Object[] shown = new Object[3];
        // Keeps the first item objects, so the later check can tell a new answer by identity even
        // when the content is equal.
        for (int i = 0; i < 3; i++) shown[i] = pageList(a, i, R.id.lv_hongheimingdan).getAdapter().getItem(0);
        // Tapping the history entry fills the box and searches again.
        list(a, R.id.lv_lishi).performItemClick(null, 0, 0);
        assertEquals("信用修复", ((EditText) a.findViewById(R.id.et_sousuo)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tablayout).getVisibility());
        // != compares references, so only items from a fresh answer end the wait.
        Wait.until(() -> pageList(a, 0, R.id.lv_hongheimingdan).getAdapter().getItem(0) != shown[0]   // every column asked again
                && pageList(a, 1, R.id.lv_hongheimingdan).getAdapter().getItem(0) != shown[1]
                && pageList(a, 2, R.id.lv_hongheimingdan).getAdapter().getItem(0) != shown[2]);
        // The policies page also empties before its refreshed answer arrives.
        assertEquals(0, (int) refreshed(policies, page(a, 1).getView().findViewById(R.id.refresh)).get(0));
    }

    @Test
    public void recreatedScreensKeepEachPagesColumn() {
        HongHeiMingDanActivity red = recreated(HongHeiMingDanActivity.class);
        Wait.until(() -> pageList(red, 0, R.id.lv_hongheimingdan).getAdapter().getCount() == 10);
        // After recreation, the first red page still opens list1 pages.
        assertTrue(opens(pageList(red, 0, R.id.lv_hongheimingdan), 0).startsWith("hongheimingdan-list1.html?"));

        ShuangGongShiActivity gongShi = recreated(ShuangGongShiActivity.class);
        Wait.until(() -> pageList(gongShi, 0, R.id.lv_shuanggong).getAdapter().getCount() == 3);
        // The first 双公示 page likewise keeps opening list1 pages.
        assertTrue(opens(pageList(gongShi, 0, R.id.lv_shuanggong), 0).startsWith("shuanggongshi-list1.html?"));

        // Built by hand so that recreate() runs only after the columns have answered.
        ActivityController<XinYongZiXunSouSuoActivity> c = Robolectric.buildActivity(XinYongZiXunSouSuoActivity.class).setup();
        opened.add(c);
        Wait.until(() -> column(c.get(), 1) != null);   // its pages come with the columns' answer
        // recreate() hands back the rebuilt activity through the same controller, which is already
        // recorded.
        XinYongZiXunSouSuoActivity ziXun = c.recreate().get();
        Wait.until(() -> column(ziXun, 1) != null && column(ziXun, 1).getView() != null);
        search(ziXun, "信用修复");
        // The page is reached by its pager tag, not by fragment order, since recreation can change
        // that list.
        ListView policies = column(ziXun, 1).getView().findViewById(R.id.lv_hongheimingdan);
        Wait.until(() -> policies.getAdapter().getCount() > 0);
        for (int i = 0; i < policies.getAdapter().getCount(); i++) {
            // Every row must belong to the second column, which shows the rebuilt page still
            // queries its own column.
            assertEquals(columnId(1), ((XinYongZiXunSouSuoInfo) policies.getAdapter().getItem(i)).getColumnId());
        }
    }

    private static Fragment column(FragmentActivity a, int i) {
        // Builds the tag "android:switcher:<pager id>:<position>" that FragmentPagerAdapter gives
        // its pages; the result is null until that page exists.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
    }
}
