/*
 * Shows a grid of entry tiles fetched by the presenter and opens a matching screen when a tile is
 * tapped. onCreateView binds the views, installs pull-to-refresh, creates the presenter and an
 * adapter over xinYongGongShiList, then requests the tiles. The presenter hands back a JSON array
 * through XinYongGongShiSuccess, which replaces the list and passes it on to the adapter. Taps
 * read the tile name from xinYongGongShiList, so that field must hold the same rows, in the same
 * order, as the adapter.
 */
package com.iflytek.hfcredit.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.XinYongGongShiAdapter;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.fragment.bean.XinYongGongShiInfo;
import com.iflytek.hfcredit.fragment.presenter.IXinYongGongShiPresenter;
import com.iflytek.hfcredit.main.view.HongHeiMingDanActivity;
import com.iflytek.hfcredit.main.view.ShuangGongShiActivity;
import com.iflytek.hfcredit.main.view.XinYongChaXunActivity;
import com.iflytek.hfcredit.main.view.XinYongChengNuoActivity;
import com.iflytek.hfcredit.main.view.ZhongDianRenQunActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class XinYongGongShiFragment extends Fragment implements View.OnClickListener, IXinYongGongShiView{

    View view;

    @BindView(R.id.gv_xinyonggongshi)
    GridView gv_xinyonggongshi;
    XinYongGongShiAdapter xinYongGongShiAdapter;
    private Unbinder unbinder;
    ArrayList<XinYongGongShiInfo> xinYongGongShiList = new ArrayList<>();
    private IXinYongGongShiPresenter iXinYongGongShiPresenter;

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_xinyonggongshi, container,false);
        unbinder = ButterKnife.bind(this,view);

        // The refresh listener reads iXinYongGongShiPresenter only when it fires, after its delay,
        // so it can be installed before the presenter is created.
        shuaxin();
        iXinYongGongShiPresenter = new IXinYongGongShiPresenter(this,getActivity());
        xinYongGongShiAdapter = new XinYongGongShiAdapter(getActivity(), xinYongGongShiList);
        gv_xinyonggongshi.setAdapter(xinYongGongShiAdapter);
        gv_xinyonggongshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(Tools.isFastClick()) {
                    // Routing matches the tile's column name text exactly against five fixed
                    // names. A tile whose name matches none of them opens nothing.
                    if (xinYongGongShiList.get(i).getColumnName().equals("信用查询")) {
                        startActivity((new Intent(getActivity(), XinYongChaXunActivity.class)));
                    } else if (xinYongGongShiList.get(i).getColumnName().equals("双公示")) {
                        startActivity((new Intent(getActivity(), ShuangGongShiActivity.class)));
                    } else if (xinYongGongShiList.get(i).getColumnName().equals("红黑名单")) {
                        startActivity((new Intent(getActivity(), HongHeiMingDanActivity.class)));
                    } else if (xinYongGongShiList.get(i).getColumnName().equals("信用承诺")) {
                        startActivity((new Intent(getActivity(), XinYongChengNuoActivity.class)));
                    } else if (xinYongGongShiList.get(i).getColumnName().equals("重点人群")) {
                        startActivity((new Intent(getActivity(), ZhongDianRenQunActivity.class)));
                    }
                }
            }
        });
        iXinYongGongShiPresenter.XinYongGongShi();
        return view;
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // A pull reloads the whole tile set after 1500 ms, with no paging. finishRefresh
                // runs right after the request is issued, not when the data arrive.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iXinYongGongShiPresenter.XinYongGongShi();
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void XinYongGongShiSuccess(String jsonstring) {
        // The old list is emptied, and then the field is pointed at the newly parsed list. That
        // same object goes to the adapter, so later tap positions index the rows that were just
        // delivered.
        xinYongGongShiList.clear();
        xinYongGongShiList = new Gson().fromJson(jsonstring, new TypeToken<List<XinYongGongShiInfo>>() {}.getType());
        xinYongGongShiAdapter.change(xinYongGongShiList);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings so nothing refers to the destroyed view.
        unbinder.unbind();
    }
}
