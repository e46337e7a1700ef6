/*
 * Shows the current account's appointment query records in a paged list, with pull-to-refresh and
 * pull-up loading, and opens the detail or new-appointment screens. onCreate binds views, reads
 * the user id, installs refresh listeners and creates the presenter and adapter. onResume then
 * requests page 1. Every request goes through IYuYueChaXunJiLuPresenter with the page as a string
 * plus the user id, and results return as JSON to YuYueChaXunJiLuSuccess. The page counter and
 * record list are shared by the refresh callbacks, the success handler and the item click, which
 * reads the list by position.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YuYueChaXunJiLuAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.main.bean.YuYueChaXunJiLuListInfo;
import com.iflytek.hfcredit.main.presenter.IYuYueChaXunJiLuPresenter;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class YuYueChaXunJiLuActivity extends Activity implements View.OnClickListener, IYuYueChaXunJiLuView {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;    //返回
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;    //刷新
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.lv_yuyuechaxunjilu)
    MyListView lv_yuyuechaxunjilu;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;    //提交预约按钮

    private IYuYueChaXunJiLuPresenter iYuYueChaXunJiLuPresenter;
    private BaseApplication mAPP;
    private UserPresenter mUserPresenter;
    private CIPAccount account;
    String userId;
    YuYueChaXunJiLuAdapter yuYueChaXunJiLuAdapter;
    /**
     * Backing list handed to the adapter. The code always changes it in place and then calls
     * notifyDataSetChanged, rather than assigning a new list.
     */
    ArrayList<YuYueChaXunJiLuListInfo> yuYueChaXunJiLuList = new ArrayList<>();
    /**
     * The page last requested, starting at 1. Load-more increments it before requesting, while
     * refresh and onResume reset it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuyuechaxunjilu);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(YuYueChaXunJiLuActivity.this).statusBarColor(R.color.zixuntou).init();
        ButterKnife.bind(this);

        mAPP = (BaseApplication) getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(YuYueChaXunJiLuActivity.this);
        account = mUserPresenter.getUserInfo();
        // Read once here and reused for every request this screen makes.
        userId = account.getUccpUserId();

        rl_back.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);
        // Only registers listeners. They run later, after the presenter created below exists.
        shuaxin();

        //预约查询记录
        iYuYueChaXunJiLuPresenter = new IYuYueChaXunJiLuPresenter(YuYueChaXunJiLuActivity.this, this);

        yuYueChaXunJiLuAdapter = new YuYueChaXunJiLuAdapter(YuYueChaXunJiLuActivity.this, yuYueChaXunJiLuList);
        lv_yuyuechaxunjilu.setAdapter(yuYueChaXunJiLuAdapter);

        lv_yuyuechaxunjilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the detail only when Tools.isFastClick() returns true, passing the id of
                // the record at the clicked position in yuYueChaXunJiLuList.
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(YuYueChaXunJiLuActivity.this, YuYueChaXunJiLuXiangQingActivity.class);
                    intent.putExtra("id", yuYueChaXunJiLuList.get(i).getId());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen, such as back from a detail, restarts at page 1. The page 1
        // response replaces the whole list, so records from later pages are dropped.
        page = 1;
        iYuYueChaXunJiLuPresenter.YuYueChaXunJiLu("" + page, userId);
    }


    private boolean REFRESH_TYPE;

    //下拉刷新加载更多
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload runs 1500 ms after the gesture, posted on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list is emptied before the response arrives, so it stays blank until
                        // YuYueChaXunJiLuSuccess refills it.
                        yuYueChaXunJiLuList.clear();
                        yuYueChaXunJiLuAdapter.notifyDataSetChanged();
                        REFRESH_TYPE = false;
                        iYuYueChaXunJiLuPresenter.YuYueChaXunJiLu("" + page, userId);
                        // The refresh animation ends right after the request is issued, not when
                        // its response arrives.
                        refreshLayout.finishRefresh();
                        // Resets the no-more-data state so pull-up loading is offered again after
                        // a refresh.
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                }, 1500);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESH_TYPE = true;
                        // The pre-increment sends the next page. With page at 1 the request asks
                        // for "2", and page is already 2 before any reply.
                        iYuYueChaXunJiLuPresenter.YuYueChaXunJiLu("" + ++page, userId);
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void YuYueChaXunJiLuSuccess(String jsonString) {
        ArrayList<YuYueChaXunJiLuListInfo> yuYueChaXunJiLuList1 = new Gson().fromJson(jsonString, new TypeToken<List<YuYueChaXunJiLuListInfo>>() {
        }.getType());
        // An empty page 1 means no records, so the list area is hidden and the empty view shown.
        // An empty later page only toasts and keeps what is loaded. Example: pages 1 and 2 hold
        // data, page 3 is empty, so the toast shows, the list still shows pages 1–2, and page
        // stays 3.
        if (yuYueChaXunJiLuList1.size() == 0) {
            if (page == 1) {
                ll_refresh.setVisibility(View.GONE);
                ll_wu.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showShort(this, "已经是最后一页");
            }
        } else {
            ll_refresh.setVisibility(View.VISIBLE);
            ll_wu.setVisibility(View.GONE);
            // Page 1 replaces the list contents, while later pages append, so page 2's records
            // follow page 1's.
            if (page == 1) {
                yuYueChaXunJiLuList.clear();
                yuYueChaXunJiLuList.addAll(yuYueChaXunJiLuList1);
                yuYueChaXunJiLuAdapter.notifyDataSetChanged();
            } else {
                yuYueChaXunJiLuList.addAll(yuYueChaXunJiLuList1);
                yuYueChaXunJiLuAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Both actions need Tools.isFastClick() to return true. Back finishes this activity, and
        // the submit button starts YuYueChaXunActivity on top of it.
        switch (v.getId()) {
            case R.id.rl_back:
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
            case R.id.btn_tijiao:
                if (Tools.isFastClick()) {
                    Intent intent = new Intent(YuYueChaXunJiLuActivity.this, YuYueChaXunActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

}
