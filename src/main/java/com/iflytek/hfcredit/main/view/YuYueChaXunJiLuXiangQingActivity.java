/*
 * Shows the details of one reservation record, whose id arrives as the "id" Intent extra, and lets
 * the user reschedule or cancel it. onCreate binds the views, sets up the shared click listener
 * and an adapter over cailiaoList, then asks IYuYueChaXunJiLuXiangQingPresenter for the record.
 * The presenter answers through YuYueChaXunJiLuXiangQingSuccess with a JSON string. That callback
 * parses the string into yuYueChaXunJiXiangQingInfo, picks the material list from the applicant
 * and subject types, fills the text views and sets the status colour and button row. The
 * reschedule and cancel actions both read yuYueChaXunJiXiangQingInfo, so that callback must have
 * run before either is used.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YuYueChengGongListAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.dialog.TongYiDialog;
import com.iflytek.hfcredit.main.bean.YuYueChaXunJiXiangQingInfo;
import com.iflytek.hfcredit.main.presenter.IYuYueChaXunJiLuXiangQingPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约查询详情
 */
public class YuYueChaXunJiLuXiangQingActivity extends Activity implements View.OnClickListener, IYuYueChaXunJiLuXiangQingView {
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_gaiqi)
    Button btn_gaiqi;
    // 需要的材料
    String cailiao;
    // 预约查询详情
    private IYuYueChaXunJiLuXiangQingPresenter iYuYueChaXunJiLuXiangQingPresenter;
    /**
     * Row that holds the reschedule and cancel buttons; it is made visible for status "已提交" and
     * hidden for "已完成" and "已逾期".
     */
    @BindView(R.id.ll_btn)
    LinearLayout ll_btn;
    @BindView(R.id.lv_cailiao)
    MyListView lv_cailiao;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_shijian)
    TextView tv_shijian;
    /**
     * Status label; its text and colour are set from the record's status text in
     * YuYueChaXunJiLuXiangQingSuccess.
     */
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    // 预约查询详情
    YuYueChaXunJiXiangQingInfo yuYueChaXunJiXiangQingInfo;
    //    循环适配器
    YuYueChengGongListAdapter yuYueChengGongListAdapter;
    //    循环集合
    ArrayList<String> cailiaoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuechaxunjiluxiangqing);
        // Must run before any view field is touched, because the @BindView fields stay null until
        // the binding assigns them.
        ButterKnife.bind(this);
        // 修改状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
//        添加Activity到堆栈
        BaseAppManager.getInstance().addActivity(this);
//        点击返回
        rl_back.setOnClickListener(this);
//        改期
        btn_gaiqi.setOnClickListener(this);
