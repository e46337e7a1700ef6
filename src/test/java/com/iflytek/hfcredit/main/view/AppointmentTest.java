/*
 * Walks the booking flow through the real activities against the local server, starting each test
 * logged in as ObjectionTest's WANGWU. The unqualified UI and store helpers come from
 * ObjectionTest's static members. Each test checks both the screen and the rows in the server's
 * bookings table, so results depend on the slots and bookings the server holds. booking() waits
 * for the ten slots to load before any tap, and pickSlot taps the list row whose index matches the
 * slot's.
 */
package com.iflytek.hfcredit.main.view;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.Wait;
import com.iflytek.hfcredit.main.bean.YuYueChaXunJiLuListInfo;
import com.iflytek.hfcredit.main.bean.YuYueShiDuanInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CreditServer;
import standin.Store;

import static com.iflytek.hfcredit.main.view.ObjectionTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 预约查询 through the running app against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

    @Before
    public void setUp() throws Exception {
        // forgetUser and then login run before every test, so each test starts as the same user
        // whatever an earlier test left behind.
        CreditServer.ensureStarted();
        forgetUser();
        login(WANGWU);
    }

    private static YuYueChaXunActivity booking() {
        YuYueChaXunActivity a = open(YuYueChaXunActivity.class, new Intent());
        // Ten slots means morning and afternoon for five days. Waiting for that size shows the
        // request has returned, and settle runs before any list row is read.
        Wait.until(() -> a.yuyueshijianList.size() == 10);
        settle();
        return a;
    }

    /** Taps the slot button of the day (yyyyMMdd) and period text. */
    private static void pickSlot(android.app.Activity a, List<YuYueShiDuanInfo.ListBean> slots, String day, String period) {
        // Matches on the day string and the period label, then taps the row at the same index.
        // This assumes child i of the ListView is slot i. Throws AssertionError when no slot
        // matches.
        ListView lv = a.findViewById(R.id.lv_yuyueshijian);
        for (int i = 0; i < slots.size(); i++) {
            if (slots.get(i).getReserveTime().equals(day) && slots.get(i).getReservePeriod().getText().equals(period)) {
                lv.getChildAt(i).findViewById(R.id.btn_yuyue).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no slot " + day + period);
    }

    private static List<JsonObject> bookings(String creditCode) {
        // Filters the bookings table by credit code. For a person booking the code is the ID
        // number.
        return rows("bookings", r -> creditCode.equals(Store.s(r, "creditCode")));
    }

    @Test
    public void personBooksAFreeSlotMorningFirst() {
        YuYueChaXunActivity a = booking();
        List<YuYueShiDuanInfo.ListBean> slots = a.yuyueshijianList;
        // Slots are ordered by day, with morning before afternoon.
        assertEquals("20270104", slots.get(0).getReserveTime());
        assertEquals("上午", slots.get(0).getReservePeriod().getText());
        assertEquals("下午", slots.get(1).getReservePeriod().getText());
        assertEquals("20270108", slots.get(9).getReserveTime());

        // Tapping a slot the server marks as unavailable only shows a toast, so the form still has
        // no slot until the next pick.
        pickSlot(a, slots, "20270106", "下午");
        assertEquals("该时间段无法预约", toast());
        type(a, R.id.et_bcxzxm, "王建国");
        type(a, R.id.et_sfzh2, "340104198001012018");
        pickSlot(a, slots, "20270105", "上午");
        click(a, R.id.btn_tijiao);
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The stored booking has the user id u3001, sType "10" for a person, the chosen day, and
        // reservePeriod "0" for the morning.
        JsonObject b = bookings("340104198001012018").get(0);
        assertEquals("u3001", Store.s(b, "userId"));
        assertEquals("10", Store.s(b, "sType"));
        assertEquals("20270105", Store.s(b, "reserveTime"));
        assertEquals("0", Store.s(b, "reservePeriod"));
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(YuYueChengGongActivity.class.getName(), done.getComponent().getClassName());
        // The success message is built from the slot's month and day plus its period label. The
        // success page lists three materials.
        assertEquals("您已经成功预约01月05日上午", done.getStringExtra("shijian"));
        YuYueChengGongActivity ok = open(YuYueChengGongActivity.class, done);
        assertEquals(3, ((ListView) ok.findViewById(R.id.lv_cailiao)).getAdapter().getCount());
    }

    @Test
    public void refusedBookingsOpenTheFailurePageOrShowTheMessage() {
        YuYueChaXunActivity a = booking();
        // The server does not know this person, so the refusal opens the failure page with the
        // server's text. A known ID with the wrong name gives the mismatch text instead, in the
        // same content extra.
        type(a, R.id.et_bcxzxm, "钱七");
        type(a, R.id.et_sfzh2, "34010419880303151X");
        pickSlot(a, a.yuyueshijianList, "20270104", "上午");
        click(a, R.id.btn_tijiao);
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent fail = shadowOf(a).getNextStartedActivity();
        assertEquals(YuYueShiBaiActivity.class.getName(), fail.getComponent().getClassName());
        YuYueShiBaiActivity page = open(YuYueShiBaiActivity.class, fail);
        assertEquals("对不起，您查询的人员在信息库里不存在", text(page, R.id.tv_content));
        click(page, R.id.rl_back);
        assertTrue(page.isFinishing());

        YuYueChaXunActivity b = booking();
        type(b, R.id.et_bcxzxm, "王五");
        type(b, R.id.et_sfzh2, "340104198001012018");
        pickSlot(b, b.yuyueshijianList, "20270104", "上午");
        click(b, R.id.btn_tijiao);
        Wait.until(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("姓名与身份证号不匹配，请重新输入", shadowOf(b).getNextStartedActivity().getStringExtra("content"));

        // the slot fills up while the form is open: the server's message is shown
        YuYueChaXunActivity c = booking();
        type(c, R.id.et_bcxzxm, "赵敏");
        type(c, R.id.et_sfzh2, "340102197505053027");
        pickSlot(c, c.yuyueshijianList, "20270107", "下午");
        // Five rows for that day with period "1" (afternoon) are written straight to the store
        // after the slot was picked, so the refusal only comes at submit time.
        for (int i = 0; i < 5; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("status", "0");
            r.addProperty("reserveTime", "20270107");
            r.addProperty("reservePeriod", "1");
            store().insert("bookings", "id", r);
        }
        click(c, R.id.btn_tijiao);
        Wait.until(() -> "该时间段已约满".equals(toast()));
        // The refusal writes no booking and leaves the form open.
        assertTrue(bookings("340102197505053027").isEmpty());
        assertFalse(c.isFinishing());
    }

    @Test
    public void formChecksComeBeforeAnyRequest() {
        // Counts this ID's bookings first, so the last line can prove that none of the refused
        // submits reached the server.
        int before = bookings("340104198001012018").size();
        YuYueChaXunActivity a = booking();
        // The checks run in a fixed order: name, then ID number, then slot. Each submit stops at
        // the first unmet check and only shows a toast.
        click(a, R.id.btn_tijiao);
        assertEquals("被查询者姓名不能为空", toast());
        type(a, R.id.et_bcxzxm, "王建国");
        type(a, R.id.et_sfzh2, "340104198001012019");
        click(a, R.id.btn_tijiao);
        assertEquals("被查询者身份证号码输入有误", toast());
        type(a, R.id.et_sfzh2, "340104198001012018");
        click(a, R.id.btn_tijiao);
        assertEquals("请选择预约时间", toast());
        ((android.widget.RadioButton) a.findViewById(R.id.rb_danxuan2)).setChecked(true);
        assertEquals("企业名称", text(a, R.id.tv_bcxzxm));
        assertFalse(((android.widget.RadioButton) a.findViewById(R.id.rb_danxuan1)).isChecked());
        type(a, R.id.et_sfzh2, "");
        click(a, R.id.btn_tijiao);
        assertEquals("信用代码不能为空", toast());
        assertEquals(before, bookings("340104198001012018").size());
    }

    @Test
    public void enterpriseBooksThroughItsAgent() {
        login("tok-legal-2001");
        YuYueChaXunActivity a = booking();
        // An enterprise login shows the agent section. Its fields are checked only after the main
        // fields and the slot, and a seven-digit phone number is refused.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_dlrxx).getVisibility());
        ((android.widget.RadioButton) a.findViewById(R.id.rb_danxuan2)).setChecked(true);
        type(a, R.id.et_bcxzxm, "合肥市安达物流有限公司");
        type(a, R.id.et_sfzh2, "91340100MA2N001003");
        pickSlot(a, a.yuyueshijianList, "20270104", "下午");
        click(a, R.id.btn_tijiao);
        assertEquals("代理人姓名不能为空", toast());
        type(a, R.id.et_dlrxm, "李四");
        type(a, R.id.et_sfzh1, "340102197505053027");
        type(a, R.id.et_sjh, "1390000");
        click(a, R.id.btn_tijiao);
        assertEquals("代理人手机号码输入有误", toast());
        type(a, R.id.et_sjh, "13900002222");
        click(a, R.id.btn_tijiao);
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Found by the enterprise user id u2001 and the day. sType and creditType "11" mark an
        // enterprise booking, and the next page gets five materials in its comma-separated cailiao
        // extra.
        JsonObject b = rows("bookings", r -> "u2001".equals(Store.s(r, "userId")) && "20270104".equals(Store.s(r, "reserveTime"))).get(0);
        assertEquals("11", Store.s(b, "sType"));
        assertEquals("11", Store.s(b, "creditType"));
        assertEquals("李四", Store.s(b, "agentName"));
        assertEquals(5, shadowOf(a).getNextStartedActivity().getStringExtra("cailiao").split(",").length);
    }

    @Test
    public void recordsShowStatusAndPeriodAndOpenDetail() {
        YuYueChaXunJiLuActivity a = open(YuYueChaXunJiLuActivity.class, new Intent());
        Wait.until(() -> a.yuYueChaXunJiLuList.stream().anyMatch(i -> "yy101".equals(i.getId())));
        settle();
        ListView lv = a.findViewById(R.id.lv_yuyuechaxunjilu);
        // position gives the list index of the matching item, which is used both to read the row
        // and to click it.
        int done = position(lv, o -> "yy101".equals(((YuYueChaXunJiLuListInfo) o).getId()));
        View row = lv.getChildAt(done);
        assertEquals("预约时间:2027-01-04  下午", ((TextView) row.findViewById(R.id.tv_shijian)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_zhuangtai)).getText().toString());
        lv.performItemClick(row, done, 0);
        Intent d = shadowOf(a).getNextStartedActivity();
        assertEquals(YuYueChaXunJiLuXiangQingActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("yy101", d.getStringExtra("id"));
        YuYueChaXunJiLuXiangQingActivity detail = open(YuYueChaXunJiLuXiangQingActivity.class, d);
        Wait.until(() -> "已完成".equals(text(detail, R.id.tv_tijiao)));
        // A finished booking hides the button area that holds cancel and reschedule.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void detailCancelsASubmittedBooking() {
        YuYueChaXunJiLuXiangQingActivity d = open(YuYueChaXunJiLuXiangQingActivity.class, extras("id", "yy102"));
        Wait.until(() -> "已提交".equals(text(d, R.id.tv_tijiao)));
        assertEquals("预约时间：2027-01-07  上午", text(d, R.id.tv_shijian));
        // A submitted booking shows the buttons. Cancelling asks for confirmation, then deletes
        // the row on the server, finishes the page and shows a toast.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_btn).getVisibility());
        click(d, R.id.btn_cancel);
        confirm();
        Wait.until(d::isFinishing);
        assertNull(store().byId("bookings", "id", "yy102"));
        assertEquals("取消预约成功", toast());
    }

    @Test
    public void rescheduleRefusesTheSameSlotAndMovesToAnother() {
        YuYueChaXunJiLuXiangQingActivity d = open(YuYueChaXunJiLuXiangQingActivity.class, extras("id", "yy103"));
        Wait.until(() -> "已提交".equals(text(d, R.id.tv_tijiao)));
        // Reschedule opens YuYueChaXunActivity1 filled in from the booking, with exactly one slot
        // already chosen. Submitting without a change is refused with a toast.
        click(d, R.id.btn_gaiqi);
        Intent change = shadowOf(d).getNextStartedActivity();
        assertEquals(YuYueChaXunActivity1.class.getName(), change.getComponent().getClassName());
        YuYueChaXunActivity1 r = open(YuYueChaXunActivity1.class, change);
        Wait.until(() -> r.yuyueshijianList.size() == 10);
        settle();
        assertEquals("合肥市安达物流有限公司", text(r, R.id.et_bcxzxm));
        assertTrue(((android.widget.RadioButton) r.findViewById(R.id.rb_danxuan2)).isChecked());
        int chosen = 0;
        for (YuYueShiDuanInfo.ListBean s : r.yuyueshijianList) if (s.isXuanzhong()) chosen++;
        assertEquals(1, chosen);
        click(r, R.id.btn_tijiao);
        assertEquals("请改期", toast());

        pickSlot(r, r.yuyueshijianList, "20270108", "下午");
        click(r, R.id.btn_tijiao);
        Wait.until(() -> shadowOf(r).peekNextStartedActivity() != null);
        // Picking another slot updates the same booking row in place; no new row is added.
        assertEquals("1", field("bookings", "id", "yy103", "reservePeriod"));
        assertEquals("20270108", field("bookings", "id", "yy103", "reserveTime"));
        assertEquals(YuYueChengGongActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
    }
}
