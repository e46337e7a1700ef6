/*
 * Shows a paged list of public-disclosure records for one category title. Requests go through
 * IShuangGongShiPresenter1, and results come back as JSON in ShuangGongShiSuccess1. The title
 * arrives in the arguments bundle; it picks the query category and the HTML page that a tapped row
 * opens in CrossActivity. page and editText are shared state: pull-to-refresh, EventBus search
 * events and text deletion reset page to 1, and load-more increments it. The success callback then
 * replaces the list on page 1 or appends to it otherwise.
 */
package com.iflytek.hfcredit.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.ShuangGongShiAdapter;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.ShuangGongShiFragmentEvent;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.ShuangGongShiInfo;
import com.iflytek.hfcredit.main.presenter.IShuangGongShiPresenter1;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * function 双公示
 */
public class ShuangGongShiFragment1 extends Fragment implements View.OnClickListener,IShuangGongShiView,TextWatcher{
   @BindView(R.id.lv_shuanggong)
    ListView lv_shuanggong;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
     @BindView(R.id.refresh)
     SmartRefreshLayout refresh;
    private Unbinder unbinder;
    private IShuangGongShiPresenter1 iShuangGongShiPresenter1;
    /**
     * Backing list for the adapter; item clicks index into it by position, so it must hold the
     * same rows, in the same order, as the adapter shows.
     */
    ArrayList<ShuangGongShiInfo> shuanggongshiList=new ArrayList<>();
    ShuangGongShiAdapter shuangGongShiAdapter;
    /**
     * Set true before a load-more request and false before a refresh request.
     */
    private boolean REFRESH_TYPE;
    /**
     * 1-based page number, sent to the presenter as a string; ShuangGongShiSuccess1 reads it to
     * choose between replacing and appending.
     */
    private int page=1;
    /**
     * Mirrors setUserVisibleHint; the TextWatcher callbacks act only while it is true.
     */
    boolean isVisible;
    /**
     * Current search keyword, empty for no filter; it is sent with every query and also passed to
     * the adapter.
     */
    String editText="";
    /**
     * Text length captured in beforeTextChanged so onTextChanged can tell whether characters were
     * removed.
     */
    int startzishu;
    View view;
    private String mTitle;
  /**
   * Used when the framework recreates the fragment. mTitle then comes back from the arguments in
   * onCreateView.
   */
  public  ShuangGongShiFragment1(){

   }
    /**
     * Stores the title in the field and also in the arguments, so a fragment recreated through the
     * no-arg constructor still finds it in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public  ShuangGongShiFragment1(String title){
        this.mTitle=title;
        Bundle bundle=new Bundle();
        bundle.putString("title",title);
        setArguments(bundle);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments()!=null){
            mTitle=getArguments().getString("title");
        }
        view = inflater.inflate(R.layout.activity_shuanggongshi1, container, false);
        // Views must be bound before shuaxin, which attaches listeners to the bound refresh
        // layout; registering here lets search events reach onEventMainThread.
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        shuaxin();
        iShuangGongShiPresenter1=new IShuangGongShiPresenter1(this,getActivity());
shuangGongShiAdapter=new ShuangGongShiAdapter(getActivity(),shuanggongshiList);
lv_shuanggong.setAdapter(shuangGongShiAdapter);

lv_shuanggong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row is opened only when Tools.isFastClick returns true.
        if (Tools.isFastClick()) {

            // Only the title "行政许可" opens shuanggongshi-list1.html; every other title opens
            // shuanggongshi-list2.html with the same parameters.
            if ("行政许可".equals(mTitle)){
                String xdrMcencode = null;
                try {
                    // Only the name is URL-encoded as UTF-8, so for example "A B" becomes "A+B";
                    // the two code fields are appended as they are.
                    xdrMcencode = URLEncoder.encode(shuanggongshiList.get(i).getXdrMc(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                String xdrMc=xdrMcencode;
                // 获取url中关于信用信息查询的公共参数
                String xdrShxym = shuanggongshiList.get(i).getXdrShxym();
                String xdrShxymSrc = shuanggongshiList.get(i).getXdrShxymSrc();
                // 拼装url字符串
                String url = UrlUtil.refreshHtml(getActivity(),"shuanggongshi-list1.html")
                        + "?xdrMc=" + xdrMc
                        + "&xdrShxym=" + xdrShxym
                        + "&xdrShxymSrc=" + xdrShxymSrc;
                Intent intent = new Intent(getActivity(), CrossActivity.class);
                intent.putExtra("extra_url", url);
                startActivity(intent);
            }else {
                String   xdrMcencode = null;
                try {
                    xdrMcencode = URLEncoder.encode(shuanggongshiList.get(i).getXdrMc(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                String xdrMc=xdrMcencode;
                // 获取url中关于信用信息查询的公共参数
                String xdrShxym = shuanggongshiList.get(i).getXdrShxym();
                String xdrShxymSrc = shuanggongshiList.get(i).getXdrShxymSrc();
                // 拼装url字符串
                String url = UrlUtil.refreshHtml(getActivity(),"shuanggongshi-list2.html")
                        + "?xdrMc=" + xdrMc
                        + "&xdrShxym=" + xdrShxym
                        + "&xdrShxymSrc=" + xdrShxymSrc;
                Intent intent = new Intent(getActivity(), CrossActivity.class);
                intent.putExtra("extra_url", url);
                startActivity(intent);
            }
        }
    }
});
// Initial load: page 1 with the empty keyword.
iShuangGongShiPresenter1.XinYongZiXun(mTitle,""+page,editText);
        return view;
    }
    /**
     * 刷新的方法
     */
    private void shuaxin() {
        // After a 1.5 s delay, resets to page 1, empties both the backing list and the adapter,
        // and requests again. finishRefresh runs as soon as the request is issued, not when data
        // arrives. setNoMoreData(false) re-enables pulling up after an earlier end of data.
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        shuanggongshiList.clear();
                        shuangGongShiAdapter.change(new ArrayList<ShuangGongShiInfo>(),editText);
                        REFRESH_TYPE = false;
                        iShuangGongShiPresenter1.XinYongZiXun(mTitle,page+"",editText);
                        refreshLayout.finishRefresh();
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
                        // The pre-increment happens before the string is built, so after page 1
                        // the first load-more asks for "2"; page stays raised even if that page
                        // comes back empty.
                        iShuangGongShiPresenter1.XinYongZiXun(mTitle,++page+"",editText);
                        refreshLayout.finishLoadMore();
                    }
                }, 1500);
            }
        });

    }

    /**
     * An empty result on page 1 shows the ll_wu placeholder and hides the list, and on a later
     * page it only shows a toast. A non-empty page 1 replaces the backing list and the adapter
     * data; later pages append to both.
     */
    @Override
    public void ShuangGongShiSuccess1(String jsonString) {
        ArrayList<ShuangGongShiInfo>   shuanggongshiList1=new Gson().fromJson(jsonString,
                new TypeToken<List<ShuangGongShiInfo>>(){}.getType());
        if (shuanggongshiList1.size()==0){
            if (page==1){
                ll_wu.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }else {
                ToastUtil.showShort(getActivity(), "已经是最后一页");
            }
        }else {
            ll_wu.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            if (page==1){
                // The backing list is refilled together with the adapter so that click positions
                // still match the rows shown.
                shuanggongshiList.clear();
                shuanggongshiList.addAll(shuanggongshiList1);
                shuangGongShiAdapter.change(shuanggongshiList1,editText);
            }else {
                shuanggongshiList.addAll(shuanggongshiList1);
                shuangGongShiAdapter.add(shuanggongshiList1,editText);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the binding and the EventBus registration made in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {

    }
//接收搜索关键字，从第一页重新查询
@Subscribe
public void onEventMainThread(ShuangGongShiFragmentEvent event){
        // @Subscribe sets no thread mode, so EventBus delivers on the posting thread whatever the
        // method is named; event.count carries the keyword, and page 1 makes the callback replace
        // the list.
        page=1;
        editText=event.count;
    iShuangGongShiPresenter1.XinYongZiXun(mTitle,""+page,editText);
}

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (isVisible){
            startzishu=charSequence.length();
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (isVisible){
            int nowzishu=charSequence.length();
            // Only a shrinking text triggers a query: "abc" to "ab" gives 3 > 2 and queries with
            // "ab", while typing more characters does nothing here.
            if (startzishu>nowzishu){
                editText=  charSequence.toString();
                page=1;
        iShuangGongShiPresenter1.XinYongZiXun(mTitle,""+page,editText);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows the hint exactly: true when shown, false otherwise.
        if (isVisibleToUser){
            isVisible=isVisibleToUser;
        }else {
            isVisible=false;
        }
    }
}
