/*
 * Robolectric tests that run objection applications and corrections through the app's screens
 * against CreditServer's Store, and package-level static helpers shared with AppointmentTest.
 * setUp starts the server and drops the user singletons that keep an earlier test's application.
 * Tests log in by writing an account into the app's storage, open screens with open(), which lets
 * due main-looper work run, and act through click and type. Results are checked on screen fields
 * and toasts, and on Store rows that show what the app sent. Screens the app starts are not built;
 * their intents are read and, where needed, passed to open().
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.croods.cross.core.controller.IFlyWebViewImpl;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.login.view.LoginActivity;
import com.iflytek.hfcredit.login.dao.CIPAccountDao;
import com.iflytek.hfcredit.main.model.IUserModelImpl;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.liulishuo.filedownloader.FileDownloader;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import standin.CreditServer;
import standin.Store;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 异议申请 and 异议纠错 through the running app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ObjectionTest {
    /**
     * The account whose user id is "u3001"; records and corrections filed under this token carry
     * that applyUserId.
     */
    static final String WANGWU = "tok-person-3001";

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any screen sends requests.
        CreditServer.ensureStarted();
        forgetUser();
    }

    // ---------- helpers shared with AppointmentTest

    /** Drops the user singletons, which keep the application of an earlier test. */
    static void forgetUser() throws Exception {
        // A field typed as its own class is taken as the singleton holder; set(null, null) writes
        // the static value, so the next getInstance builds a fresh one with the current
        // application.
        for (Class<?> c : new Class<?>[]{UserPresenter.class, IUserModelImpl.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Stores the account of the token the way the app does after login. */
    static void login(String token) {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The account row for the token is turned into the app's account object through Gson,
        // matching field names.
        CIPAccount a = new Gson().fromJson(store().byId("accounts", "token", token), CIPAccount.class);
        // The screens read the account from this DAO and the id and token from the application's
        // settings, so both are written.
        new CIPAccountDao(app).saveOrUpdateAccount(a);
        app.setString("userId", a.getUserId());
        app.setString("token", token);
    }

    static Store store() {
        return CreditServer.ensureStarted().store;
    }

    static List<JsonObject> rows(String table, Predicate<JsonObject> where) {
        return store().find(table, where);
    }

    static String field(String table, String idField, String id, String field) {
        return Store.s(store().byId(table, idField, id), field);
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() runs create, start and resume before settle lets the first posted work run.
        T a = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return a;
    }

    /** Runs the due main-looper work, a layout pass included. */
    static void settle() {
        // 50 ms of looper time runs posted work and a layout pass, so list children exist for
        // getChildAt.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Intent extras(String... kv) {
        Intent i = new Intent();
        // Keys and values alternate; an odd count makes the last key fail with
        // ArrayIndexOutOfBoundsException.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /**
     * Sets text with no settle, so watchers run but posted work waits until the next click or
     * settle.
     */
    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String started(Activity a) {
        // Peeks without consuming, so a later getNextStartedActivity still returns the same
        // intent; null if nothing was started.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The first view under root that the test accepts. */
    static View find(View root, Predicate<View> p) {
        // Depth-first in child order with root tested first, so the first match in layout order
        // wins.
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), p);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View withText(View root, String s) {
        // Exact match on the whole text.
        return find(root, v -> v instanceof TextView && s.equals(((TextView) v).getText().toString()));
    }

    /** Confirms the latest TongYiDialog. */
    static void confirm() {
        // Takes the most recent dialog, so it must be the confirmation the last click opened, with
        // a btn_ok.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    /** Row position of the list whose item matches. */
    static int position(ListView lv, Predicate<Object> p) {
        // Tests adapter items, not views, so it works for rows not laid out; the first match wins.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) if (p.test(lv.getAdapter().getItem(i))) return i;
        throw new AssertionError("no such row");
    }

    /** Picks a file as the system chooser would answer the screen's request. */
    static void pickFile(Activity a, String name, String content) throws Exception {
        // Overwrites any earlier file of the same name in the cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The screen must already have asked for the chooser, so callers click the add control
        // first.
        Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static JsonObject upload(String name) {
        // Takes the first upload with that name; throws IndexOutOfBoundsException if none exists.
        return rows("uploads", r -> name.equals(Store.s(r, "name"))).get(0);
    }

    // ---------- 异议申请

    @Test
    public void applicationListsItemsDeletesBySwipeAndSubmits() throws Exception {
        login(WANGWU);
        // Opening the screen makes the server create or return the user's open application; its id
        // shows up in baseId.
        YiYiShengQingActivity empty = open(YiYiShengQingActivity.class, new Intent());
        Wait.until(() -> empty.baseId != null);
        String base = empty.baseId;
        // Submitting with no items is refused, and the application stays at status "0".
        click(empty, R.id.btn_tijiao);
        assertEquals("请新增异议内容", toast());
        assertEquals("0", field("objections", "id", base, "status"));
        for (String desc : new String[]{"第一条", "第二条"}) {
            JsonObject item = new JsonObject();
            item.addProperty("yysqBaseId", base);
            item.addProperty("srcDeptName", "合肥市税务局");
            item.addProperty("objectionDesc", desc);
            // Items go straight into the table, under the application found above.
            store().insert("objectionItems", "detailId", item);
        }
        // opened again, the screen finds the same open application and lists its two items
        YiYiShengQingActivity a = open(YiYiShengQingActivity.class, new Intent());
        // Opened again, the screen gets the same baseId and lists both items.
        Wait.until(() -> a.yiYiShengQingList.size() == 2);
        assertEquals(base, a.baseId);
        settle();

        ListView lv = a.findViewById(R.id.lv_yiyishengqing);
        ViewGroup row = (ViewGroup) lv.getChildAt(0);
        // Vertical centre of the first row, so the swipe stays within it.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down near the right edge, move to the middle, up near the left edge: a leftward drag
        // that slides the row open.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lv.getWidth() - 5, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, lv.getWidth() / 2f, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, y, 0));
        // An opened row has scrolled right, showing its delete control.
        assertTrue(row.getScrollX() > 0);
        // The row's second child is the delete control; deleting removes the item on the server
        // and on the screen.
        row.getChildAt(1).performClick();
        Wait.until(() -> a.yiYiShengQingList.size() == 1);
        assertEquals(1, rows("objectionItems", r -> base.equals(Store.s(r, "yysqBaseId"))).size());
        // With the first item gone, the second is left.
        assertEquals("第二条", a.yiYiShengQingList.get(0).getObjectionDesc());

        click(a, R.id.btn_tijiao);
        Wait.until(() -> started(a) != null);
        // Submitting raises the status to "1", opens the success screen and finishes this one.
        assertEquals("1", field("objections", "id", base, "status"));
        assertEquals(YiYiJiuCuoChengGongActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void newItemPicksDepartmentUploadsRemovesAndSavesIntoTheApplication() throws Exception {
        // Uses an enterprise account so this application's items are not mixed with other tests'
        // items.
        login("tok-legal-2001");     // an enterprise's application, which no other test touches
        YiYiShengQingActivity a = open(YiYiShengQingActivity.class, new Intent());
        Wait.until(() -> a.baseId != null);
        String base = a.baseId;
        click(a, R.id.ll_add);
        // The intent the screen started carries the application id, so it is passed on to the item
        // form.
        YiYiShengQingXZActivity x = open(YiYiShengQingXZActivity.class, shadowOf(a).getNextStartedActivity());
        // Three source departments come back from the server.
        Wait.until(() -> x.xingYuanList.size() == 3);

        // Saving without a department is refused first.
        click(x, R.id.rl_right);
        assertEquals("请选择信源部门", toast());
        click(x, R.id.ll_xuanzhe);
        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        assertNotNull(withText(root, "合肥市生态环境局"));
        ListView options = (ListView) find(root, v -> v instanceof ListView);
        // Position 2 picks the third option; the choice takes effect only when the dialog's
        // confirm text is tapped.
        options.performItemClick(null, 2, 0);
        withText(root, "确定").performClick();
        assertEquals("合肥市生态环境局", text(x, R.id.tv_xuanzhe));

        click(x, R.id.tv_add);
        pickFile(x, "营业执照.txt", "执照");
        Wait.until(() -> x.woYaoZiXunList.size() == 1);
        click(x, R.id.tv_add);
        pickFile(x, "说明.txt", "说明");
        // Each pick uploads at once and adds one row.
        Wait.until(() -> x.woYaoZiXunList.size() == 2);
        settle();
        ListView files = x.findViewById(R.id.lv_woyaozixun);
        // Cancelling the first row leaves only the second file.
        files.getChildAt(0).findViewById(R.id.tv_cancel).performClick();
        settle();
        assertEquals(1, x.woYaoZiXunList.size());

        // Spaces at both ends are trimmed away before saving.
        type(x, R.id.et_miaoshu, "  处罚已撤销  ");
        click(x, R.id.rl_right);
        // Saving closes the form and the application screen reloads its list, so both are waited
        // for together.
        Wait.until(() -> x.isFinishing() && a.yiYiShengQingList.size() == 1);
        assertEquals("处罚已撤销", a.yiYiShengQingList.get(0).getObjectionDesc());
        JsonObject item = rows("objectionItems", r -> base.equals(Store.s(r, "yysqBaseId"))).get(0);
        // The department is sent by code, not by the name shown.
        assertEquals("340100004", Store.s(item, "srcDeptCode"));
        assertEquals("处罚已撤销", Store.s(item, "objectionDesc"));
        // Only the remaining upload's id is sent; the cancelled one is dropped.
        assertEquals(Store.s(upload("说明.txt"), "id"), Store.s(item, "attachmentIdList"));
    }

    @Test
    public void recordsMarkRepliedRecordAndOpenDetail() throws Exception {
        login(WANGWU);
        // Eight submitted records for user u3001, enough with the seeded ones to need a second
        // page.
        for (int i = 1; i <= 8; i++) {      // older records, enough for a second page
            JsonObject o = new JsonObject();
            o.addProperty("applyUserId", "u3001");
            o.addProperty("status", "1");
            o.addProperty("apply_time", "2019-01-0" + i + " 09:00:00");
            store().insert("objections", "id", o);
        }
        // Drafts with status "0" are left out of the records list, so only the other statuses are
        // counted.
        int all = rows("objections", r -> "u3001".equals(Store.s(r, "applyUserId")) && !"0".equals(Store.s(r, "status"))).size();
        YiYiShengQingJiLuActivity a = open(YiYiShengQingJiLuActivity.class, new Intent());
        // The first page holds 10 records.
        Wait.until(() -> a.yiYiShengQingJiLuList.size() == 10);
        settle();
        ListView lv = a.findViewById(R.id.lv_yiyishengqingjilu);
        int replied = position(lv, o -> "yysq101".equals(((com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuListInfo) o).getId()));
        // The replied record shows its unread dot and its status text.
        assertEquals(View.VISIBLE, lv.getChildAt(replied).findViewById(R.id.iv_dot).getVisibility());
        assertEquals("已回复", ((TextView) lv.getChildAt(replied).findViewById(R.id.tv_zhuangtai)).getText().toString());

        // Tapping it marks its message m301 read on the server and opens the detail with the
        // record's id.
        lv.performItemClick(lv.getChildAt(replied), replied, 0);
        Wait.until(() -> "1".equals(field("messages", "msgId", "m301", "isView")));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(YiYiShengQingJiLuXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("yysq101", detail.getStringExtra("id"));

        int web = position(lv, o -> "yysq104".equals(((com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuListInfo) o).getId()));
        lv.performItemClick(lv.getChildAt(web), web, 0);
        // This record is not opened in the app; a toast points the user elsewhere.
        assertEquals("请前去网站查看", toast());
        ((SmartRefreshLayout) a.findViewById(R.id.refresh)).autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));     // the list asks 1.5 s after the gesture
        // Load-more brings the list up to every non-draft record of the user.
        Wait.until(() -> a.yiYiShengQingJiLuList.size() == all);
    }

    @Test
    public void detailWithdrawsSubmittedShowsRejectReasonAndHandlingResult() throws Exception {
        login(WANGWU);
        YiYiShengQingJiLuXiangQingActivity d = open(YiYiShengQingJiLuXiangQingActivity.class, extras("id", "yysq103"));
        // A submitted application offers the withdraw button.
        Wait.until(() -> "已提交".equals(text(d, R.id.tv_tijiao)));
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_chehui).getVisibility());
        click(d, R.id.btn_chehui);
        // Withdrawing asks for confirmation first; once confirmed, the status becomes "4" and the
        // screen finishes.
        confirm();
        Wait.until(d::isFinishing);
        assertEquals("4", field("objections", "id", "yysq103", "status"));
        assertEquals("撤回成功", toast());

        YiYiShengQingJiLuXiangQingActivity r = open(YiYiShengQingJiLuXiangQingActivity.class, extras("id", "yysq102"));
        // A rejected application shows its reason block.
        Wait.until(() -> r.findViewById(R.id.ll_yuanyin).getVisibility() == View.VISIBLE);
        assertEquals("已驳回", text(r, R.id.tv_tijiao));
        assertEquals("所附证明材料不能证明该信息有误", text(r, R.id.tv_yuanyin));

        YiYiShengQingJiLuXiangQingActivity h = open(YiYiShengQingJiLuXiangQingActivity.class, extras("id", "yysq101"));
        // On a handled application the same button is relabelled to open the handling result.
        Wait.until(() -> "查看处理结果".equals(text(h, R.id.btn_chehui)));
        assertEquals(1, h.yiYiShengQingList.size());
        click(h, R.id.btn_chehui);
        Intent next = shadowOf(h).getNextStartedActivity();
        assertEquals(YYSQChuLiJGActivity.class.getName(), next.getComponent().getClassName());
        YYSQChuLiJGActivity c = open(YYSQChuLiJGActivity.class, next);
        Wait.until(() -> c.chuLiJieGuoList.size() == 1);
        settle();
        View row = ((ListView) c.findViewById(R.id.lv_chulijieguo)).getChildAt(0);
        // Type name, four spaces, then label and number joined by a hyphen.
        assertEquals("行政处罚信息    处罚决定书文号-合市监罚〔2019〕12号", ((TextView) row.findViewById(R.id.tv_yyxxx)).getText().toString());
        assertEquals("非平台问题", ((TextView) row.findViewById(R.id.tv_jieguotitle)).getText().toString());
        assertNotNull(withText(row, "经核查数据有误，已更正"));
    }

    @Test
    public void attachmentTapDownloadsTheFileAndOpensIt() throws Exception {
        // host's part: Android would bind FileDownloader's service, here it is created in-process
        Intent si = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // Builds the download service in this process and registers its binder so the app's
        // bindService reaches it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, si).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(si.getComponent(), service.onBind(si));
        // on a device the service has its own process; here the app's end of the message flow is set back
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        YiYiShengQingJiLuXiangQingActivity h = open(YiYiShengQingJiLuXiangQingActivity.class, extras("id", "yysq001"));
        Wait.until(() -> h.yiYiShengQingList.size() == 1);
        settle();
        // The file list sits inside the first row of the detail list.
        ListView files = ((ListView) h.findViewById(R.id.lv_yiyixiangqing)).getChildAt(0).findViewById(R.id.lv_yiyi);
        try {
            files.performItemClick(files.getChildAt(0), 0, 0);
            // the downloader hands its callbacks over with a short delay
            Wait.until(() -> {
                settle();
                return shadowOf(h).peekNextStartedActivity() != null;
            });
        } finally {
            // Unbinds even on failure, so later tests do not inherit this binding.
            FileDownloader.getImpl().unBindService();
        }
        Intent view = shadowOf(h).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File got = new File(view.getData().getPath());
        assertEquals("证明材料.txt", got.getName());
        // The file is saved under its attachment name with the server's content.
        assertEquals("异议证明材料（示例）", new String(java.nio.file.Files.readAllBytes(got.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void itemFormChecksAndSubmittedApplicationTakesNoItems() throws Exception {
        login(WANGWU);
        // Opens the item form for an application that was already submitted.
        YiYiShengQingXZActivity x = open(YiYiShengQingXZActivity.class, extras("baseId", "yysq101", "type", "1"));
        Wait.until(() -> x.xingYuanList.size() == 3);
        // Setting the chosen department straight into the fields skips the picker dialog.
        x.xuanzhe = "合肥市税务局";
        x.xuanzheId = "340100002";
        click(x, R.id.rl_right);
        // An empty description is refused next.
        assertEquals("异议描述不能为空", toast());
        // 501 NUL characters replaced one by one give 501 characters, one over the 500-character
        // limit.
        type(x, R.id.et_miaoshu, new String(new char[501]).replace('\0', '异'));
        click(x, R.id.rl_right);
        assertEquals("异议描述不能超过500个汉字", toast());
        // a submitted application takes no more items
        type(x, R.id.et_miaoshu, "补充");
        click(x, R.id.rl_right);
        // The form's checks pass but the server refuses the save, and no item is added.
        Wait.until(() -> "保存失败!".equals(toast()));
        assertEquals(1, rows("objectionItems", r -> "yysq101".equals(Store.s(r, "yysqBaseId"))).size());
    }

    // ---------- 异议纠错

    static final String PARMS = "{\"creditBodyName\":\"合肥市安达物流有限公司\",\"creditBodyCode\":\"91340100MA2N001003\","
            + "\"dataSrc\":\"2\",\"dataTypeCode\":\"3\"}";

    static JsonObject correction(String contentDesc) {
        List<JsonObject> c = rows("corrections", r -> contentDesc.equals(Store.s(r, "contentDesc")));
        // Null when no correction has that description, which lets a test show nothing was sent.
        return c.isEmpty() ? null : c.get(0);
    }

    /**
     * A person's record, with the recordId that ends up in the correction form.
     */
    static final String PERSON_PARMS = "{\"creditBodyName\":\"王建国\",\"creditBodyCode\":\"340104198001012018\","
            + "\"dataSrc\":\"1\",\"dataTypeCode\":\"1\",\"recordId\":\"k1\",\"englishName\":\"lawyer\"}";

    /** A record page in the H5 container calls window.CrossBridge.exec("YYSQPlugin", "action", id, parms). */
    static CrossActivity pageAsks(String parms) {
        // The page URL is built through UrlUtil, as the app builds its H5 links.
        Intent i = new Intent().putExtra("extra_url", UrlUtil.refreshHtml(RuntimeEnvironment.getApplication(), "important-people-detail.html?id=k1"));
        CrossActivity page = open(CrossActivity.class, i);
        WebView web = (WebView) find(page.getWindow().getDecorView(), v -> v instanceof WebView);
        ((IFlyWebViewImpl.JsBridge) shadowOf(web).getJavascriptInterface(IFlyWebViewImpl.BRIDGE_NAME)).exec("YYSQPlugin", "action", "cb1", parms);
        settle();
        return page;
    }

    @Test
    public void pluginStartsTheCorrectionOfTheRecordWhenLoggedIn() throws Exception {
        login(WANGWU);
        CrossActivity page = pageAsks(PERSON_PARMS);
        // When logged in, the plugin opens the correction form at once.
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(YiYiJiuCuoActivity.class.getName(), i.getComponent().getClassName());
        YiYiJiuCuoActivity j = open(YiYiJiuCuoActivity.class, i);
        // Name, source and type are filled from the parameters.
        assertEquals("王建国", text(j, R.id.et_ztmc));
        assertEquals("重点人群", text(j, R.id.et_sjly));
        assertEquals("基本信息", text(j, R.id.et_sjlx));
        assertEquals("k1", j.recordId);
    }

    @Test
    public void pluginGoesThroughLoginWhenLoggedOutAndThenOpensTheForm() {
        CrossActivity page = pageAsks(PERSON_PARMS);
        org.robolectric.shadows.ShadowActivity.IntentForResult toLogin = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // When logged out, the plugin opens sign-in for a result and marks the request with login
        // "1".
        assertEquals("1", toLogin.intent.getStringExtra("login"));
        // the user leaves the sign-in page without logging in
        LoginActivity login = open(LoginActivity.class, toLogin.intent);
        // The sign-in page's own request comes back cancelled, and the page then sets result code
        // 10000.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(10000, shadowOf(login).getResultCode());
        // That code is fed back to the record page, which still opens the form with the same
        // parameters.
        shadowOf(page).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        settle();
        Intent i = shadowOf(page).getNextStartedActivity();
        assertEquals(YiYiJiuCuoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(PERSON_PARMS, i.getStringExtra("parms"));
        YiYiJiuCuoActivity j = open(YiYiJiuCuoActivity.class, i);
        // The applicant section shows because no one is logged in.
        assertEquals(View.VISIBLE, j.findViewById(R.id.ll_tou).getVisibility());
    }

    @Test
    public void loggedInApplicantFilesCorrectionWithBothAttachmentLists() throws Exception {
        login(WANGWU);
        YiYiJiuCuoActivity j = open(YiYiJiuCuoActivity.class, extras("parms", PARMS));
        // When logged in, the applicant section is hidden and filled from the account.
        assertEquals(View.GONE, j.findViewById(R.id.ll_tou).getVisibility());
        assertEquals("企业公开信息", text(j, R.id.et_sjly));
        assertEquals("行政处罚", text(j, R.id.et_sjlx));
        click(j, R.id.btn_tijiao);
        // Checks run in order: content first, then the authentication attachment.
        assertEquals("内容不能为空", toast());
        type(j, R.id.et_neirong, "处罚已履行完毕");
        click(j, R.id.btn_tijiao);
        assertEquals("认证附件必填", toast());

        click(j, R.id.tv_add1);
        pickFile(j, "身份证明.txt", "id");
        Wait.until(() -> j.yiYiJiuCuoList1.size() == 1);
        click(j, R.id.tv_add2);
        pickFile(j, "履行凭证.txt", "paid");
        Wait.until(() -> j.yiYiJiuCuoList2.size() == 1);
        click(j, R.id.tv_add2);
        pickFile(j, "多余.txt", "extra");
        Wait.until(() -> j.yiYiJiuCuoList2.size() == 2);
        settle();
        ((ListView) j.findViewById(R.id.lv_yiyijiucuo2)).getChildAt(1).findViewById(R.id.tv_cancel).performClick();
        assertEquals("履行凭证.txt", j.yiYiJiuCuoList2.get(0).getName());
        assertEquals(1, j.yiYiJiuCuoList2.size());
        click(j, R.id.btn_tijiao);
        Wait.until(j::isFinishing);
        JsonObject c = correction("处罚已履行完毕");
        assertEquals("u3001", Store.s(c, "applyUserId"));
        assertEquals("王五", Store.s(c, "applyUserName"));
        // flag "1" marks a correction filed by a logged-in user, with the account's id and name.
        assertEquals("1", Store.s(c, "flag"));
        // Each attachment list is sent as the id of its one upload.
        assertEquals(Store.s(upload("身份证明.txt"), "id"), Store.s(c, "authenticationAttachments"));
        assertEquals(Store.s(upload("履行凭证.txt"), "id"), Store.s(c, "evidenceAttachments"));
        assertEquals("提交成功!", toast());
    }

    @Test
    public void loggedOutApplicantFillsTheFormAndItsChecksHold() throws Exception {
        YiYiJiuCuoActivity j = open(YiYiJiuCuoActivity.class, extras("parms", PARMS));
        assertEquals(View.VISIBLE, j.findViewById(R.id.ll_tou).getVisibility());
        type(j, R.id.et_mc, "赵敏");
        type(j, R.id.et_dm, "340102197505053027");
        // Seven digits: the phone check fails before the email is looked at.
        type(j, R.id.et_phone, "1380000");
        type(j, R.id.et_email, "zm@example.com");
        type(j, R.id.et_neirong, "未登录提交的纠错");
        click(j, R.id.tv_add1);
        pickFile(j, "未登录证明.txt", "x");
        Wait.until(() -> j.yiYiJiuCuoList1.size() == 1);
        click(j, R.id.btn_tijiao);
        assertEquals("手机号码输入有误", toast());
        type(j, R.id.et_email, "zm@");
        type(j, R.id.et_phone, "13812345678");
        click(j, R.id.btn_tijiao);
        assertEquals("电子邮箱输入有误", toast());
        settle();
        // No refused submission reached the server.
        assertEquals(null, correction("未登录提交的纠错"));

        type(j, R.id.et_email, "zm@example.com");
        click(j, R.id.btn_tijiao);
        Wait.until(j::isFinishing);
        JsonObject c = correction("未登录提交的纠错");
        // Logged out, flag is "0", the user id is empty and the typed details are sent.
        assertEquals("0", Store.s(c, "flag"));
        assertEquals("", Store.s(c, "applyUserId"));
        assertEquals("赵敏", Store.s(c, "applyUserName"));
        assertEquals("zm@example.com", Store.s(c, "applyEmail"));
    }

    @Test
    public void correctionRecordsOpenDetailOrResult() throws Exception {
        // The records screen takes the token from its extras instead of the login.
        YiYiJiuCuoJiLuActivity a = open(YiYiJiuCuoJiLuActivity.class, extras("token", WANGWU));
        Wait.until(() -> a.yiYiJiuCuoJiLuList.size() >= 3);
        settle();
        ListView lv = a.findViewById(R.id.lv_yiyijiucuojilu);
        int replied = position(lv, o -> "jc101".equals(((com.iflytek.hfcredit.main.bean.YiYiJiuCuoJiLuListInfo) o).getCorrectOrderId()));
        lv.performItemClick(lv.getChildAt(replied), replied, 0);
        Intent r = shadowOf(a).getNextStartedActivity();
        // A replied correction opens its result screen and passes the token on.
        assertEquals(YYJCChuLiJGActivity.class.getName(), r.getComponent().getClassName());
        assertEquals(WANGWU, r.getStringExtra("token"));
        int rejected = position(lv, o -> "jc103".equals(((com.iflytek.hfcredit.main.bean.YiYiJiuCuoJiLuListInfo) o).getCorrectOrderId()));
        lv.performItemClick(lv.getChildAt(rejected), rejected, 0);
        Intent d = shadowOf(a).getNextStartedActivity();
        // A rejected correction opens its detail by order id instead.
        assertEquals(YiYiJiuCuoJiLuXQActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("jc103", d.getStringExtra("correctOrderId"));
    }

    @Test
    public void correctionDetailShowsAttachmentsAndWithdraws() throws Exception {
        YiYiJiuCuoJiLuXQActivity d = open(YiYiJiuCuoJiLuXQActivity.class, extras("correctOrderId", "jc102", "token", WANGWU));
        Wait.until(() -> "已提交".equals(text(d, R.id.tv_tijiao)));
        settle();
        assertEquals("合肥市天成科技有限公司", text(d, R.id.tv_ztmc));
        assertEquals("行政处罚", text(d, R.id.tv_sjlx));
        // The authentication attachment list shows the stored file name.
        assertNotNull(withText(d.findViewById(R.id.lv_rzfj), "证明材料.txt"));
        click(d, R.id.btn_chehui);
        confirm();
        Wait.until(d::isFinishing);
        // Withdrawing a submitted correction sets orderStatus to "4".
        assertEquals("4", field("corrections", "correctOrderId", "jc102", "orderStatus"));

        YiYiJiuCuoJiLuXQActivity r = open(YiYiJiuCuoJiLuXQActivity.class, extras("correctOrderId", "jc103", "token", WANGWU));
        Wait.until(() -> "已驳回".equals(text(r, R.id.tv_tijiao)));
        assertEquals("未提供有效的认证材料", text(r, R.id.tv_yuanyin));
        // A rejected correction shows its reason and cannot be withdrawn.
        assertEquals(View.GONE, r.findViewById(R.id.btn_chehui).getVisibility());
    }

    @Test
    public void correctionResultShowsPlatformAndDepartmentChecks() throws Exception {
        YYJCChuLiJGActivity c = open(YYJCChuLiJGActivity.class, extras("correctOrderId", "jc101", "token", WANGWU));
        Wait.until(() -> "已回复".equals(text(c, R.id.tv_zhaungtai)));
        settle();
        // The platform's own check is shown above the department checks.
        assertEquals("平台问题", text(c, R.id.tv_jieguotitle));
        assertEquals("平台数据归集有误，已更正", text(c, R.id.tv_jieguo));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_hechabumen).getVisibility());
        View row = ((ListView) c.findViewById(R.id.lv_chulijieguo)).getChildAt(0);
        assertEquals("数据有误", ((TextView) row.findViewById(R.id.tv_jieguotitle)).getText().toString());
        // Each department check row shows its result and the department's name.
        assertEquals("合肥市市场监督管理局", ((TextView) row.findViewById(R.id.tv_bumen)).getText().toString());
    }
}
