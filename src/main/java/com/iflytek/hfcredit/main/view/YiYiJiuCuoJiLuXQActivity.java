/*
 * Shows the details of one record, found by the correctOrderId and token read from the launching
 * Intent. onCreate binds the views, sets up pull-to-refresh and two attachment adapters, then
 * calls getList. getList posts the id and token and, when the result is flagged and has rows,
 * parses the rows JSON with Gson into a YYJCCLJGInfo and fills the text views and both attachment
 * lists. Pull-to-refresh runs getList again after a delay. btn_chehui is shown only for status
 * "1"; it opens a confirmation dialog whose OK posts the same id and token to a second service and
 * closes the screen on success.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YYJCFuJianAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.dialog.TongYiDialog;
import com.iflytek.hfcredit.main.bean.YYJCCLJGInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YiYiJiuCuoJiLuXQActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_shijian)
    TextView tv_shijian;
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    @BindView(R.id.tv_yuanyin)
    TextView tv_yuanyin;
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
    @BindView(R.id.btn_chehui)
    Button btn_chehui;
    /**
     * Adapter 1 feeds lv_rzfj from yyjcFuJianList1 and adapter 2 feeds lv_zzfj from
     * yyjcFuJianList2; getList refills these same list objects in place, so the adapters keep
     * pointing at current data.
     */
    YYJCFuJianAdapter yyjcFuJianAdapter1,yyjcFuJianAdapter2;
    ArrayList<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> yyjcFuJianList1 = new ArrayList<>();
    ArrayList<YYJCCLJGInfo.AuthenticationAttachmentObjectsBean> yyjcFuJianList2 = new ArrayList<>();
    /**
     * Both are read once in onCreate from the Intent extras and sent with both the detail query
     * and the cancel request; an absent extra is null and goes into the HashMap as a null value.
     */
    String correctOrderId,token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyijiucuoxq);
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);
        rl_back.setOnClickListener(this);
        btn_chehui.setOnClickListener(this);
        correctOrderId = getIntent().getStringExtra("correctOrderId");
        token = getIntent().getStringExtra("token");
        // The adapters are created before getList is called, so the response callback can notify
        // them.
        shuaxin();
        yyjcFuJianAdapter1 = new YYJCFuJianAdapter(this, yyjcFuJianList1);
        lv_rzfj.setAdapter(yyjcFuJianAdapter1);
        yyjcFuJianAdapter2 = new YYJCFuJianAdapter(this, yyjcFuJianList2);
        lv_zzfj.setAdapter(yyjcFuJianAdapter2);
        getList();
    }

    /**
     * 下拉刷新
     */
    private void shuaxin() {
        //刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Waits 1500 ms before reloading; getList only sends the request, so finishRefresh
                // stops the spinner straight away rather than when the response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                }, 1500);

            }
        });

    }
    /**
     * 获取数据
     */
    public void getList() {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("correctOrderId", correctOrderId);
        dataMap.put("token", token);
        // The response is handled in the callback below, which writes straight into the bound
        // views.
        VolleyUtil.getInstance().sendPost(this, "b341b283b1ba46fc8e788472c78b99db", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // When the flag is false or rows is null, nothing changes, so the screen keeps
                // whatever it showed before.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonString = result.getRows();
                        // rows holds a JSON string that is parsed into a single YYJCCLJGInfo
                        // object.
                        YYJCCLJGInfo yyjcSSQDListInfo = new Gson().fromJson(jsonString, YYJCCLJGInfo.class);
                        tv_shijian.setText(yyjcSSQDListInfo.getApplyTime());
                        // Maps the status code to a label and colour: "3", "1", "4", "7" and "2"
                        // each get their own. "1" also reveals btn_chehui, and "7" reveals
                        // tv_yuanyin filled from getRlResultDesc. Any other code leaves tv_tijiao
                        // as it was.
                        String status = yyjcSSQDListInfo.getOrderSwitchStatus();
                        if ("3".equals(status)) {
                            tv_tijiao.setTextColor(ContextCompat.getColor(YiYiJiuCuoJiLuXQActivity.this, R.color.zixuntou));
                            tv_tijiao.setText("已回复");
                        } else if ("1".equals(status)) {
                            tv_tijiao.setTextColor(ContextCompat.getColor(YiYiJiuCuoJiLuXQActivity.this, R.color.yuyuejuse));
                            tv_tijiao.setText("已提交");
                            btn_chehui.setVisibility(View.VISIBLE);
                        } else if ("4".equals(status)) {
                            tv_tijiao.setTextColor(ContextCompat.getColor(YiYiJiuCuoJiLuXQActivity.this, R.color.xinyongchaxunxiaozi));
                            tv_tijiao.setText("已撤回");
                        }else if ("7".equals(status)) {
                            tv_tijiao.setTextColor(ContextCompat.getColor(YiYiJiuCuoJiLuXQActivity.this, R.color.red));
                            tv_tijiao.setText("已驳回");
                            tv_yuanyin.setVisibility(View.VISIBLE);
                            tv_yuanyin.setText(yyjcSSQDListInfo.getRlResultDesc());
                        } else if ("2".equals(status)) {
                            tv_tijiao.setTextColor(ContextCompat.getColor(YiYiJiuCuoJiLuXQActivity.this, R.color.qing));
                            tv_tijiao.setText("处理中");
                        }

                        tv_ztmc.setText(yyjcSSQDListInfo.getCreditBodyName());
                        tv_ztdm.setText(yyjcSSQDListInfo.getCreditBodyCode());
                        String sjly = yyjcSSQDListInfo.getDataSrc();
                        String sjlx = yyjcSSQDListInfo.getDataTypeCode();
                        // Any data source other than "1", including null, shows the second label.
                        if ("1".equals(sjly)) {
                            tv_sjly.setText("重点人群");
                        } else {
                            tv_sjly.setText("企业公开信息");
                        }
                        // Only codes "1" to "6" pick a data type label; any other value leaves
                        // tv_sjlx unchanged.
                        if ("1".equals(sjlx)) {
                            tv_sjlx.setText("基本信息");
                        } else if ("2".equals(sjlx)) {
                            tv_sjlx.setText("行政许可");
                        } else if ("3".equals(sjlx)) {
                            tv_sjlx.setText("行政处罚");
                        } else if ("4".equals(sjlx)) {
                            tv_sjlx.setText("红名单");
                        } else if ("5".equals(sjlx)) {
                            tv_sjlx.setText("黑名单");
                        }else if ("6".equals(sjlx)) {
                            tv_sjlx.setText("信用承诺");
                        }
                        tv_yyms.setText(yyjcSSQDListInfo.getContentDesc());
                        // Clears and then refills the lists the adapters hold, so a refresh
                        // replaces rows rather than appending them. For example, a reload that
                        // returns 2 attachments after an earlier 3 leaves exactly 2 rows.
                        yyjcFuJianList1.clear();
                        yyjcFuJianList1.addAll(yyjcSSQDListInfo.getAuthenticationAttachmentObjects());
                        yyjcFuJianAdapter1.notifyDataSetChanged();
                        yyjcFuJianList2.clear();
                        yyjcFuJianList2.addAll(yyjcSSQDListInfo.getEvidenceAttachmentObjects());
                        yyjcFuJianAdapter2.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                // A failure is only logged; the views keep their current contents and no message
                // is shown.
                Log.e("ContentValues", "onFailed: ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both branches go through Tools.isFastClick and act only when it returns true.
        if(v.getId() == R.id.rl_back){
            if(Tools.isFastClick()){
                finish();
            }
        }else if(v.getId() == R.id.btn_chehui){
            if(Tools.isFastClick()){
                getCancel();
            }
        }
    }
    /**
     * Shows a confirmation dialog, and the cancel request is sent only from onOkClick. Closing the
     * dialog by touching outside it is turned off after show.
     */
    public void getCancel(){

        TongYiDialog mc = new TongYiDialog(YiYiJiuCuoJiLuXQActivity.this, "您确定要撤回该申请吗？") {
            @Override
            public void onOkClick() {
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("correctOrderId", correctOrderId);
                dataMap.put("token", token);
                // Sends the same correctOrderId and token as getList, but to a different service
                // identifier.
                VolleyUtil.getInstance().sendPost(YiYiJiuCuoJiLuXQActivity.this, "57140b2607804efebbe898d1428983ba", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {
                            // On a flagged success the button is hidden and the activity finishes.
                            // A false flag does nothing and shows no toast.
                            btn_chehui.setVisibility(View.GONE);
                            finish();
                            ToastUtil.showShort(YiYiJiuCuoJiLuXQActivity.this, "撤回成功");
                        }
                    }
                    @Override
                    public void onFailed(SoapResult result) {
                        // Only this failure callback shows the failure toast.
                        ToastUtil.showShort(YiYiJiuCuoJiLuXQActivity.this, "撤回失败");
                    }
                });

            }

            @Override
            public void onCancleClick() {

            }
        };
        mc.show();
        mc.setCanceledOnTouchOutside(false);
    }

}
