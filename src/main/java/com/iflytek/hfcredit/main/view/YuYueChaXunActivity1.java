/*
 * Shows an existing booking's details read-only and lets the user move it to a different time
 * slot. onCreate reads the booking from the Intent extras, fills the fields and labels according
 * to sType and creditType, and then loads the available slots into yuyueshijianList. A
 * YuYueChaXunEvent carrying a list index marks that slot as the only selected one and records its
 * date and period in date and shangwu. The submit button checks that a slot other than the
 * original one is selected and then calls gettijiao, whose success opens YuYueChengGongActivity
 * and closes this screen. yuyueshijianList is shared by the adapter, the event handler and the
 * click handler.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YuYueShiJianAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.DateUtil;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.MyRadioGroup;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.eventBus.YuYueChaXunEvent;
import com.iflytek.hfcredit.main.bean.YuYueShiDuanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself with the default EventBus in onCreate and unregisters in onDestroy, and handles
 * clicks on both rl_back and btn_tijiao through onClick.
 */
public class YuYueChaXunActivity1 extends Activity implements View.OnClickListener {

    @BindView(R.id.rb_danxuan1)
    RadioButton rb_danxuan1;
    @BindView(R.id.rb_danxuan2)
    RadioButton rb_danxuan2;
    @BindView(R.id.rg_danxuan)
    MyRadioGroup rg_danxuan;
    @BindView(R.id.et_dlrxm)
    EditText et_dlrxm;
    @BindView(R.id.et_sfzh1)
    EditText et_sfzh1;
    @BindView(R.id.et_sjh)
    EditText et_sjh;
    @BindView(R.id.et_bcxzxm)
    EditText et_bcxzxm;
    @BindView(R.id.et_sfzh2)
    EditText et_sfzh2;
    @BindView(R.id.tv_cailiao)
    TextView tv_cailiao;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;
    @BindView(R.id.tv_sfzh2)
    TextView tv_sfzh2;
    @BindView(R.id.tv_bcxzxm)
    TextView tv_bcxzxm;
    @BindView(R.id.ll_dlrxx)
    LinearLayout ll_dlrxx;

    @BindView(R.id.lv_yuyueshijian)
    MyListView lv_yuyueshijian;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    YuYueShiJianAdapter yuyueshijianAdapter;
    /**
     * The adapter is given this same list instance, so loads change it in place with clear and
     * addAll and then call notifyDataSetChanged instead of replacing it.
     */
    ArrayList<YuYueShiDuanInfo.ListBean> yuyueshijianList = new ArrayList<>();

