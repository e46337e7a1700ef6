/*
 * Robolectric tests that drive the message list, the settings screen (version check, APK download,
 * logout), the two-tab consultation and suggestion lists and the consultation form against the
 * Store of the running CreditServer. The tests seed Store tables to set up a case, then read them
 * back to check what the app sent. Each test starts from a fresh user through setUp. Wait.until
 * polls for answers that arrive asynchronously, and later() moves the paused main looper past the
 * 1.5 s delay the lists put on refresh and load-more. Screens the app opens are not started; the
 * tests read their intents in order through next().
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.WebActivity.WebActivity1;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.download.DownLoadApkDialog;
import com.iflytek.hfcredit.download.XinBanBenDialog;
import com.iflytek.hfcredit.eventBus.JiaoLiuHuDongFragmentEvent;
import com.iflytek.hfcredit.main.MainActivity;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CreditServer;
import standin.Store;

import static android.os.Looper.getMainLooper;
import static com.iflytek.hfcredit.fragment.view.MineFragment1Test.freshUser;
import static com.iflytek.hfcredit.fragment.view.MineFragment1Test.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Re-read in every setUp from the running server, so seeding and checks hit the same tables
     * the app's requests reach.
     */
    private Store store;
    /**
     * The Robolectric application; its shadow queues the intents of every activity start,
     * whichever screen made it, which is what next() drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server must be running before any screen is built, because screens send requests as
        // soon as they are set up.
        store = CreditServer.ensureStarted().store;
        // Clears the login left by an earlier test, so a test that never calls login runs logged
        // out.
        freshUser();
    }

    private static void later() {   // the lists' refresh and load-more run 1.5 s after the gesture
        // Moves the main looper's clock forward by 1500 ms so the delayed refresh or load-more
        // post runs. A shorter step leaves it pending, and the following Wait.until then times
        // out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view under id is not a TextView, and
        // NullPointerException if the row has no such id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        // Each call takes the oldest intent off the queue, so calls must follow the order in which
        // the screens started activities; returns null when the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    // ---- 消息 ----

    @Test
    public void messagesArePagedNewestFirstWithUnreadDots() {
        // Messages belong to an account, so the list only loads after a token is stored.
        login("tok-person-1001");
        XiaoXiActivity a = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi);
        // The first page holds 10 rows; rows are rendered through the adapter because nothing has
        // laid the list out yet.
        Wait.until(() -> lv.getAdapter().getCount() == 10);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("异议申请处理结果", text(first, R.id.tv_name));
        assertEquals("2019-06-02 15:30", text(first, R.id.tv_shijian));
        // Row 0 is unread and shows its dot; row 2 is already read and hides it.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_dot).getVisibility());
        assertEquals(View.GONE, lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_dot).getVisibility());
        ((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoLoadMore();
        later();
        // Load-more appends the last 2 messages: 10 + 2 = 12.
        Wait.until(() -> lv.getAdapter().getCount() == 12);
    }

    @Test
    public void tappingMessagesMarksReadAndOpensByType() {
        login("tok-person-1001");
        XiaoXiActivity a = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_xiaoxi);
        Wait.until(() -> lv.getAdapter().getCount() == 10);
        // The message type decides the target screen, and the message's business id travels as the
        // "id" extra.
        lv.performItemClick(null, 0, 0);    // m002, type 1: an objection
        Intent open = next();
        assertEquals(YiYiShengQingJiLuXiangQingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("yysq001", open.getStringExtra("id"));
        // The tap also tells the server the message is read; the Store row's isView turns "1" once
        // the request lands.
        Wait.until(() -> "1".equals(Store.s(store.byId("messages", "msgId", "m002"), "isView")));
        // Re-rendering row 0 shows the dot gone only after the app has taken in the server's
        // answer.
        Wait.until(() -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.iv_dot).getVisibility() == View.GONE);   // the answer reached the app
        lv.performItemClick(null, 1, 1);    // m001, type 3: a reservation
        open = next();
        assertEquals(YuYueChaXunJiLuXiangQingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("yy001", open.getStringExtra("id"));
        // Type 9 opens the web screen with a URL built from the message; it is marked read on the
        // server as well.
        lv.performItemClick(null, 5, 5);    // m011, type 9: a link
        open = next();
        assertEquals(WebActivity1.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("/notice/11"));
        Wait.until(() -> "1".equals(Store.s(store.byId("messages", "msgId", "m011"), "isView")));
    }

    // ---- 系统设置 ----

    @Test
    public void settingsShowVersionAndOpenGuide() {
        SystemSetActivity a = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // The shown version is the installed one, prefixed with "V".
        assertEquals("V1.0.0", ((TextView) a.findViewById(R.id.tv_banbenhao)).getText().toString());
        // The logout button is hidden because setUp left no user logged in.
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());   // not logged in
        a.findViewById(R.id.ll_gnjs).performClick();
        assertEquals(GongNengShuoMingActivity.class.getName(), next().getComponent().getClassName());
        // next() only hands back the intent, so the guide screen is built by hand to check that
        // its back control finishes it.
        GongNengShuoMingActivity guide = Robolectric.buildActivity(GongNengShuoMingActivity.class).setup().get();
        guide.findViewById(R.id.rl_back).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void checkUpdateOnLatestVersionSaysSo() {
        // Latest version set equal to the installed 1.0.0, so the check must answer with a toast
        // and no update prompt.
        JsonObject v = new JsonObject();
        v.addProperty("latestVersion", "1.0.0");
        // Updates the version row whose appSize is "64KB" with the properties in v.
        store.update("version", "appSize", "64KB", v);
        SystemSetActivity a = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        a.findViewById(R.id.ll_jcgx).performClick();
        Wait.until(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newVersionIsDownloadedAndHandedToInstaller() throws Exception {
        // host's part: Android would bind FileDownloader's service, here it is created in-process
        Intent si = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Builds the download service in this process and registers its binder, so the app's
        // bindService call is answered by it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, si).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(si.getComponent(), service.onBind(si));
        // in its own process the service's messages flow to it and the app's to the app's gate; here they share one flow
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Gives the external files directory 1000 total, free and available blocks, so the
        // free-space check before the download can pass.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000);   // the device's free space

        SystemSetActivity a = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Here the version row still names 1.0.1, newer than the installed version, so an update
        // prompt is expected.
        a.findViewById(R.id.ll_jcgx).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof XinBanBenDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("V1.0.1", ((TextView) prompt.findViewById(R.id.tv_banben)).getText().toString());
        assertEquals("更新包大小：64KB", ((TextView) prompt.findViewById(R.id.tv_daxiao)).getText().toString());
        // Confirming closes the prompt and opens the progress dialog at once, before any bytes
        // arrive.
        prompt.findViewById(R.id.btn_ok).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownLoadApkDialog);
        // Each poll moves the looper 20 ms so the downloader's delayed callbacks run; polling
        // stops once the install screen has been queued.
        Wait.until(() -> {      // FileDownloader hands its callbacks over with a short delay
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        Intent install = next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must hold 64 * 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        // The progress dialog is closed once the file has been handed on.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logoutAsksThenClearsLoginAndReturnsToHome() {
        login("tok-person-1001");
        BaseApplication mApp = (BaseApplication) app;
        SystemSetActivity a = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        // Visible here because a user is logged in; it asks before doing anything.
        a.findViewById(R.id.btn_submit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出当前账号吗?", ((TextView) ask.findViewById(R.id.tv_message)).getText().toString());
        ask.findViewById(R.id.btn_ok).performClick();
        // Logging out is asynchronous: it finishes the screen only after the server has answered.
        Wait.until(a::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // The stored id and token become empty strings, and isLogin() follows them to false.
        assertEquals("", mApp.getString("userId"));
        assertEquals("", mApp.getString("token"));
        assertFalse(mApp.isLogin());
        // The server keeps a row in "logouts" for each token that logged out.
        assertFalse(store.find("logouts", r -> Store.s(r, "token").equals("tok-person-1001")).isEmpty());
    }

    // ---- 交流互动 ----

    private JiaoLiuHuDongFragment page(JiaoLiuHuDongActivity a, int i) {
        // Relies on the fragment manager listing the pages in tab order: 0 is consultations, 1 is
        // suggestions. Throws if the pages are not attached yet.
        return (JiaoLiuHuDongFragment) a.getSupportFragmentManager().getFragments().get(i);
    }

    private static ListView list(JiaoLiuHuDongFragment f) {
        // The fragment must have created its view; getView() is null before that.
        return f.getView().findViewById(R.id.lv_jiaoliuhudong);
    }

    @Test
    public void jiaoLiuHuDongHasTwoTabsAndSearchesTheShownPage() {
        JiaoLiuHuDongActivity a = Robolectric.buildActivity(JiaoLiuHuDongActivity.class).setup().get();
        // Both pages load on their own: 4 consultations and 3 suggestions.
        Wait.until(() -> list(page(a, 0)).getAdapter().getCount() == 4 && list(page(a, 1)).getAdapter().getCount() == 3);
        assertEquals("我要咨询", ((TextView) page(a, 0).getView().findViewById(R.id.btn_zixun)).getText().toString());
        EditText box = a.findViewById(R.id.et_sousuo);
        box.setText("信用");
        a.findViewById(R.id.iv_sousuo).performClick();
        // One search filters both pages, leaving 2 and 1 rows.
        Wait.until(() -> list(page(a, 0)).getAdapter().getCount() == 2 && list(page(a, 1)).getAdapter().getCount() == 1);
        ListView lv = list(page(a, 0));
        // The title comes back as a Spanned because the match is coloured.
        Spanned title = (Spanned) ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_title)).getText();
        assertEquals("信用修复流程", title.toString());
        ForegroundColorSpan[] marks = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // A single colour span covers characters 0 to 2, the two characters of the keyword at the
        // start of the title.
        assertEquals(0, title.getSpanStart(marks[0]));
        assertEquals(2, title.getSpanEnd(marks[0]));
        // the 建议 tab: the box is cleared and its page lists suggestions
        ((android.view.ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        Wait.until(() -> list(page(a, 1)).getAdapter().getCount() == 3);
        assertEquals("", box.getText().toString());
        assertEquals("我要建议", ((TextView) page(a, 1).getView().findViewById(R.id.btn_zixun)).getText().toString());
        a.findViewById(R.id.rl_back).performClick();
        assertTrue(a.isFinishing());

        // recreate() destroys and rebuilds the activity, so the pages must be restored with their
        // original order and button texts.
        JiaoLiuHuDongActivity again = Robolectric.buildActivity(JiaoLiuHuDongActivity.class).setup().recreate().get();   // e.g. after a rotation
        Wait.until(() -> list(page(again, 0)).getAdapter().getCount() == 4);
        assertEquals("我要咨询", ((TextView) page(again, 0).getView().findViewById(R.id.btn_zixun)).getText().toString());
    }

    @Test
    public void jiaoLiuHuDongListPagesShowsEmptyViewAndOpensDetailAndForm() {
        // 4 seeded plus 8 added makes 12: one page of 10 and a second page of 2.
        for (int i = 0; i < 8; i++) {   // 12 consultations: a full page and two
            JsonObject c = new JsonObject();
            c.addProperty("type", "01");
            c.addProperty("title", "咨询" + i);
            // Early timestamps put the added rows after the seeded ones in newest-first order.
            c.addProperty("createTime", "2019-01-0" + (i + 1) + " 10:00:00");
            // Insert generates the "id" field for each new row.
            store.insert("consultations", "id", c);
        }
        JiaoLiuHuDongActivity a = Robolectric.buildActivity(JiaoLiuHuDongActivity.class).setup().get();
        JiaoLiuHuDongFragment f = page(a, 0);
        SmartRefreshLayout refresh = f.getView().findViewById(R.id.refresh);
        Wait.until(() -> list(f).getAdapter().getCount() == 10);
        refresh.autoLoadMore();
        later();
        Wait.until(() -> list(f).getAdapter().getCount() == 12);
        refresh.autoLoadMore();
        later();
        // A third load-more finds no rows and reports the last page with a toast instead of adding
        // rows.
        Wait.until(() -> "已经是最后一页".equals(ShadowToast.getTextOfLatestToast()));
        // Holds the adapter's row count at every onChanged, in order.
        List<Integer> shown = new ArrayList<>();   // the row count after each change of the list
        list(f).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                shown.add(list(f).getAdapter().getCount());
            }
        });
        refresh.autoRefresh();
        later();
        Wait.until(() -> list(f).getAdapter().getCount() == 10);
        // Refresh first empties the list and only then fills it, so the first change shows 0 rows.
        assertEquals(0, (int) shown.get(0));   // no row is left to tap before the answer
        list(f).performItemClick(null, 0, 0);
        // Row 0 after the refresh is the newest seeded consultation; its detail page id is put
        // into the URL's query.
        assertTrue(next().getStringExtra("extra_url").endsWith("/page/jiaoliuhudong_xiangqing.html?id=jl004"));
        f.getView().findViewById(R.id.btn_zixun).performClick();
        Intent form = next();
        assertEquals(WoYaoZiXunActivity.class.getName(), form.getComponent().getClassName());
        // The form learns from the "type" extra whether it is a consultation or a suggestion.
        assertEquals("咨询", form.getStringExtra("type"));
        // The search event with a title that matches nothing makes the page show its empty view
        // and hide the list area.
        EventBus.getDefault().post(new JiaoLiuHuDongFragmentEvent("没有这样的标题"));
        Wait.until(() -> f.getView().findViewById(R.id.ll_wu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.getView().findViewById(R.id.ll_refresh).getVisibility());
    }

    // ---- 我要咨询 ----

    private WoYaoZiXunActivity form(String type) {
        Intent i = new Intent(app, WoYaoZiXunActivity.class).putExtra("type", type);
        // setup() runs create, start and resume, so the form reads its "type" extra right away.
        return Robolectric.buildActivity(WoYaoZiXunActivity.class, i).setup().get();
    }

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Picks the file the way the system chooser answers 添加附件. */
    private void pick(WoYaoZiXunActivity a, File file) {
        // The add control starts the system chooser for a result; the file is delivered as that
        // result's data URI, as the chooser would.
        a.findViewById(R.id.tv_add).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void badPhoneNumberIsRefusedAndNothingIsSent() {
        // Row count taken first, so the test can show that nothing was inserted.
        int before = store.table("consultations").size();
        WoYaoZiXunActivity a = form("咨询");
        fill(a, R.id.et_xm, "王五");
        // Ten digits: the format check must refuse it before any request.
        fill(a, R.id.et_sjhm, "1380000111");
        fill(a, R.id.et_biaoti, "标题");
        fill(a, R.id.et_neirong, "内容");
        a.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // Gives any stray request a second to land before the table is counted again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, store.table("consultations").size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void submitButtonHidesWhileTheKeyboardShows() {
        WoYaoZiXunActivity a = form("咨询");
        View decor = a.getWindow().getDecorView();
        ShadowDisplay screen = shadowOf(ShadowDisplay.getDefaultDisplay());
        // A first layout pass at the normal height sets the baseline the later passes are compared
        // with.
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        screen.setHeight(170);   // the keyboard takes 300 px of the window's 470
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // When the visible window shrinks by keyboard size, the submit button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_tijiao).getVisibility());
        screen.setHeight(470);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        // Back at full height the button shows again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_tijiao).getVisibility());
    }

    @Test
    public void attachmentIsUploadedListedAndCancelled() throws Exception {
        WoYaoZiXunActivity a = form("建议");
        File big = new File(app.getCacheDir(), "big.pdf");
        try (RandomAccessFile r = new RandomAccessFile(big, "rw")) {
            // Exactly 10 * 1024 * 1024 bytes; a file of this size must be refused with the size
            // toast.
            r.setLength(10 * 1024 * 1024);
        }
        pick(a, big);
        Wait.until(() -> "附件大小不能超过10M".equals(ShadowToast.getTextOfLatestToast()));
        File doc = new File(app.getCacheDir(), "证明.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // Four characters at 3 UTF-8 bytes each make a 12-byte file, the size the server
            // records.
            out.write("证明材料".getBytes("UTF-8"));
        }
        pick(a, doc);
        ListView lv = a.findViewById(R.id.lv_woyaozixun);
        // A file of allowed size is uploaded and then listed as one attachment row.
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("证明.txt", text(row, R.id.tv_name));
        assertEquals("附件上传成功!", ShadowToast.getTextOfLatestToast());
        // The server stores the name and the byte count as a string, here "12".
        assertFalse(store.find("attachments", r -> Store.s(r, "name").equals("证明.txt") && Store.s(r, "size").equals("12")).isEmpty());
        // Cancelling removes the row locally and at once, with no wait for the server.
        row.findViewById(R.id.tv_cancel).performClick();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void loggedInPersonSubmitsConsultationThenFindsItInTheList() throws Exception {
        login("tok-person-1001");
        WoYaoZiXunActivity a = form("咨询");
        EditText name = a.findViewById(R.id.et_xm), phone = a.findViewById(R.id.et_sjhm);
        // When logged in, name and phone are filled from the account and locked against editing.
        assertEquals("zhangsan", name.getText().toString());
        assertEquals("13800001111", phone.getText().toString());
        assertFalse(name.isFocusable() || phone.isFocusable());
        File doc = new File(app.getCacheDir(), "a.txt");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // Writes a single byte, enough for a valid attachment.
            out.write(1);
        }
        pick(a, doc);
        Wait.until(() -> ((ListView) a.findViewById(R.id.lv_woyaozixun)).getAdapter().getCount() == 1);
        fill(a, R.id.et_dzyx, "zs@example.com");
        fill(a, R.id.et_biaoti, "企业信用修复咨询");
        fill(a, R.id.et_neirong, "企业的行政处罚信息如何申请信用修复？");
        a.findViewById(R.id.btn_tijiao).performClick();
        Wait.until(a::isFinishing);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        List<JsonObject> saved = store.find("consultations", r -> Store.s(r, "title").equals("企业信用修复咨询"));
        assertEquals("01", Store.s(saved.get(0), "type"));
        assertEquals("zhangsan", Store.s(saved.get(0), "name"));
        // attachmentIds holds the id of the one uploaded file.
        assertEquals(Store.s(store.byId("attachments", "name", "a.txt"), "id"), Store.s(saved.get(0), "attachmentIds"));
        JiaoLiuHuDongActivity list = Robolectric.buildActivity(JiaoLiuHuDongActivity.class).setup().get();
        ListView lv = list(page(list, 0));
        // The 4 seeded consultations plus the new one make 5.
        Wait.until(() -> lv.getAdapter().getCount() == 5);   // the first page is in before the search
        ((EditText) list.findViewById(R.id.et_sousuo)).setText("修复咨询");
        list.findViewById(R.id.iv_sousuo).performClick();
        // The search narrows the list to the consultation just submitted.
        Wait.until(() -> lv.getAdapter().getCount() == 1);
        assertEquals("企业信用修复咨询", text(lv.getAdapter().getView(0, null, lv), R.id.tv_title));
    }
}
