/*
 * One tab page that lists search results for a single news column. The activity posts a keyword on
 * EventBus, and the page asks the presenter for page 1 with its column id and that keyword. The
 * presenter answers through XinYongZiXunSouSuoSuccess, which either replaces the rows or appends
 * them. Pull-to-refresh restarts at page 1 and load-more requests the next page, both with the
 * last keyword. Tapping a row opens its detail page in CrossActivity.
 */
package com.iflytek.hfcredit.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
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
import com.iflytek.hfcredit.adapter.XinYongZiXunSouSuoAdapter;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.eventBus.XinYongZiXunSouSuoFragmentEvent;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.iflytek.hfcredit.main.bean.XinYongZiXunSouSuoInfo;
import com.iflytek.hfcredit.main.presenter.IXinYongZiXunSouSuoPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XinYongZiXunSouSuoFragment extends Fragment implements View.OnClickListener,IXinYongZiXunSouSuoView {


    /**
     * Holds the value the activity passes in, which is the column id, and is sent as the first
     * request argument.
     */
    private String mTitle;
    View view;
    private Unbinder unbinder;
    private IXinYongZiXunSouSuoPresenter iXinYongZiXunSouSuoPresenter;
    @BindView(R.id.lv_hongheimingdan)
    ListView lv_hongheimingdan;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;

    XinYongZiXunSouSuoAdapter xinYongZiXunSouSuoAdapter;
    /**
     * Mirrors the adapter's rows. onItemClick indexes into it, so it must be changed together with
     * the adapter.
     */
    ArrayList<XinYongZiXunSouSuoInfo> xinYongZiXunSouSuoList = new ArrayList<XinYongZiXunSouSuoInfo>();
    private int page = 1;//加载的页数
    String editText = "";
    private boolean REFRESH_TYPE;//下拉刷新 false 上拉加载 true
    boolean isVisible;
    /**
     * Fragments are re-created through the no-arg constructor. An instance built this way gets
     * mTitle back from the arguments in onCreateView.
     */
    public XinYongZiXunSouSuoFragment(){

    }
    /**
     * Stores the value in the arguments as well, so onCreateView can read it back even on an
     * instance created by the no-arg constructor.
     */
    public XinYongZiXunSouSuoFragment(String title){
        mTitle = title;
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        view = inflater.inflate(R.layout.activity_hongheimingdan1,container,false);
       unbinder = ButterKnife.bind(this,view);
        // Registering here and unregistering in onDestroyView means search events only arrive
        // while this page has a view.
        EventBus.getDefault().register(this);

        // Only attaches listeners. The presenter and adapter created below are used only when
        // those listeners later fire.
        shuaxin();



        iXinYongZiXunSouSuoPresenter = new IXinYongZiXunSouSuoPresenter(XinYongZiXunSouSuoFragment.this,getActivity());
        xinYongZiXunSouSuoAdapter = new XinYongZiXunSouSuoAdapter(getActivity(),xinYongZiXunSouSuoList);
        lv_hongheimingdan.setAdapter(xinYongZiXunSouSuoAdapter);
        lv_hongheimingdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(Tools.isFastClick()) {
                    String releaseId = xinYongZiXunSouSuoList.get(i).getReleaseId();
                    String url = UrlUtil.refreshHtml(getActivity(), "xingyongdongtai_xiangqing.html");
                    // Builds the detail URL by appending the row's id, for example
                    // "…xingyongdongtai_xiangqing.html?releaseId=12".
                    url = url + "?releaseId=" + releaseId;

                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    intent.putExtra("extra_url", url);

                    startActivity(intent);
                }
            }
        });
        return view;
    }

    /**
     * 下拉刷新和上拉加载
     */
    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                //下拉刷新触发时的回调函数，执行自定义的任务

                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        // Resets to page 1 and empties both the list and the adapter before
                        // re-requesting. finishRefresh runs right after the request is sent, not
                        // when the reply arrives.
                        page = 1;
                        xinYongZiXunSouSuoList.clear();
                        xinYongZiXunSouSuoAdapter.change(new ArrayList<XinYongZiXunSouSuoInfo>(), editText);
                        REFRESH_TYPE = false;
                        iXinYongZiXunSouSuoPresenter.XinYongZiXunSouSuo(mTitle,page + "",editText);
                        refreshLayout.finishRefresh();

                        // Re-enables load-more after a refresh.
                        refreshLayout.setNoMoreData(false);

                    }

                }, 1500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                //上拉加载更多触发时的回调函数，执行自定义的任务

                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override

                    public void run() {
                        REFRESH_TYPE = true;

                        // The prefix ++ bumps page before it becomes the argument, so after page 1
                        // this requests "2". Success then takes the append branch.
                        iXinYongZiXunSouSuoPresenter.XinYongZiXunSouSuo(mTitle,++page + "",editText);

                        //结束加载
                        refreshLayout.finishLoadMore();

                    }

                }, 1500);


            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Subscribe
    public void onEventMainThread(XinYongZiXunSouSuoFragmentEvent event){
        // A new keyword always restarts at page 1, so the reply replaces the current rows.
        page = 1;
        editText =event.count ;
        iXinYongZiXunSouSuoPresenter.XinYongZiXunSouSuo(mTitle,page + "",editText);
    }

    @Override
    public void XinYongZiXunSouSuoSuccess(String jsonString) {
        ArrayList<XinYongZiXunSouSuoInfo> hongHeiMingDanList1 = new Gson().fromJson(jsonString, new TypeToken<List<XinYongZiXunSouSuoInfo>>() {}.getType());
        if (hongHeiMingDanList1.size() == 0) {
            if(page == 1){
                ll_wu.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }else{
                ToastUtil.showShort(getActivity(),"已经是最后一页");
            }

        } else {
            ll_wu.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            if (page == 1) {
                xinYongZiXunSouSuoList.clear();
                xinYongZiXunSouSuoList.addAll(hongHeiMingDanList1);
                xinYongZiXunSouSuoAdapter.change(hongHeiMingDanList1,editText);

            } else {
                xinYongZiXunSouSuoList.addAll(hongHeiMingDanList1);
                xinYongZiXunSouSuoAdapter.add(hongHeiMingDanList1,editText);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings and stops event delivery together, so no event can reach
        // views that are gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {//当前窗口可见了
            isVisible = isVisibleToUser;
        }else {
            isVisible = false;
        }
    }//当viewpager里的fragment显示或销毁时会调用的方法
}