    String reservationId;
    String sType;
    String creditType;
    /**
     * After onCreate this holds the yyyyMMdd form of the original booking date, and together with
     * period it identifies the originally booked slot.
     */
    String reserveTime;
    String period;
    String dlrxm;
    String sfzh1;
    String sjh;
    String bcxzxm;
    String sfzh2;
    /**
     * date and shangwu stay null until a slot is tapped, and onEventMainThread is the only place
     * that sets them.
     */
    String date;
    String shangwu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuechaxun);

        ButterKnife.bind(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);

        reservationId = getIntent().getStringExtra("reservationId");
        sType = getIntent().getStringExtra("sType");
        creditType = getIntent().getStringExtra("creditType");
        reserveTime = getIntent().getStringExtra("reserveTime");
        // The extra arrives in yyyy-MM-dd form and is converted to the yyyyMMdd form so it can be
        // compared with the server's getReserveTime values in the slot loading and in onClick.
        reserveTime = DateUtil.getDate(reserveTime, "yyyy-MM-dd", "yyyyMMdd");
        period = getIntent().getStringExtra("period");
        dlrxm = getIntent().getStringExtra("agentName");
        sfzh1 = getIntent().getStringExtra("agentIdcard");
        sjh = getIntent().getStringExtra("agentMobile");
        bcxzxm = getIntent().getStringExtra("creditName");
        sfzh2 = getIntent().getStringExtra("creditCode");
        //注册event
        EventBus.getDefault().register(this);

        rl_back.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);

        yuyueshijianAdapter = new YuYueShiJianAdapter(this, yuyueshijianList);
        lv_yuyueshijian.setAdapter(yuyueshijianAdapter);

        // Every prefilled field is made non-focusable, so the user cannot edit the booking details
        // and can only choose a new slot.
        et_dlrxm.setFocusable(false);
        et_sfzh1.setFocusable(false);
        et_sjh.setFocusable(false);
        et_bcxzxm.setFocusable(false);
        et_sfzh2.setFocusable(false);

        // There are four cases. When sType is "个人", the agent section ll_dlrxx is hidden and only
        // the subject fields are filled; otherwise the agent fields are shown and filled as well.
        // creditType then decides which radio button is enabled and checked, whether the second
        // field asks for an ID number or a credit code, and which list of materials is shown.
        // Because equals is called on the literal, a null extra takes the else branch.
        if ("个人".equals(sType)) {
            ll_dlrxx.setVisibility(View.GONE);
            if ("个人".equals(creditType)) {
                rb_danxuan1.setEnabled(true);
                rb_danxuan2.setEnabled(false);
                rb_danxuan1.setChecked(true);
                rb_danxuan2.setChecked(false);

                tv_bcxzxm.setText("被查询者姓名");
                et_bcxzxm.setHint("被查询者姓名");
                tv_sfzh2.setText("身份证号");
                et_sfzh2.setHint("被查询者身份证号码");
                tv_cailiao.setText("申请人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
            } else {
                rb_danxuan1.setEnabled(false);
                rb_danxuan2.setEnabled(true);
                rb_danxuan1.setChecked(false);
                rb_danxuan2.setChecked(true);

                tv_bcxzxm.setText("企业名称");
                et_bcxzxm.setHint("企业名称");
                tv_sfzh2.setText("信用代码");
                et_sfzh2.setHint("统一社会信用代码");
                tv_cailiao.setText("申请人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体组织机构代码复印件（加盖公章）");
            }

            et_bcxzxm.setText(bcxzxm);
            et_sfzh2.setText(sfzh2);
        } else {
            ll_dlrxx.setVisibility(View.VISIBLE);
            if ("个人".equals(creditType)) {
                rb_danxuan1.setEnabled(true);
                rb_danxuan2.setEnabled(false);
                rb_danxuan1.setChecked(true);
                rb_danxuan2.setChecked(false);

                tv_bcxzxm.setText("被查询者姓名");
                et_bcxzxm.setHint("被查询者姓名");
                tv_sfzh2.setText("身份证号");
                et_sfzh2.setHint("被查询者身份证号码");
                tv_cailiao.setText("申请人组织机构代码证复印件（加盖公章）\n对代理人出具的授权委托书\n代理人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体身份证原件及复印件");
            } else {
                rb_danxuan1.setEnabled(false);
                rb_danxuan2.setEnabled(true);
                rb_danxuan1.setChecked(false);
                rb_danxuan2.setChecked(true);

                tv_bcxzxm.setText("企业名称");
                et_bcxzxm.setHint("企业名称");
                tv_sfzh2.setText("信用代码");
                et_sfzh2.setHint("统一社会信用代码");
                tv_cailiao.setText("申请人组织机构代码证复印件（加盖公章）\n对代理人出具的授权委托书\n代理人身份证原件及复印件\n被查询主体出具的授权委托书\n被查询主体组织机构代码证复印件（加盖公章）");
            }

            et_dlrxm.setText(dlrxm);
            et_sfzh1.setText(sfzh1);
            et_sjh.setText(sjh);
            et_bcxzxm.setText(bcxzxm);
            et_sfzh2.setText(sfzh2);
        }

        // The slots are loaded last, after the adapter is attached, because the response callback
        // only refreshes the adapter that is already in place.
        getYuYueShiJianList();
    }

    @Subscribe
    public void onEventMainThread(YuYueChaXunEvent event) {
        int position = event.count;
        // event.count is used as an index into yuyueshijianList, so it must match the list's
        // current order, which is the order produced by the most recent load.
        date = yuyueshijianList.get(position).getReserveTime();

        shangwu = yuyueshijianList.get(position).getReservePeriod().getText();

        // This keeps a single selection. For example, with four slots and position 2, only index 2
        // ends up flagged and indices 0, 1 and 3 are cleared.
        for (int i = 0; i < yuyueshijianList.size(); i++) {
            if (i == position) {
                yuyueshijianList.get(i).setXuanzhong(true);
            } else {
                yuyueshijianList.get(i).setXuanzhong(false);
            }
        }

        yuyueshijianAdapter.notifyDataSetChanged();
    }

    public void getYuYueShiJianList() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // The request is sent with an empty parameter map, and the whole result is handled
        // asynchronously in the callback below.
        VolleyUtil.getInstance().sendPost(this, "e23f51bb21344133b0d5570fd04019d8", dataMap, true, true,
                new VolleyUtil.VolleyCallBack() {

                    @Override
                    public void onSuccess(SoapResult result) {
                        // When the flag is false or the rows are null, the list and the screen
                        // keep their previous contents.
                        if (result.isFlag() && result.getRows() != null) {
                            String jsonstring = result.getRows();
                            Gson gson = new Gson();
                            // The rows are parsed as a JSON array of YuYueShiDuanInfo groups, each
                            // with its own period and a list of slots.
                            ArrayList<YuYueShiDuanInfo> baseRequset = gson.fromJson(jsonstring, new TypeToken<List<YuYueShiDuanInfo>>() {
                            }.getType());

                            yuyueshijianList.clear();
                            for (int j = 0; j < baseRequset.size(); j++) {
                                for (int i = 0; i < baseRequset.get(j).getList().size(); i++) {
                                    // Only the slot whose date and period text both match the
                                    // original booking is flagged, so the current booking appears
                                    // selected after every load.
                                    if (baseRequset.get(j).getList().get(i).getReserveTime().equals(reserveTime) && baseRequset.get(j).getList().get(i).getReservePeriod().getText().equals(period)) {
                                        baseRequset.get(j).getList().get(i).setXuanzhong(true);
                                    } else {
                                        baseRequset.get(j).getList().get(i).setXuanzhong(false);
                                    }
                                }

                                // Groups whose period is "上午" are appended in this first pass and
                                // groups whose period is "下午" in the second pass. A group with any
                                // other period still has its slots marked but is never added to
                                // the list.
                                if ("上午".equals(baseRequset.get(j).getPeriod())) {
                                    yuyueshijianList.addAll(baseRequset.get(j).getList());
                                }
                            }

                            for (int i = 0; i < baseRequset.size(); i++) {
                                if ("下午".equals(baseRequset.get(i).getPeriod())) {
                                    yuyueshijianList.addAll(baseRequset.get(i).getList());
                                }
                            }

                            // The final order of the list is whatever Tools.paixu leaves, and that
                            // order is what the event indices refer to.
                            Tools.paixu(yuyueshijianList);

                            yuyueshijianAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        // A failed load is only logged, and the list keeps whatever it held
                        // before.
                        Log.e("YuYueChaXun", "onFailed: ");
                    }
                });
    }

    public void gettijiao() {
        // The selected period is mapped to a code: "上午" gives "0", any other non-empty text gives
        // "1", and null or empty keeps the default "0".
        String time = "0";
        if (!TextUtils.isEmpty(shangwu)) {
            if ("上午".equals(shangwu)) {
                time = "0";
            } else {
                time = "1";
            }
        }

        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("reservationId", reservationId);
        dataMap.put("reservePeriod", time);
        // The date and period come from the last tapped slot, because onEventMainThread is what
        // sets date and shangwu.
        dataMap.put("reservaTime", date);
        VolleyUtil.getInstance().sendPost(this, "f733b127cc9342b88d932e79778120bd", dataMap, true, true,
                new VolleyUtil.VolleyCallBack() {

                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {
                            // riqi is the selected date converted from the yyyyMMdd pattern to the
                            // MM月dd日 pattern, and it is joined with shangwu to build the
                            // confirmation sentence.
                            String riqi = DateUtil.getDate(date, "yyyyMMdd", "MM月dd日");

                            // This is the same four-way split as in onCreate, but the material
                            // list is joined with commas instead of newlines. Each branch starts
                            // the success screen and then finishes this one.
                            if ("个人".equals(sType)) {
                                if ("个人".equals(creditType)) {
                                    Intent intent = new Intent(YuYueChaXunActivity1.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(YuYueChaXunActivity1.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码复印件（加盖公章）");
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                if ("个人".equals(creditType)) {
                                    Intent intent = new Intent(YuYueChaXunActivity1.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(YuYueChaXunActivity1.this, YuYueChengGongActivity.class);
                                    intent.putExtra("shijian", "您已经成功预约" + riqi + shangwu);
                                    intent.putExtra("cailiao", "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码证复印件（加盖公章）");
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        // On failure the server's error name is shown in a toast and this screen
                        // stays open, so the user can try again.
                        ToastUtil.showShort(YuYueChaXunActivity1.this, result.getErrorName());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both buttons act only when Tools.isFastClick() returns true.
        if (v.getId() == R.id.rl_back) {
            if (Tools.isFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.btn_tijiao) {
            if (Tools.isFastClick()) {
                // the originally booked slot must not be resubmitted unchanged
                for (int i = 0; i < yuyueshijianList.size(); i++) {
                    // Loading always flags the original slot, so pressing submit without tapping
                    // any other slot reaches this check and shows "请改期".
                    if (yuyueshijianList.get(i).isXuanzhong() && yuyueshijianList.get(i).getReserveTime().equals(reserveTime) && yuyueshijianList.get(i).getReservePeriod().getText().equals(period)) {
                        ToastUtil.showShort(YuYueChaXunActivity1.this, "请改期");
                        return;
                    }
                }

                // Once that check has passed, any flagged entry must be a different slot that the
                // user tapped. If the list is empty or nothing is flagged, the user is asked to
                // choose a time.
                boolean xuanzhong = false;
                for (int i = 0; i < yuyueshijianList.size(); i++) {
                    if (yuyueshijianList.get(i).isXuanzhong()) {
                        xuanzhong = true;
                    }
                }

                if (!xuanzhong) {
                    ToastUtil.showShort(YuYueChaXunActivity1.this, "请选择预约时间");
                } else {
                    gettijiao();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register call in onCreate. Without it the default EventBus
        // would keep a reference to the destroyed activity and would go on delivering
        // YuYueChaXunEvent to it.
        super.onDestroy();
        //取消注册
        EventBus.getDefault().unregister(this);
    }
}
