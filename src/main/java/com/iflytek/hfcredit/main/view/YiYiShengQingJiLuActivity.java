/*
 * Shows a paged list of records fetched with the stored token, ten per page, with
 * SmartRefreshLayout pull-to-refresh and load-more. The page field is state shared by several
 * callers. onResume and refresh reset it to 1, load-more increments it, and getList snapshots it
 * so late or failed replies can be ignored or rolled back. Tapping a record with status "3" or "7"
 * whose operate_flag is not 1 first posts a marker request through getdot. The tap then shows a
 * toast or opens the detail screen. The submit button opens YiYiShengQingActivity, and returning
 * reloads page 1 through onResume.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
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
import com.iflytek.hfcredit.adapter.YiYiShengQingJiLuAdapter;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.main.bean.YiYiShengQingJiLuListInfo;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiYiShengQingJiLuActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_refresh)
    LinearLayout ll_refresh;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.lv_yiyishengqingjilu)
    MyListView lv_yiyishengqingjilu;
    @BindView(R.id.btn_tijiao)
    Button btn_tijiao;

    YiYiShengQingJiLuAdapter yiYiShengQingJiLuAdapter;
    /**
     * The same instance is handed to the adapter and is never reassigned. Page 1 replaces its
     * contents, and later pages append to it.
     */
    ArrayList<YiYiShengQingJiLuListInfo> yiYiShengQingJiLuList = new ArrayList<YiYiShengQingJiLuListInfo>();
    /**
     * This is the page number of the most recent request. It is sent as currentPageNo, starts at
     * 1, and is never below 1.
     */
    private int page = 1;
    String token;
    private BaseApplication mAPP;
    private UserPresenter mUserPresenter;
    private CIPAccount account;
    private boolean REFRESH_TYPE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yiyichaxunjilu);
        BaseAppManager.getInstance().addActivity(this);
        ImmersionBar.with(this).statusBarColor(R.color.zixuntou).init();
        ButterKnife.bind(this);

        mAPP = (BaseApplication) getApplicationContext();
        mUserPresenter = UserPresenter.getInstance(this);
        account = mUserPresenter.getUserInfo();

        // The token is sent with every list request and passed to the detail screen.
        token = mAPP.getString("token");
        rl_back.setOnClickListener(this);
        btn_tijiao.setOnClickListener(this);

        // The listeners are set before the adapter exists. They only touch the adapter when a
        // gesture fires, which happens after onCreate has assigned it.
        shuaxin();



        yiYiShengQingJiLuAdapter = new YiYiShengQingJiLuAdapter(this, yiYiShengQingJiLuList);
        lv_yiyishengqingjilu.setAdapter(yiYiShengQingJiLuAdapter);

        lv_yiyishengqingjilu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if(Tools.isFastClick()) {
                    // The marker request is sent only for status "3" or "7" when operate_flag is
                    // not yet 1. The navigation below runs whether or not it is sent.
                    if("3".equals(yiYiShengQingJiLuList.get(position).getStatus()) || "7".equals(yiYiShengQingJiLuList.get(position).getStatus())){
                        if(yiYiShengQingJiLuList.get(position).getOperate_flag() != 1){
                            getdot(position);
                        }
                    }

                    // A flag of 0 shows a toast and opens nothing. Any other value opens the
                    // detail screen with the record's id and the token.
                    if(yiYiShengQingJiLuList.get(position).getFlag()==0){
                        ToastUtil.showShort(YiYiShengQingJiLuActivity.this,"请前去网站查看");
                    }else{
                        Intent intent = new Intent(YiYiShengQingJiLuActivity.this, YiYiShengQingJiLuXiangQingActivity.class);
                        intent.putExtra("id",yiYiShengQingJiLuList.get(position).getId());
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
                // The reload runs after a 1500 ms delay.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list is emptied right away so old rows vanish before page 1 returns.
                        // setNoMoreData(false) then lets load-more fire again.
                        yiYiShengQingJiLuList.clear();
                        yiYiShengQingJiLuAdapter.notifyDataSetChanged();
                        REFRESH_TYPE = false;
                        getList();
                        refreshLayout.finishRefresh();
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
                        // page is advanced before the request. getList's failure handler steps it
                        // back if this request was still the latest.
                        page++;
                        getList();
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }

    public void getList(){

        // A snapshot of the page at request time. Example: load-more sets page to 3, then onResume
        // resets it to 1 before that reply arrives. Because requestPage 3 > page 1, the reply is
        // dropped and cannot append old rows.
        final int requestPage = page;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("currentPageNo", page+"");
        dataMap.put("pageSize", 10+"");
        dataMap.put("token", token);

        VolleyUtil.getInstance().sendPost(YiYiShengQingJiLuActivity.this, "0fe469e1784c449fadb1822f44148689", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (requestPage > page) {
                    return;
                }
                if (result.isFlag()) {
                    if (result.getRows() != null) {
                        String jsonString  = result.getRows();
                        ArrayList<YiYiShengQingJiLuListInfo> yiYiShengQingJiLuList1 = new Gson().fromJson(jsonString,
                                new TypeToken<List<YiYiShengQingJiLuListInfo>>() {
                                }.getType());
                        // An empty reply for page 1 swaps the list area for the ll_wu empty view.
                        // An empty reply for any later page only shows a last-page toast.
                        if (yiYiShengQingJiLuList1.size() == 0) {
                            if (requestPage == 1) {
                                ll_refresh.setVisibility(View.GONE);
                                ll_wu.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showShort(YiYiShengQingJiLuActivity.this, "已经是最后一页");
                            }
                        } else {
                            ll_refresh.setVisibility(View.VISIBLE);
                            ll_wu.setVisibility(View.GONE);
                            // Page 1 replaces the list and later pages append. Example: a ten-row
                            // list plus a ten-row page 2 grows to twenty rows.
                            if (requestPage == 1) {
                                yiYiShengQingJiLuList.clear();
                                yiYiShengQingJiLuList.addAll(yiYiShengQingJiLuList1);
                                yiYiShengQingJiLuAdapter.notifyDataSetChanged();
                            } else {
                                yiYiShengQingJiLuList.addAll(yiYiShengQingJiLuList1);
                                yiYiShengQingJiLuAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                }

            }


            @Override
            public void onFailed(SoapResult result) {
                Log.e("ContentValues", "onFailed: " );
                // page is rolled back only when it is above 1 and this request is still the
                // latest. Example: page 3 fails while page is 3, so page becomes 2 and the next
                // load-more asks for 3 again.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }

            }
        });

    }

    /**
     * Posts type "1" with the record's id as msgId. Both a successful reply and a failure set
     * operate_flag to 1 locally, so the row is not sent again while it stays in the list. A
     * success reply whose flag is false leaves it unchanged.
     */
    public void getdot(int position){

        String id = yiYiShengQingJiLuList.get(position).getId();

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("type", "1");//类型
        dataMap.put("msgId", id);

        VolleyUtil.getInstance().sendPost(YiYiShengQingJiLuActivity.this, "d7c57369bfe84f4ea88fc655363b83c7", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag()) {
                    // position is the index from the tap. The update assumes the list has not been
                    // reloaded in between.
                    yiYiShengQingJiLuList.get(position).setOperate_flag(1);
                    yiYiShengQingJiLuAdapter.notifyDataSetChanged();
                }

            }


            @Override
            public void onFailed(SoapResult result) {
                Log.e("dcj", "onFailed: ");
                yiYiShengQingJiLuList.get(position).setOperate_flag(1);
                yiYiShengQingJiLuAdapter.notifyDataSetChanged();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again on each return from the detail or submit screen,
        // so page 1 is requested every time the screen comes back.
        page = 1;
        getList();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_back){
            if(Tools.isFastClick()) {
                finish();
            }
        }else if (v.getId() == R.id.btn_tijiao){
            if(Tools.isFastClick()) {
                Intent intent = new Intent(YiYiShengQingJiLuActivity.this, YiYiShengQingActivity.class);
                startActivity(intent);
            }
        }
    }
}
