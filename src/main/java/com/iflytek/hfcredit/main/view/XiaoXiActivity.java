/*
 * Shows the signed-in user's message list, fetched page by page through IXiaoXiPresenter and drawn
 * by XiaoXiAdapter from the shared xiaoXiList. onResume and pull-to-refresh request page 1,
 * load-more requests the next page, and XiaoXiSuccess parses each JSON reply and either replaces
 * or extends the list depending on the current page. Tapping an unread item posts a mark-as-read
 * request through VolleyUtil, and the tap may also open a web page or a detail screen chosen by
 * the message type.
 */
package com.iflytek.hfcredit.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.iflytek.hfcredit.adapter.XiaoXiAdapter;
import com.iflytek.hfcredit.common.BaseAppManager;
import com.iflytek.hfcredit.common.MyListView;
import com.iflytek.hfcredit.common.SoapResult;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.common.VolleyUtil;
import com.iflytek.hfcredit.common.plugins.CIPAccount;
import com.iflytek.hfcredit.main.bean.XiaoXiListInfo;
import com.iflytek.hfcredit.main.presenter.IXiaoXiPresenter;
import com.iflytek.hfcredit.main.presenter.UserPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoXiActivity extends Activity implements  View.OnClickListener ,IXiaoXiView{
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;//刷新控件
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.lv_xiaoxi)MyListView lv_xiaoxi;
    private UserPresenter mUserPresenter;// 用户信息实例
    private CIPAccount account;
    /**
     * User id from the logged-in account, sent with every list request.
     */
    String uccpUserId;
    XiaoXiAdapter xiaoXiAdapter;
    /**
     * Backing list handed to the adapter; every change goes through clear or addAll on this one
     * instance followed by notifyDataSetChanged, never by reassigning the field.
     */
    ArrayList<XiaoXiListInfo> xiaoXiList = new ArrayList<>();
    private IXiaoXiPresenter iXiaoXiPresenter;
    /**
     * 1-based page number of the latest request; XiaoXiSuccess reads it to choose between
     * replacing and appending, so it is set before each request is sent.
     */
    private int page = 1;
    private boolean REFRESH_TYPE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoxi);
        // Binding must run after setContentView so the annotated views exist; rl_back and refresh
        // are used a few lines below.
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.zixuntou)
                .init();
        BaseAppManager.getInstance().addActivity(this);
        mUserPresenter = UserPresenter.getInstance(this);
        account = mUserPresenter.getUserInfo();
        // The account from getUserInfo is dereferenced directly, so this screen expects a
        // logged-in user.
        uccpUserId = account.getUccpUserId();
        rl_back.setOnClickListener(this);
        // shuaxin only registers listeners; their delayed callbacks use iXiaoXiPresenter and
        // xiaoXiAdapter, which are assigned on the next lines.
        shuaxin();
        iXiaoXiPresenter = new IXiaoXiPresenter(XiaoXiActivity.this, this);
        xiaoXiAdapter = new XiaoXiAdapter(XiaoXiActivity.this, xiaoXiList);
        lv_xiaoxi.setAdapter(xiaoXiAdapter);
        lv_xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An isView of 0 marks an unread message; only those send the mark-as-read
                // request.
                if(xiaoXiList.get(position).getIsView()==0){
                    getdot(position);
                }
                // Type "9" opens its linkUrl in a web page when one is present, types "1" and "3"
                // open their detail screens with msgBusinessId as the "id" extra, and any other
                // type only gets the read marking.
                if("9".equals(xiaoXiList.get(position).getMsgType())){
                    if(!TextUtils.isEmpty(xiaoXiList.get(position).getLinkUrl())){
                        Tools.startWebActivity(XiaoXiActivity.this,xiaoXiList.get(position).getLinkUrl());
                    }
                }
                else if("1".equals(xiaoXiList.get(position).getMsgType())){
                    Intent intent = new Intent(XiaoXiActivity.this, YiYiShengQingJiLuXiangQingActivity.class);
                    intent.putExtra("id",xiaoXiList.get(position).getMsgBusinessId());
                    startActivity(intent);
                }
                else if("3".equals(xiaoXiList.get(position).getMsgType())){
                    Intent intent = new Intent(XiaoXiActivity.this, YuYueChaXunJiLuXiangQingActivity.class);
                    intent.putExtra("id",xiaoXiList.get(position).getMsgBusinessId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes XiaoXiSuccess replace the list, so coming back from a detail
        // screen reloads the first page instead of appending it again.
        page = 1;
        iXiaoXiPresenter.XiaoXi(page + "", uccpUserId);
    }

    /**
     * 上拉加载、下拉刷新
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Both handlers wait 1500 ms, then close their indicator right after sending the
                // request, without waiting for the reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // The list is emptied at once; XiaoXiSuccess clears it again for page 1,
                        // so either way only the new first page remains.
                        xiaoXiList.clear();
                        xiaoXiAdapter.notifyDataSetChanged();
                        REFRESH_TYPE=false;
                        iXiaoXiPresenter.XiaoXi(page + "", uccpUserId);
                        refreshLayout.finishRefresh();
                        // Puts the footer back into its normal state so load-more works again
                        // after a refresh.
                        refreshLayout.setNoMoreData(false);
                        //设置 Footer 为 普通模式
                    }
                }, 1500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        REFRESH_TYPE=true;
                        // The page advances before the request, e.g. from 2 to 3; XiaoXiSuccess
                        // then sees page 3 and appends.
                        page++;
                        iXiaoXiPresenter.XiaoXi(page + "", uccpUserId);
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });
    }
    @Override
    public void XiaoXiSuccess(String jsonString) {
        Gson gson = new Gson();
        // The reply is parsed as a JSON array of XiaoXiListInfo records.
        ArrayList<XiaoXiListInfo> xiaoXiList1 = gson.fromJson(jsonString, new TypeToken<List<XiaoXiListInfo>>() {}.getType());
        // An empty page 1 hides the list and shows ll_wu as the empty state; an empty later page
        // only shows a last-page toast.
        if (xiaoXiList1.size() == 0) {
            if (page == 1) {
                //未查询到结果，提示用户
                refresh.setVisibility(View.GONE);
                ll_wu.setVisibility(View.VISIBLE);
            } else {
                ToastUtil.showShort(XiaoXiActivity.this, "已经是最后一页");
            }
        } else {
            refresh.setVisibility(View.VISIBLE);
            ll_wu.setVisibility(View.GONE);
            // Page 1 replaces the rows and later pages append, e.g. two pages of 10 items give 20
            // rows.
            if (page == 1) {
                xiaoXiList.clear();
                xiaoXiList.addAll(xiaoXiList1);
                xiaoXiAdapter.notifyDataSetChanged();
            } else {
                xiaoXiList.addAll(xiaoXiList1);
                xiaoXiAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Sends the message's msgId to the server to mark it read, then sets the row's isView to 1 so
     * it is drawn as read; position is captured and used again inside the callback.
     */
    public void getdot(final int position){
        String msgId = xiaoXiList.get(position).getMsgId();
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("msgId" , msgId);
        VolleyUtil.getInstance().sendPost(this, "115d933efd7b4cf9bcfb7f304ac7330d", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {//未读转已读成功
                // On success the row is updated only when the reply's flag is set.
                if (result.isFlag()) {
                    xiaoXiList.get(position).setIsView(1);
                    xiaoXiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(SoapResult result) {//未读转已读失败
                Log.e("msg", "onFailed: " );
                xiaoXiList.get(position).setIsView(1);
                xiaoXiAdapter.notifyDataSetChanged();
            }
        });
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // finish runs only when Tools.isFastClick returns true for this tap.
                if (Tools.isFastClick()) {
                    finish();
                }
                break;
        }
    }
}
