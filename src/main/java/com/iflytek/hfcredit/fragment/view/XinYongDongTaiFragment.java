/*
 * Shows a paged list of items for one column, whose key arrives through the constructor and is
 * kept in mTitle, with pull-to-refresh and load-more. onCreateView binds the views, installs the
 * refresh listeners, builds the presenter and an adapter over xinyongdongtaiList, then asks the
 * presenter for page 1. The presenter answers through XinYongZiXunSuccess1 with a JSON array. The
 * page field holds the last requested page, and the callback uses it to decide whether the rows
 * replace or extend the list. Tapping a row opens CrossActivity on a detail page built from that
 * row's releaseId.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hfcredit.R;
import com.iflytek.hfcredit.adapter.XinYongDongTaiAdapter1;
import com.iflytek.hfcredit.common.ToastUtil;
import com.iflytek.hfcredit.common.Tools;
import com.iflytek.hfcredit.fragment.bean.XinYongZiXunInfo1;
import com.iflytek.hfcredit.fragment.presenter.IXinYongZiXunPresenter1;
import com.iflytek.hfcredit.h5Load.presenter.UrlUtil;
import com.iflytek.hfcredit.h5Load.view.CrossActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class XinYongDongTaiFragment extends Fragment implements View.OnClickListener, IXingYongZiXunView1{

    View view;
    private String mTitle;

    @BindView(R.id.lv_xinyongdongtai)
    ListView lv_xinyongdongtai;
    XinYongDongTaiAdapter1 xinYongDongTaiAdapter;
    ArrayList<XinYongZiXunInfo1> xinyongdongtaiList = new ArrayList<>();
    private IXinYongZiXunPresenter1 iXinYongZiXunPresenter1;
    private Unbinder unbinder;

    @BindView(R.id.ll_wu)
    LinearLayout ll_wu;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    private boolean REFRESH_TYPE;
    /**
     * Page number of the most recent request: starts at 1, goes up by one before each load-more
     * request and is reset to 1 on pull-to-refresh. XinYongZiXunSuccess1 compares it with 1.
     */
    private int page = 1;

    public XinYongDongTaiFragment(){}
    public XinYongDongTaiFragment(String title) {
        mTitle = title;
        // Kept in the arguments too, so a fragment that the system re-creates through the no-arg
        // constructor gets it back in onCreateView.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments win over the constructor field because they are what survives when the system
        // re-creates the fragment.
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
        }
        view = inflater.inflate(R.layout.activity_xinyongdongtai, container,false);
        unbinder = ButterKnife.bind(this,view);
        // The listeners read iXinYongZiXunPresenter1 only when they fire, 1.5 s after a gesture,
        // so installing them before the presenter is created below still works.
        shuaxin();
        iXinYongZiXunPresenter1 = new IXinYongZiXunPresenter1(this,getActivity());

        xinYongDongTaiAdapter = new XinYongDongTaiAdapter1(getActivity(), xinyongdongtaiList);
        lv_xinyongdongtai.setAdapter(xinYongDongTaiAdapter);
        lv_xinyongdongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(Tools.isFastClick()) {
                    String releaseId = xinyongdongtaiList.get(i).getReleaseId();
                    // Position i indexes xinyongdongtaiList, so that list must hold the adapter's
                    // rows in the same order. For a row with releaseId 42 the URL is the detail
                    // page from UrlUtil.refreshHtml followed by "?releaseId=42".
                    String url = UrlUtil.refreshHtml(getActivity(), "xingyongdongtai_xiangqing.html") + "?" + "releaseId" + "=" + releaseId;
                    Intent intent = new Intent(getActivity(), CrossActivity.class);
                    intent.putExtra("extra_url", url);
                    startActivity(intent);
                }
            }
        });
        // The first load always asks for page "1", so its response takes the replace branch.
        iXinYongZiXunPresenter1.XinYongZiXun(mTitle,page+"");
        return view;
    }

    private void shuaxin() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The request is sent after a 1500 ms delay. finishRefresh runs as soon as the
                // request is issued, not when the response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the request so the response takes the replace branch and
                        // the empty-page check treats it as the first page. The list keeps the rows
                        // still shown (taps index it) until that response replaces them.
                        page = 1;
                        //更新表格内容
                        REFRESH_TYPE = false;
                        iXinYongZiXunPresenter1.XinYongZiXun(mTitle,page+"");
                        refreshLayout.finishRefresh();
                        // Clears any no-more-data state so load-more can run again after a
                        // refresh.
                        refreshLayout.setNoMoreData(false);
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
                        REFRESH_TYPE = true;
                        // The pre-increment makes page already hold the requested number when the
                        // response comes back. From page 1, the first load-more sends "2".
                        iXinYongZiXunPresenter1.XinYongZiXun(mTitle,(++page) + "");
                        refreshLayout.finishLoadMore();
                    }
                },1500);
            }
        });
    }

    @Override
    public void XinYongZiXunSuccess1(String jsonString) {
        // An empty array on page 1 swaps the refresh layout for the ll_wu placeholder. An empty
        // array on a later page only shows a "last page" toast and leaves the list as it is.
        ArrayList<XinYongZiXunInfo1> xinyongdongtaiList1 = new Gson().fromJson(jsonString,new TypeToken<List<XinYongZiXunInfo1>>(){}.getType());
        if(xinyongdongtaiList1.size() == 0){
            if(page==1){
                ll_wu.setVisibility(View.VISIBLE);
                refresh.setVisibility(View.GONE);
            }else{
                ToastUtil.showShort(getActivity(),"已经是最后一页");
            }
        }else{
            // Any non-empty response brings the list back if an earlier empty first page had
            // hidden it.
            ll_wu.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            // Page 1 replaces the rows and a later page appends them. After a 10-row page 1, a
            // 10-row page 2 leaves 20 rows in both the list and the adapter.
            if(page==1){
                xinyongdongtaiList.clear();
                xinyongdongtaiList.addAll(xinyongdongtaiList1);
                xinYongDongTaiAdapter.change(xinyongdongtaiList1);
            }else{
                xinyongdongtaiList.addAll(xinyongdongtaiList1);
                xinYongDongTaiAdapter.add(xinyongdongtaiList1);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings made in onCreateView, because the fragment can outlive its
        // view.
        unbinder.unbind();
    }
}
