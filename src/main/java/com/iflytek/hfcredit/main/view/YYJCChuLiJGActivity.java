/*
 * Shows the handling result of one order, identified by the correctOrderId and token intent
 * extras. onCreate binds the views, registers the activity with BaseAppManager, wires
 * pull-to-refresh, attaches three list adapters and then calls getList. getList posts both extras
 * through VolleyUtil. On a flagged success it parses the rows JSON into a YYJCCLJGInfo: its fields
 * fill the text views and its three lists replace the contents of the adapters' backing lists. The
 * same ArrayLists are reused across reloads, so the adapters must exist before any response is
 * handled.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YYJCCLJGAdapter;
import com.iflytek.hfcredit.adapter.YYJCFuJianAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.main.bean.YYJCCLJGInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YYJCChuLiJGActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_hechabumen)
    LinearLayout ll_hechabumen;
    @BindView(R.id.tv_sjijian1)
    TextView tv_sjijian1;
    @BindView(R.id.tv_zhaungtai)
    TextView tv_zhaungtai;
    @BindView(R.id.tv_jieguotitle)
    TextView tv_jieguotitle;
    @BindView(R.id.tv_jieguo)
    TextView tv_jieguo;
    @BindView(R.id.tv_shijian2)
    TextView tv_shijian2;
    @BindView(R.id.tv_ztmc)
    TextView tv_ztmc;
    @BindView(R.id.tv_ztdm)
    TextView tv_ztdm;
    @BindView(R.id.tv_sjlx)
    TextView tv_sjlx;
    @BindView(R.id.tv_sjly)
    TextView tv_sjly;
    @BindView(R.id.tv_yyms)
    TextView tv_yyms;
    @BindView(R.id.lv_rzfj)
    MyListView lv_rzfj;
    @BindView(R.id.lv_zzfj)
    MyListView lv_zzfj;
    @BindView(R.id.lv_chulijieguo)
    MyListView lv_chulijieguo;

    /**
     * Adapter for the department check rows. getList clears and refills this same list object in
     * place, so the adapter keeps seeing it without being recreated.
     */
    YYJCCLJGAdapter yyjccljgAdapter;
    ArrayList<YYJCCLJGInfo.OrgCheckListBean> chuLiJieGuoList = new ArrayList<>();

    /**
     * The first attachment adapter shows the authentication attachments in lv_rzfj and the second
     * shows the evidence attachments in lv_zzfj, each over its own list below.
     */
    YYJCFuJianAdapter yyjcFuJianAdapter1, yyjcFuJianAdapter2;
    ArrayList<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> yyjcFuJianList1 = new ArrayList<>();
    ArrayList<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> yyjcFuJianList2 = new ArrayList<>();

    /**
     * Both values are read once from the launching intent in onCreate and sent unchanged on every
     * load; a missing extra leaves the field null, and that null goes into the request map.
     */
    String correctOrderId;
    String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yyjccljg);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.zixuntou)
                .init();
        // Registers this activity with the app-wide manager instance.
        BaseAppManager.getInstance().addActivity(this);

        rl_back.setOnClickListener(this);

        correctOrderId = getIntent().getStringExtra("correctOrderId");
        token = getIntent().getStringExtra("token");

        // Only installs the refresh listener; its callback runs later, after the adapters below
        // exist.
        shuaxin();

        yyjccljgAdapter = new YYJCCLJGAdapter(this, chuLiJieGuoList);
        lv_chulijieguo.setAdapter(yyjccljgAdapter);

        yyjcFuJianAdapter1 = new YYJCFuJianAdapter(this, yyjcFuJianList1);
        lv_rzfj.setAdapter(yyjcFuJianAdapter1);

        yyjcFuJianAdapter2 = new YYJCFuJianAdapter(this, yyjcFuJianList2);
        lv_zzfj.setAdapter(yyjcFuJianAdapter2);

        // The first load comes after all three adapters are set, because the success callback
        // calls notifyDataSetChanged on each of them.
        getList();
    }

    /**
     * After a pull, waits 1500 ms and reloads via getList. It then ends the refresh animation as
     * soon as getList returns and clears any no-more-data footer state.
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
    }

    public void getList() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("correctOrderId", correctOrderId);
        dataMap.put("token", token);
        // The hex string is the request identifier handed to sendPost, and the two true flags are
        // passed as that helper defines them. A failed call reaches onFailed, which does nothing,
        // so the last loaded data stays on screen.
        VolleyUtil.getInstance().sendPost(YYJCChuLiJGActivity.this, "b341b283b1ba46fc8e788472c78b99db", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // When the flag is false nothing on screen changes.
                if (result.isFlag()) {
                    String jsonString = result.getRows();
                    YYJCCLJGInfo info = new Gson().fromJson(jsonString, YYJCCLJGInfo.class);
                    // Hides the check-department section when the list has zero rows and shows it
                    // again once a later load returns at least one.
                    if (info.getOrgCheckList().size() == 0) {
                        ll_hechabumen.setVisibility(View.GONE);
                    } else {
                        ll_hechabumen.setVisibility(View.VISIBLE);
                    }
                    chuLiJieGuoList.clear();
                    chuLiJieGuoList.addAll(info.getOrgCheckList());
                    yyjccljgAdapter.notifyDataSetChanged();
                    tv_sjijian1.setText(info.getApplyTime());

                    // Maps the status code to a label and colour: 3, 1, 4, 7 and 2 each get their
                    // own pair. Any other code, including null, leaves the label and colour as
                    // they were before this load.
                    String status = info.getOrderSwitchStatus();
                    if ("3".equals(status)) {
                        tv_zhaungtai.setTextColor(ContextCompat.getColor(YYJCChuLiJGActivity.this,R.color.zixuntou));
                        tv_zhaungtai.setText("已回复");
                    } else if ("1".equals(status)) {
                        tv_zhaungtai.setTextColor(ContextCompat.getColor(YYJCChuLiJGActivity.this,R.color.yuyuejuse));
                        tv_zhaungtai.setText("已提交");
                    } else if ("4".equals(status)) {
                        tv_zhaungtai.setTextColor(ContextCompat.getColor(YYJCChuLiJGActivity.this,R.color.xinyongchaxunxiaozi));
                        tv_zhaungtai.setText("已撤回");
                    } else if ("7".equals(status)) {
                        tv_zhaungtai.setTextColor(ContextCompat.getColor(YYJCChuLiJGActivity.this,R.color.red));
                        tv_zhaungtai.setText("已驳回");
                    } else if ("2".equals(status)) {
                        tv_zhaungtai.setTextColor(ContextCompat.getColor(YYJCChuLiJGActivity.this,R.color.qing));
                        tv_zhaungtai.setText("处理中");
                    }

                    // Only the exact string 0 gives the first title; null or any other value falls
                    // to the second.
                    if ("0".equals(info.getInternalCheckType())) {
                        tv_jieguotitle.setText("平台问题");
                    } else {
                        tv_jieguotitle.setText("非平台问题");
                    }
                    tv_jieguo.setText(info.getInternalCheckDesc());
                    tv_shijian2.setText(info.getInternalCheckTime());
                    tv_ztmc.setText(info.getCreditBodyName());
                    tv_ztdm.setText(info.getCreditBodyCode());

                    String sjly = info.getDataSrc();
                    String sjlx = info.getDataTypeCode();

                    // Source code 1 picks the first label; every other value, null included, shows
                    // the second.
                    if("1".equals(sjly)){
                        tv_sjly.setText("重点人群");
                    }else {
                        tv_sjly.setText("企业公开信息");
                    }
                    // Type codes 1 to 6 each map to one label; an unmatched code, such as 7 or
                    // null, keeps the previous text.
                    if("1".equals(sjlx)){
                        tv_sjlx.setText("基本信息");
                    }else if("2".equals(sjlx)){
                        tv_sjlx.setText("行政许可");
                    }else if("3".equals(sjlx)){
                        tv_sjlx.setText("行政处罚");
                    }else if("4".equals(sjlx)){
                        tv_sjlx.setText("红名单");
                    }else if("5".equals(sjlx)){
                        tv_sjlx.setText("黑名单");
                    }else if("6".equals(sjlx)){
                        tv_sjlx.setText("信用承诺");
                    }

                    tv_yyms.setText(info.getContentDesc());

                    // Both attachment lists are refilled in place, so their adapters, which hold
                    // these same list objects, redraw with the new items.
                    yyjcFuJianList1.clear();
                    yyjcFuJianList1.addAll(info.getAuthenticationAttachmentObjects());
                    yyjcFuJianAdapter1.notifyDataSetChanged();

                    yyjcFuJianList2.clear();
                    yyjcFuJianList2.addAll(info.getEvidenceAttachmentObjects());
                    yyjcFuJianAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                //请求错误
            }
        });
    }

    /**
     * Only the back button is handled; finish runs only when Tools.isFastClick() returns true,
     * otherwise the tap is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
        }
    }
}
