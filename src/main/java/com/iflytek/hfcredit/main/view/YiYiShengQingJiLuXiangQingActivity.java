/*
 * Shows the details of one record whose id arrives as the "id" intent extra. On start it posts
 * that id through VolleyUtil and parses the returned rows with Gson. The parsed status sets the
 * colour and label of tv_tijiao and the state of btn_chehui, and the detail items fill the list.
 * Pull-to-refresh repeats the same request after a delay. Status "7" also starts a second request
 * that fills the reason panel. The button either confirms and posts a withdrawal, or opens
 * YYSQChuLiJGActivity with the same id.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YiYiShengQingJiLuXiangQingListAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.dialog.TongYiDialog;
import com.iflytek.hfcredit.main.bean.YiYiSQBHYYInfo;
import com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuXiangQingInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so one onClick handles both the back area and the action
 * button, branching on the view id.
 */
public class YiYiShengQingJiLuXiangQingActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_shijian)
    TextView tv_shijian;
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    @BindView(R.id.btn_chehui)
    Button btn_chehui;
    @BindView(R.id.lv_yiyixiangqing)
    MyListView lv_yiyixiangqing;
    @BindView(R.id.ll_yuanyin)
    LinearLayout ll_yuanyin;
    @BindView(R.id.tv_yuanyin)
    TextView tv_yuanyin;
    YiYiShengQingJiLuXiangQingListAdapter yiYiShengQingJiLuXiangQingListAdapter;

    /**
     * The adapter is built over this same list instance, and getList refills it in place before
     * notifying the adapter.
     */
    ArrayList<YiYiShengQingJiLuXiangQingInfo.YysqDetailListBean> yiYiShengQingList = new ArrayList<>();

    /**
     * Read from the application in onCreate and sent only with the withdrawal request.
     */
    String token;
    /**
     * Sent as "baseId" for the details and as "id" for the reason and the withdrawal. If the extra
     * is absent it is null, and HashMap still accepts it as a map value.
     */
    String id;
    private BaseApplication mAPP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yysqjlxqytj);
        // Binding must come before any use of the annotated fields, since rl_back and btn_chehui
        // are dereferenced just below.
        ButterKnife.bind(this);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.zixuntou).init();
        BaseAppManager.getInstance().addActivity(this);
        rl_back.setOnClickListener(this);
        btn_chehui.setOnClickListener(this);
        mAPP = (BaseApplication) getApplicationContext();
        token = mAPP.getString("token");
        id = getIntent().getStringExtra("id");
        // Only installs the refresh listener; no request is sent here.
        shuaxin();
        // The adapter is attached before getList runs, so the asynchronous callback always finds
        // it when it calls notifyDataSetChanged.
        yiYiShengQingJiLuXiangQingListAdapter = new YiYiShengQingJiLuXiangQingListAdapter(this, yiYiShengQingList);
        lv_yiyixiangqing.setAdapter(yiYiShengQingJiLuXiangQingListAdapter);
        getList();
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Waits 1500 ms, then sends a new request and ends the refresh animation at once,
                // without waiting for the response.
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

    //异议申请记录详情
    public void getList() {
        Map<String, String> dataMap = new HashMap<String, String>();
        // The details service takes the key "baseId", while the reason and withdrawal services
        // take "id".
        dataMap.put("baseId", id);
        VolleyUtil.getInstance().sendPost(this, "fc43f92d64eb4d78ab648308b9d95fbf",
                dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        // When the flag is false or rows is null, nothing changes and the
                        // previously shown values stay.
                        if (result.isFlag()) {
                            if (result.getRows() != null) {
                                String jsonString = result.getRows();
                                Gson gson = new Gson();
                                YiYiShengQingJiLuXiangQingInfo info = gson.fromJson(jsonString, YiYiShengQingJiLuXiangQingInfo.class);
                                tv_shijian.setText(info.getApplyDate());
                                String status = info.getStatus();
                                // For example, status "3" turns the label green-toned and shows
                                // the button as 查看处理结果. Status "1" shows the button with whatever
                                // text it already has. Statuses "4" and "2" change only the label.
                                // Any other value leaves the label untouched, and no branch hides
                                // the button again.
                                if ("3".equals(status)) {
                                    tv_tijiao.setTextColor(ContextCompat.getColor(YiYiShengQingJiLuXiangQingActivity.this, R.color.zixuntou));
                                    tv_tijiao.setText("已回复");
                                    btn_chehui.setText("查看处理结果");
                                    btn_chehui.setVisibility(View.VISIBLE);
                                } else if ("1".equals(status)) {
                                    tv_tijiao.setTextColor(ContextCompat.getColor(YiYiShengQingJiLuXiangQingActivity.this, R.color.yuyuejuse));
                                    tv_tijiao.setText("已提交");
                                    btn_chehui.setVisibility(View.VISIBLE);
                                } else if ("4".equals(status)) {
                                    tv_tijiao.setTextColor(ContextCompat.getColor(YiYiShengQingJiLuXiangQingActivity.this, R.color.xinyongchaxunxiaozi));
                                    tv_tijiao.setText("已撤回");
                                } else if ("7".equals(status)) {
                                    tv_tijiao.setTextColor(ContextCompat.getColor(YiYiShengQingJiLuXiangQingActivity.this, R.color.red));
                                    tv_tijiao.setText("已驳回");
                                    // The rejection reason is fetched only for status "7", each
                                    // time the details load.
                                    getYuanYin();
                                } else if ("2".equals(status)) {
                                    tv_tijiao.setTextColor(ContextCompat.getColor(YiYiShengQingJiLuXiangQingActivity.this, R.color.qing));
                                    tv_tijiao.setText("处理中");
                                }
                                // Clearing before addAll replaces the items, so a refresh does not
                                // append duplicates.
                                yiYiShengQingList.clear();
                                yiYiShengQingList.addAll(info.getYysqDetailList());
                                yiYiShengQingJiLuXiangQingListAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onFailed(SoapResult result) {
                        // A failure is only logged, and the screen keeps its current content.
                        Log.e("ContentValues", "onFailed: ");
                    }
                });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            //判断按钮点击是否过快
            if (Tools.isFastClick()) {
                finish();
            }
        } else if (v.getId() == R.id.btn_chehui) {
            if (Tools.isFastClick()) {
                // The action is picked by the button's visible text. Only 撤回 starts the
                // withdrawal; any other text, such as 查看处理结果 set for status "3", opens the result
                // screen.
                String chehui = btn_chehui.getText().toString().trim();
                if ("撤回".equals(chehui)) {
                    getCancel();
                } else {
                    Intent intent = new Intent(this, YYSQChuLiJGActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Parses rows as a list and shows only the first entry's description. A null or empty list
     * leaves the reason panel unchanged.
     */
    public void getYuanYin() {
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("id", id);
        VolleyUtil.getInstance().sendPost(this, "9670a604bbb24719aacd80a8ef0f6224",
                dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                    @Override
                    public void onSuccess(SoapResult result) {
                        if (result.isFlag()) {
                            String jsonString = result.getRows();
                            Gson gson = new Gson();
                            ArrayList<YiYiSQBHYYInfo> info = gson.fromJson(jsonString, new TypeToken<List<YiYiSQBHYYInfo>>() {
                            }.getType());
                            if (info != null && !info.isEmpty()) {
                                ll_yuanyin.setVisibility(View.VISIBLE);
                                tv_yuanyin.setText(info.get(0).getRl_result_desc());
                            }
                        }
                    }

                    // Failures are ignored, so the panel simply stays as it was.
                    @Override
                    public void onFailed(SoapResult result) {
                    }
                });
    }

    //撤回申请
    public void getCancel() {
        // The confirmation dialog is an anonymous subclass; only onOkClick sends anything, and the
        // cancel hook is empty.
        TongYiDialog mc = new TongYiDialog(this, "您确定要撤回该申请吗？") {

            @Override
            public void onCancleClick() {

            }

            @Override
            public void onOkClick() {
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("id", YiYiShengQingJiLuXiangQingActivity.this.id);
                // Unlike the other two requests, the withdrawal carries the stored token and the
                // flag "isApp" = "1".
                dataMap.put("token", YiYiShengQingJiLuXiangQingActivity.this.token);
                dataMap.put("isApp", "1");
                VolleyUtil.getInstance().sendPost(YiYiShengQingJiLuXiangQingActivity.this, "7b2b17d5aeee4c5a88422f2410e2126b",
                        dataMap, true, true, new VolleyUtil.VolleyCallBack() {
                            @Override
                            public void onSuccess(SoapResult result) {
                                // On a true flag the screen closes and a success toast is shown. A
                                // false flag shows nothing, and only onFailed shows the failure
                                // toast.
                                if (result.isFlag()) {
                                    YiYiShengQingJiLuXiangQingActivity.this.finish();
                                    ToastUtil.showShort(YiYiShengQingJiLuXiangQingActivity.this, "撤回成功");
                                }
                            }

                            @Override
                            public void onFailed(SoapResult result) {
                                ToastUtil.showShort(YiYiShengQingJiLuXiangQingActivity.this, "撤回失败");
                            }
                        });
            }
        };
        mc.show();
        // Tapping outside the dialog will not dismiss it, so the user has to pick one of its
        // buttons.
        mc.setCanceledOnTouchOutside(false);
    }


}
