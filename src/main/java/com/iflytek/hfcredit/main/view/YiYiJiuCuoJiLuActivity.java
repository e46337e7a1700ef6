/*
 * Shows a paged list of YiYiJiuCuo records fetched with the token from the starting intent, offers
 * pull-to-refresh and load-more, and opens one of two detail screens when a row is tapped. The
 * page counter and the list behind the adapter are shared state that the refresh listeners,
 * onResume and getList's callback all read and change. Refresh and onResume reset the counter to 1
 * so the reply replaces the list, while load-more raises it so the reply is appended, and a failed
 * load-more lowers it back. Replies for a page above the current counter are discarded.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.YiYiJiuCuoJiLuAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.main.bean.YiYiJiuCuoJiLuListInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiYiJiuCuoJiLuActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.lv_yiyijiucuojilu)
    MyListView lv_yiyijiucuojilu;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    /**
     * Passed unchanged to every request and to each detail screen, and null if the starting intent
     * lacked the extra.
     */
    String token;
    YiYiJiuCuoJiLuAdapter yiYiJiuCuoJiLuAdapter;
    /**
     * The adapter holds this same list object, so the list is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<YiYiJiuCuoJiLuListInfo> yiYiJiuCuoJiLuList = new ArrayList<>();

    /**
     * True after a load-more and false after a pull refresh, and onFailed reads it to decide
     * whether to step page back; onResume leaves it as it was.
     */
    private boolean REFRESH_TYPE;
    /**
     * One-based number of the page most recently requested, with ten rows asked for per page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyijiucuojilu);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        // Binding must come before rl_back and the other bound fields are used below.
        ButterKnife.bind(this);
        token = getIntent().getStringExtra("token");
        rl_back.setOnClickListener(this);
        // The listeners set here run only on later user gestures, by which time the adapter
        // created below exists.
        shuaxin();
        yiYiJiuCuoJiLuAdapter = new YiYiJiuCuoJiLuAdapter(YiYiJiuCuoJiLuActivity.this, yiYiJiuCuoJiLuList);
        lv_yiyijiucuojilu.setAdapter(yiYiJiuCuoJiLuAdapter);
        lv_yiyijiucuojilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Tools.isFastClick()){
                    // Rows whose order status is the string "3" open YYJCChuLiJGActivity, and any
                    // other status, null included, opens YiYiJiuCuoJiLuXQActivity; both screens
                    // receive the row's correctOrderId and the token.
                    if ("3".equals(yiYiJiuCuoJiLuList.get(position).getOrderStatus())){
                        Intent intent = new Intent(YiYiJiuCuoJiLuActivity.this, YYJCChuLiJGActivity.class);
                        intent.putExtra("correctOrderId",yiYiJiuCuoJiLuList.get(position).getCorrectOrderId());
                        intent.putExtra("token",token);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(YiYiJiuCuoJiLuActivity.this, YiYiJiuCuoJiLuXQActivity.class);
                        intent.putExtra("correctOrderId",yiYiJiuCuoJiLuList.get(position).getCorrectOrderId());
                        intent.putExtra("token",token);
                        startActivity(intent);
                    }

                }

            }
        });
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload is delayed by 1.5 seconds, and finishRefresh is called right after
                // the request is sent, not when its reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Clearing here empties the screen at once, and the page-1 reply then
                        // clears and refills the list again.
                        yiYiJiuCuoJiLuList.clear();
                        yiYiJiuCuoJiLuAdapter.notifyDataSetChanged();
                        REFRESH_TYPE = false;
                        getList();
                        refreshLayout.finishRefresh();
                        // Resets the no-more-data state so load-more works again after a refresh.
                        refreshLayout.setNoMoreData(false);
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
                        // page advances before the request and is lowered again only if it fails.
                        // After an empty page, the next load-more asks for the page after it.
                        page++;
                        getList();
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    public void getList() {
        // Captured so the callback knows which page its reply belongs to, even if page changes
        // while the request is in flight.
        final int requestPage = page;
        Map<String, String> dataMap = new HashMap<String, String>();
        // Example: after two load-mores from page 1 this sends currentPageNo "3" with pageSize
        // "10".
        dataMap.put("currentPageNo", page+"");
        dataMap.put("pageSize", "10");
        dataMap.put("token", token);
        VolleyUtil.getInstance().sendPost(YiYiJiuCuoJiLuActivity.this, "f9b604e1f9c848fa87131b5b2e6f9cc1", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                // A reply for a page above the current one (a refresh came since) is dropped.
                if (requestPage > page) {
                    return;
                }
                // A reply whose flag is false or whose rows are null changes nothing on screen
                // and, unlike onFailed, leaves page where it is.
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonString = result.getRows();
                        // Rows arrive as a JSON array string and are parsed into a new list of
                        // YiYiJiuCuoJiLuListInfo.
                        ArrayList<YiYiJiuCuoJiLuListInfo> yiYiJiuCuoJiLuList1 = (ArrayList<YiYiJiuCuoJiLuListInfo>) new Gson().
                                fromJson(jsonString, new TypeToken<List<YiYiJiuCuoJiLuListInfo>>() {
                                }.getType());
                        // An empty first page hides the refresh layout and shows ll_wu, while an
                        // empty later page only shows a toast and keeps page at the advanced
                        // value.
                        if (yiYiJiuCuoJiLuList1.size() == 0) {
                            if (requestPage == 1){
                                refresh.setVisibility(View.GONE);
                                ll_wu.setVisibility(View.VISIBLE);
                            }else {
                                ToastUtil.showShort(YiYiJiuCuoJiLuActivity.this, "已经是最后一页");
                            }
                        } else {
                            refresh.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                            // Page 1 replaces the whole list, which is how refresh and onResume
                            // avoid duplicate rows, and later pages are appended.
                            if (requestPage == 1) {
                                yiYiJiuCuoJiLuList.clear();
                                yiYiJiuCuoJiLuList.addAll(yiYiJiuCuoJiLuList1);
                                yiYiJiuCuoJiLuAdapter.notifyDataSetChanged();
                            }else {
                                yiYiJiuCuoJiLuList.addAll(yiYiJiuCuoJiLuList1);
                                yiYiJiuCuoJiLuAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }

            }

            @Override
            public void onFailed(SoapResult result) {
                // A failed load-more steps page back so the same page is asked for again; the
                // list keeps its rows.
                if (REFRESH_TYPE && page > 1) {
                    page--;
                }
                Log.e("ContentValues", "onFailed: ");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads page 1, including the first one after onCreate, which
        // is where the initial load happens. Example: after loading up to page 3 and coming back
        // from a detail screen, page becomes 1, and a late page-3 reply is dropped because 3 > 1.
        page = 1;
        getList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // The screen closes only when Tools.isFastClick() returns true, and the same check
                // guards row taps.
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
        }
    }
}