//        取消预约
        btn_cancel.setOnClickListener(this);

        // Passed unchanged to the presenter as the record to load.
        String id = getIntent().getStringExtra("id");
        //        循环适配器
        yuYueChengGongListAdapter = new YuYueChengGongListAdapter(this, cailiaoList);
        // The adapter starts over an empty cailiaoList; YuYueChaXunJiLuXiangQingSuccess refills
        // that list and calls notifyDataSetChanged so the rows appear once the detail arrives.
        lv_cailiao.setAdapter(yuYueChengGongListAdapter);
        // 请求预约查询记录详情
        iYuYueChaXunJiLuXiangQingPresenter = new IYuYueChaXunJiLuXiangQingPresenter(this, this);
        // The request starts last, after the adapter and listeners exist, because its answer comes
        // back through YuYueChaXunJiLuXiangQingSuccess on this activity.
        iYuYueChaXunJiLuXiangQingPresenter.YuYueChaXunJiLuXiangQing(id);
    }

    /**
     * 预约查询记录详情成功返回
     *
     * @param s 返回结果
     */
    @Override
    public void YuYueChaXunJiLuXiangQingSuccess(String s) {
        Gson gson = new Gson();
        // Gson maps the JSON onto YuYueChaXunJiXiangQingInfo; the code below dereferences
        // getSType(), getCreditType(), getReservePeriod() and getStatus(), so those objects must
        // be present in the response.
        yuYueChaXunJiXiangQingInfo = gson.fromJson(s, YuYueChaXunJiXiangQingInfo.class);
        // The outer test is on the applicant type and the inner test on the queried subject type,
        // which gives four material strings; the two "个人" applicant strings hold 3 comma-separated
        // items each and the other two hold 5.
        if ("个人".equals(yuYueChaXunJiXiangQingInfo.getSType().getText())) {
            if ("个人".equals(yuYueChaXunJiXiangQingInfo.getCreditType().getText())) {
                cailiao = "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件";
            } else {
                cailiao = "申请人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码复印件（加盖公章）";
            }
        } else {
            if ("个人".equals(yuYueChaXunJiXiangQingInfo.getCreditType().getText())) {
                cailiao = "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体身份证原件及复印件";
            } else {
                cailiao = "申请人组织机构代码证复印件（加盖公章）,对代理人出具的授权委托书,代理人身份证原件及复印件,被查询主体出具的授权委托书,被查询主体组织机构代码证复印件（加盖公章）";
            }
        }
//        需要的材料
        String[] caoliao1 = cailiao.split(",");
        // Clearing first keeps a repeated callback from appending a second copy of the items.
        cailiaoList.clear();
//        循环集合
        for (int i = 0; i < caoliao1.length; i++) {
            // Each comma-separated piece becomes one row; the split is on the ASCII comma, so the
            // full-width parentheses inside an item stay intact.
            cailiaoList.add(caoliao1[i]);
        }
//        预约时间
        tv_shijian.setText("预约时间：" + yuYueChaXunJiXiangQingInfo.getReserveTime() + "  " + yuYueChaXunJiXiangQingInfo.getReservePeriod().getText());
//        被查询人姓名
        tv_name.setText(yuYueChaXunJiXiangQingInfo.getCreditName());
//        统一社会信用代码
        tv_code.setText(yuYueChaXunJiXiangQingInfo.getCreditCode());
//        需要的材料
        yuYueChengGongListAdapter.notifyDataSetChanged();

        // Only the three status texts below change the label and the button row; any other status
        // leaves both as the layout defines them.
        if ("已提交".equals(yuYueChaXunJiXiangQingInfo.getStatus().getText())) {
            tv_tijiao.setTextColor(ContextCompat.getColor(this, R.color.zixuntou));
            tv_tijiao.setText("已提交");
            ll_btn.setVisibility(View.VISIBLE);
        } else if ("已完成".equals(yuYueChaXunJiXiangQingInfo.getStatus().getText())) {
            tv_tijiao.setTextColor(ContextCompat.getColor(this, R.color.yuyuejuse));
            tv_tijiao.setText("已完成");
            ll_btn.setVisibility(View.GONE);
        } else if ("已逾期".equals(yuYueChaXunJiXiangQingInfo.getStatus().getText())) {
            tv_tijiao.setTextColor(ContextCompat.getColor(this, R.color.xinyongchaxunxiaozi));
            tv_tijiao.setText("已逾期");
            ll_btn.setVisibility(View.GONE);
        }


    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        // All three click targets share this listener and are told apart by view id.
        if (v.getId() == R.id.rl_back) {//        点击返回
            // 是否快速点击
            if (Tools.isFastClick()) {
                // Runs only when Tools.isFastClick() returns true; the same check guards each
                // button below.
                finish();
            }
        } else if (v.getId() == R.id.btn_gaiqi) {
            // 是否快速点击
            if (Tools.isFastClick()) {
                // The reschedule screen gets the record id as "reservationId" plus the fields it
                // needs to prefill; the type and period values sent are the text labels of those
                // objects, not the objects themselves.
                Intent intent = new Intent(this, YuYueChaXunActivity1.class);
                intent.putExtra("reservationId", yuYueChaXunJiXiangQingInfo.getId());
                // 申请人类型
                intent.putExtra("sType", yuYueChaXunJiXiangQingInfo.getSType().getText());
                // 被查询主体类型
                intent.putExtra("creditType", yuYueChaXunJiXiangQingInfo.getCreditType().getText());
                // 预约查询时间
                intent.putExtra("reserveTime", yuYueChaXunJiXiangQingInfo.getReserveTime());
                // 预约办理时段
                intent.putExtra("period", yuYueChaXunJiXiangQingInfo.getReservePeriod().getText());
                // 被查询人姓名
                intent.putExtra("creditName", yuYueChaXunJiXiangQingInfo.getCreditName());
                // 统一社会信用代码
                intent.putExtra("creditCode", yuYueChaXunJiXiangQingInfo.getCreditCode());
                // 代理人姓名
                intent.putExtra("agentName", yuYueChaXunJiXiangQingInfo.getAgentName());
                // 代理人身份证号码
                intent.putExtra("agentIdcard", yuYueChaXunJiXiangQingInfo.getAgentIdcard());
                // 代理人手机号码
                intent.putExtra("agentMobile", yuYueChaXunJiXiangQingInfo.getAgentMobile());
                startActivity(intent);
                // This detail screen closes once the reschedule screen starts, so going back from
                // there does not return here.
                finish();
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (Tools.isFastClick()) {
                // Asks for confirmation first; the cancel request is sent only from the dialog's
                // OK handler.
                getCancel();
            }
        }
    }

    /**
     * 取消预约
     */
    public void getCancel() {
        // TongYiDialog is subclassed in place so that onOkClick can send the cancel request;
        // onCancleClick does nothing here.
        TongYiDialog tongYiDialog = new TongYiDialog(this, "确定取消预约申请吗？") {
            @Override
            public void onOkClick() {
                //请求参数
                Map<String, String> dataMap = new HashMap<String, String>();
                // The reservation is identified by the same id that the reschedule flow sends as
                // "reservationId".
                dataMap.put("reservationId", yuYueChaXunJiXiangQingInfo.getId());
                // Sends a POST through the shared VolleyUtil instance with the fixed service
                // identifier and this parameter map; VolleyUtil defines what the two true flags
                // mean.
                VolleyUtil.getInstance().sendPost(YuYueChaXunJiLuXiangQingActivity.this, "4817d050b94a44d88e4477cd76ef3c99", dataMap, true, true,
                        new VolleyUtil.VolleyCallBack() {

                            @Override
                            public void onSuccess(SoapResult result) {

                                // The activity closes and the success toast appears only when the
                                // result flag is set.
                                if (result.isFlag()) {
                                    YuYueChaXunJiLuXiangQingActivity.this.finish();
                                    ToastUtil.showShort(YuYueChaXunJiLuXiangQingActivity.this, "取消预约成功");
                                }
                            }

                            @Override
                            public void onFailed(SoapResult result) {
                                // Only a failure toast is shown; the screen stays open.
                                ToastUtil.showShort(YuYueChaXunJiLuXiangQingActivity.this, "取消预约失败");
                            }
                        });
            }

            @Override
            public void onCancleClick() {
            }
        };
        tongYiDialog.show();
        // Touches outside the dialog no longer dismiss it.
        tongYiDialog.setCanceledOnTouchOutside(false);

    }
}
