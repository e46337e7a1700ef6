/*
 * Lists the handling results of one item whose id comes from the launching intent. onCreate binds
 * the views, registers the activity with BaseAppManager, installs pull-to-refresh, attaches the
 * adapter and then calls getList. getList posts the id through VolleyUtil. On a flagged success it
 * parses the rows JSON as a list of ChuLiJieGuoInfo that replaces the adapter's backing list. The
 * first load and every refresh run the same getList.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YYSQChuLiJGListAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.main.bean.ChuLiJieGuoInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYSQChuLiJGActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.lv_chulijieguo)
    MyListView lv_chulijieguo;

    YYSQChuLiJGListAdapter yysqChuLiJGListAdapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced.
     */
    ArrayList<ChuLiJieGuoInfo> chuLiJieGuoList = new ArrayList<>();

    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yysqcljg);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);

        rl_back.setOnClickListener(this);

        // Read once; a missing extra leaves it null, and that null is sent as the id.
        id = getIntent().getStringExtra("id");

        // Only installs the listener; the adapter below exists before any refresh can fire.
        shuaxin();
        yysqChuLiJGListAdapter = new YYSQChuLiJGListAdapter(this, chuLiJieGuoList);
        lv_chulijieguo.setAdapter(yysqChuLiJGListAdapter);

        // Called after the adapter is set, because the success callback notifies it.
        getList();
    }

    /**
     * After a pull, waits 1500 ms and reloads. It ends the refresh animation as soon as getList
     * returns and resets the no-more-data state.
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
        dataMap.put("id", id);
        // The request identifier and flags are passed through to VolleyUtil as it defines them.
        // Failures go to onFailed, which does nothing, so the current list stays shown.
        VolleyUtil.getInstance().sendPost(YYSQChuLiJGActivity.this, "3af37f7d307848c3bad7aaa3b191567e", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A false flag leaves the list untouched.
                if (result.isFlag()) {
                    String jsonString = result.getRows();
                    // Gson builds an ArrayList for a List target type, which lets the result be
                    // assigned here; for a null or empty rows string it returns null.
                    ArrayList<ChuLiJieGuoInfo> info = new Gson().fromJson(jsonString, new TypeToken<List<ChuLiJieGuoInfo>>() {
                    }.getType());
                    // Clearing before the null check means a null parse result empties the list:
                    // rows that parse to null leave zero items on screen.
                    chuLiJieGuoList.clear();
                    if (info != null) {
                        chuLiJieGuoList.addAll(info);
                    }
                    yysqChuLiJGListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(SoapResult result) {
                //请求错误
            }
        });
    }

    /**
     * Back closes the screen only when Tools.isFastClick() returns true; any other click is
     * ignored.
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
